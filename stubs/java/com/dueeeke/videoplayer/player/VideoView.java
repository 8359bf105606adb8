/* Stand-in for the DKVideoPlayer library's VideoView (not served by a registry): plays the URL
 * through android.media.MediaPlayer on a SurfaceView and reports its play states. */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;

import java.io.IOException;
import java.util.Map;

public class VideoView extends FrameLayout implements SurfaceHolder.Callback {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    protected String url;
    protected Map<String, String> headers;
    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private boolean looping;
    private int playState = STATE_IDLE;
    /**
     * Only onPlayStateChanged is ever called here; the library's VideoView also reports normal and
     * full-screen modes through onPlayerStateChanged.
     */
    private OnVideoViewStateChangeListener listener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
    }

    public void setUrl(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** The stand-in keeps the screen's orientation. */
    public void setAutoRotate(boolean autoRotate) {
    }

    /**
     * Here the controller is only added as a child view; the library's VideoView also binds it to
     * the player so its controls can drive playback.
     */
    public void setVideoController(View controller) {
        addView(controller);
    }

    public void setOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (player != null) {
            resume();
            return;
        }
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setDisplay(surfaceHolder);
        player.setOnPreparedListener(mp -> {
            setPlayState(STATE_PREPARED);
            mp.start();
            setPlayState(STATE_PLAYING);
        });
        player.setOnCompletionListener(mp -> setPlayState(STATE_PLAYBACK_COMPLETED));
        player.setOnErrorListener((mp, what, extra) -> {
            setPlayState(STATE_ERROR);
            return true;
        });
        try {
            setDataSource(player);
            setPlayState(STATE_PREPARING);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            setPlayState(STATE_ERROR);
        }
    }

    protected void setDataSource(MediaPlayer player) throws IOException {
        player.setDataSource(getContext(), Uri.parse(url), headers);
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            player.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (playState == STATE_PAUSED || playState == STATE_PREPARED || playState == STATE_PLAYBACK_COMPLETED) {
            player.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        setPlayState(STATE_IDLE);
    }

    /** In milliseconds; 0 before the video is prepared. */
    public long getDuration() {
        return playState >= STATE_PREPARED ? player.getDuration() : 0;
    }

    protected void setPlayState(int playState) {
        this.playState = playState;
        if (listener != null) {
            listener.onPlayStateChanged(playState);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
