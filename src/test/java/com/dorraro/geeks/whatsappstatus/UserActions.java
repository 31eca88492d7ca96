package com.dorraro.geeks.whatsappstatus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.ListView;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** What a user does on the screens, for the tests: scroll a list, open a row, read the screen. */
final class UserActions {
    private UserActions() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static void scrollToBottom(ListView list) {
        scrollTo(list, list.getCount() - 1);
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }
}
