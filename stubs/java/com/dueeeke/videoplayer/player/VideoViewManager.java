/* Stand-in for the DKVideoPlayer library (not served by a registry): holds the global player config. */
package com.dueeeke.videoplayer.player;

public class VideoViewManager {

    private static VideoViewConfig config;

    /**
     * The config is only stored; nothing reads it back, while the library's VideoView takes its
     * player factory and settings from it.
     */
    public static void setConfig(VideoViewConfig videoViewConfig) {
        config = videoViewConfig;
    }
}
