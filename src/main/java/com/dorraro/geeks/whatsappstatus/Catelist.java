/*
 * Holds one category as five strings, each with a plain getter and setter; nothing is checked on
 * set, so any field may be null.
 */
package com.dorraro.geeks.whatsappstatus;

/**
 * One category of the category strip, stored under "object1" when chosen.
 */
public class Catelist {
    private String id;
    private String name;
    /**
     * The first-start Trending entry sets link and total to the text "null", not to a null
     * reference.
     */
    private String link;
    private String total;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
