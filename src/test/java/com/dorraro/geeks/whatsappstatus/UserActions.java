package com.dorraro.geeks.whatsappstatus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

import standin.StatusApiServer;

/** What a user does on the screens, for the tests: scroll a list, open a row, read the screen. */
final class UserActions {
    private UserActions() {
    }

    static void idle() {
        // Runs only main-looper tasks that fall due within 100 ms of the paused clock. Worker
        // threads are not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets a second pass, so that answers still on their way arrive. */
    static void settle() throws InterruptedException {
        // Measured on the wall clock because the HTTP calls run on real threads, while the main
        // looper's clock stands still.
        long end = System.currentTimeMillis() + 1000;
        StartApp.idleUntil(() -> System.currentTimeMillis() > end);
    }

    static Fragment shown(MainActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Scrolls the list to its row and lets it come to rest there. */
    static void scrollTo(ListView list, int position) {
        list.setSelection(position);
        idle();
        comeToRest(list);
    }

    /** The list stops where it is, without time passing for the main thread. */
    static void comeToRest(ListView list) {
        // The fragment's paging reacts to the idle scroll state, so its listener is read from the
        // list and called directly.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static void scrollToBottom(ListView list) {
        scrollTo(list, list.getCount() - 1);
    }

    static void tapRow(ListView list, int position) {
        // A null convertView builds a fresh row. Position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * Until closed, the web API answers the named calls (such as "categories.php") with a status
     * other than success, as a server in trouble does, and every other call as before.
     */
    static AutoCloseable serverRefuses(String... calls) throws IOException {
        String port = System.getProperty(StatusApiServer.PORT_PROPERTY);
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            // Calls are matched on the last path segment only, so query strings do not matter. All
            // other calls are forwarded to the previous port.
            String body = Arrays.asList(calls).contains(uri.getPath().replaceAll(".*/", ""))
                    ? "{\"status\":\"0\"}"
                    : new Scanner(new URL("http://127.0.0.1:" + port + uri).openStream(), "UTF-8").useDelimiter("\\A").next();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The status is always 200 and the refusal is in the body as status "0". getResponce
            // therefore returns that body rather than "".
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty(StatusApiServer.PORT_PROPERTY, String.valueOf(server.getAddress().getPort()));
        return () -> {
            server.stop(0);
            // On close the previous port is restored, so nested refusals must be closed in reverse
            // order.
            System.setProperty(StatusApiServer.PORT_PROPERTY, port);
        };
    }
}
