/*
 * Carries one video's fields as strings with plain getters and setters and no checks on what is
 * set. The tests read name, youtube_id, id and video_download_link from it to find its saved file,
 * its database row and when its screen is ready.
 */
package com.dorraro.geeks.whatsappstatus;

/**
 * One video as the web API and DataBaseHelper give it. PreferencesHelper stores it as JSON.
 */
public class Song_details {
    /**
     * DataBaseHelper keys rows by id: a second addData with id "7" returns false and keeps the
     * first name, and removedata with an id that has no row changes nothing.
     */
    private String id;
    private String name;
    private String link;
    private String video_id;
    private String cat_id;
    private String cat_name;
    /**
     * Stays null until the video screen has loaded its details; the tests wait for it to be set
     * before using that screen.
     */
    private String video_download_link;
    /**
     * A saved file is the name followed by the youtube_id plus ".mp4" in the Sharingstatus folder,
     * so "Sunrise Status 1" and "yt001" give "Sunrise Status 1yt001.mp4".
     */
    private String youtube_id;
    private String image_link;
    private String duration;
    private String from_youtube;
    private String views;
    private String status;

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

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getVideo_download_link() {
        return video_download_link;
    }

    public void setVideo_download_link(String video_download_link) {
        this.video_download_link = video_download_link;
    }

    public String getYoutube_id() {
        return youtube_id;
    }

    public void setYoutube_id(String youtube_id) {
        this.youtube_id = youtube_id;
    }

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFrom_youtube() {
        return from_youtube;
    }

    public void setFrom_youtube(String from_youtube) {
        this.from_youtube = from_youtube;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
