/* Stand-in for the DKVideoPlayer library (not served by a registry): the player's state listener. */
package com.dueeeke.videoplayer.listener;

public interface OnVideoViewStateChangeListener {

    void onPlayerStateChanged(int playerState);

    /**
     * -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed.
     */
    void onPlayStateChanged(int playState);
}
