/* Stand-in for the DKVideoPlayer library (not served by a registry): the global player config. */
package com.dueeeke.videoplayer.player;

import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;

/**
 * Keeps only the player factory, copied from the builder by build.
 */
public class VideoViewConfig {

    public final IjkPlayerFactory playerFactory;

    private VideoViewConfig(Builder builder) {
        playerFactory = builder.playerFactory;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private IjkPlayerFactory playerFactory;

        public Builder setPlayerFactory(IjkPlayerFactory playerFactory) {
            this.playerFactory = playerFactory;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}
