// Stand-in for ExoPlayer 2 of the old API (Maven Central serves only 2.19.1, where it is gone). A player
// is a renderer and is not rebuilt: the player keeps the prepared source and its play and playback state; it decodes nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_READY = 3;

    private MediaSource mediaSource;
    private boolean playWhenReady;

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    /** The source given to prepare, or null before it and after stop. */
    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        // Ready as soon as a source is prepared; the library passes through buffering first.
        return mediaSource == null ? STATE_IDLE : STATE_READY;
    }

    public void stop() {
        mediaSource = null;
    }

    /** Lets the player go for good: it drops its source and stops playing. */
    public void release() {
        mediaSource = null;
        playWhenReady = false;
    }
}
