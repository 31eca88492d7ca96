// Stand-in for ExoPlayer 2 of the old API (Maven Central serves only 2.19.1, where it is gone). A player
// is a renderer and is not rebuilt: the controls are the layout exo_playback_control_view of the app.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class PlaybackControlView extends FrameLayout {
    public PlaybackControlView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(
                getResources().getIdentifier("exo_playback_control_view", "layout", context.getPackageName()), this);
    }
}
