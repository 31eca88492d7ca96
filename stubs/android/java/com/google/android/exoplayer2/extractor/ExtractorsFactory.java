// Stand-in for ExoPlayer 2 of the old API (Maven Central serves only 2.19.1, where it is gone). A player
// is a renderer and is not rebuilt: no container is parsed.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
