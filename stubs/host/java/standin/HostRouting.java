// Part of the stand-in web API: the hosts the app names (videoapi.example, status-api.example)
// resolve nowhere, so their https URLs are sent to StatusApiServer on 127.0.0.1, at the port read
// from the system property standin.port when a URL is opened. The app's own code keeps its URLs.
package standin;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class HostRouting {
    private HostRouting() {
    }

    /** Installs the routing once per JVM; a second call (another Robolectric sandbox) keeps the first. */
    public static void install() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!url.getHost().equals("videoapi.example") && !url.getHost().equals("status-api.example")) {
                        throw new IOException("no route to " + url.getHost() + " on this machine");
                    }
                    int port = Integer.parseInt(System.getProperty(StatusApiServer.PORT_PROPERTY));
                    // Unlike the JDK's https handler, this connects by plain http, without TLS.
                    return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
                }
            });
        } catch (Error alreadyInstalled) {
            // The factory of an earlier sandbox is in place and reads the same property.
        }
    }
}
