// Stand-in for ExoPlayer 2 of the old API (Maven Central serves only 2.19.1, where it is gone). A player
// is a renderer and is not rebuilt: no track is selected.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection {
    public static class Factory implements TrackSelection.Factory {
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
