// Stand-in for ExoPlayer 2 of the old API (Maven Central serves only 2.19.1, where it is gone). A player
// is a renderer and is not rebuilt: no stream is read, so it makes no source.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent) {
    }

    @Override
    public DataSource createDataSource() {
        // Always throws, unlike the library, which makes an HTTP source for the user agent.
        throw new UnsupportedOperationException("the stand-in player reads no stream");
    }
}
