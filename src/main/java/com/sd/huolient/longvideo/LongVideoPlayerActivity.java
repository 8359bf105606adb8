/*
 * Runs a long-video player screen that streams one video from a play host and blocks playback for
 * users without VIP. onCreate reads the video and channel details from the launching intent,
 * builds the stream URL from the host and format, starts playback, wires the action buttons and
 * asks the server whether the video is already favorited. The download, related-video and
 * server-switch dialogs are each built once on first use and reused after that. Channel details
 * come from the intent, or else from the format loaded by the download view. When the screen is
 * destroyed, a watch-history entry is sent if enough of the video was watched.
 */
package com.sd.huolient.longvideo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.sd.huolient.FireEntApplication;
import com.sd.huolient.R;
import com.sd.huolient.beans.IsCollectBean;
import com.sd.huolient.beans.VideoFormatBean;
import com.sd.huolient.globalstatic.BaseActivity;
import com.sd.huolient.playerui.CacheVideoView;

import com.gyf.immersionbar.ImmersionBar;
import app.api.request.HuolientApiRequests;
import app.api.request.ResponseObserver;
import app.config.prefs.AppPrefs;
import app.shared.core.util.ToastUtils;
import app.shared.core.util.ViewUtils;

public class LongVideoPlayerActivity extends BaseActivity {

    private CacheVideoView videoView;

    private String videoId;
    private String title;
    /**
     * Format id from the intent, or -1 if absent; it is reused for every stream URL, including
     * after a server switch.
     */
    private int formatId;
    /**
     * Set at the end of onCreate; reportPlayDuration measures elapsed time in seconds from this
     * moment.
     */
    private long startTime;

    private View actionView;
    private View downloadButton;
    private View homeButton;
    private ImageView collectImage;

    private String channelId;
    private String channelName;

    /**
     * Starts from the intent's "isFav" extra, then is overwritten by the server's collect state
     * and by each successful toggle.
     */
    private boolean isFavorite = false;

    private Dialog downloadDialog;
    private YouDownloadView downloadView;
    private Dialog switchServerDialog;

    private Dialog relateDialog;

    private Dialog vipDialog;

    private YouSwitchServerView switchServerView;

    private String currentUrl;
    /**
     * Base of every stream URL; initPlayHost sets it once, and switchServer replaces it.
     */
    private String playHost;
    /**
     * Duration text from the intent; it may be null, in which case the reported length falls back
     * to the player's measured duration.
     */
    private String length;

    private int dataSource = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Must run before any URL is built and before the download dialog is bound, because both
        // read playHost.
        initPlayHost();

        setContentView(R.layout.activity_long_video_player);

        ImmersionBar.with(this).transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColorInt(Color.WHITE).init();
        videoView = findViewById(R.id.player);
        StandardVideoController controller = new StandardVideoController(this);
        videoView.setVideoController(controller);
        videoView.setBackgroundColor(Color.WHITE);
        videoView.setAutoRotate(true);
        // Looping means a finished video restarts, so the player never reaches a completed state.
        videoView.setLooping(true);

        videoView.setOnVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {

            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    case VideoView.STATE_ERROR:
                        // error: stop caching the broken stream
                        videoView.setCacheEnabled(false);
                        break;
                    case VideoView.STATE_PLAYING:
                        // playing: only VIP users may keep playing
                        Log.e("mamz", "playing");
                        // Non-VIP users are paused every time playback enters the playing state,
                        // so resume or seek cannot get past the gate.
                        if (!AppPrefs.isVip(getApplicationContext())) {
                            videoView.pause();
                        }
                        break;
                    case VideoView.STATE_PREPARED:
                        // prepared
                        Log.e("mamz", "prepared");
                        break;
                }
            }
        });

        videoId = intent.getStringExtra("videoId");
        formatId = intent.getIntExtra("formatId", -1);
        isFavorite = intent.getBooleanExtra("isFav", false);

        // These locals carry the same values as the fields they are copied into below.
        String title =intent.getStringExtra("title");
        String length = intent.getStringExtra("length");

        channelId =intent.getStringExtra("channel_id");
        channelName = intent.getStringExtra("channel_name");
        dataSource = intent.getIntExtra("dataSource", -1);

        this.title = title;
        this.length = length;

        // Example: with video id "abc" and format 3, the URL is the host followed by
        // "/stream.php?video_id=abc&format_id=3".
        String url = buildStreamUrl(formatId);
        currentUrl = url;
        videoView.setUrl(url, ViewUtils.getHeaders(getApplicationContext()));

        // The global player config installs the Ijk player factory and is set before start() is
        // called.
        VideoViewConfig config = VideoViewConfig.newBuilder()
                .setPlayerFactory(IjkPlayerFactory.create(this))
                .build();
        VideoViewManager.setConfig(config);
        videoView.start();

        actionView = findViewById(R.id.action);
        downloadButton = findViewById(R.id.player_download);
        downloadButton.setOnClickListener(this::onDownloadClick);
        collectImage = findViewById(R.id.player_collect);
        collectImage.setOnClickListener(this::onCollectClick);
        // Must come after collectImage is looked up, because updateCollectIcon dereferences it,
        // and it reflects the intent's isFav value until the server replies.
        updateCollectIcon();
        findViewById(R.id.player_switch).setOnClickListener(this::onSwitchClick);
        findViewById(R.id.more).setOnClickListener(this::onMoreClick);
        homeButton = findViewById(R.id.player_home);
        homeButton.setOnClickListener(this::onHomeClick);
        // Built here so that downloadView exists before getChannelInfo, the home button or the
        // collect button read its format. It also needs videoId and title to be set already.
        initDownloadDialog();
        checkCollectStatus();

        // 0: not logged in, 1: logged in without VIP, 2: VIP
        int vipLevel = AppPrefs.isLoggedIn(getApplicationContext()) ? AppPrefs.isVip(getApplicationContext()) ? 2 : 1 : 0;
        if (vipLevel < 2) {
            vipDialog = ViewUtils.showVipDialog(this, "只有会员才能观看", vipLevel);
            vipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The first Back press on the dialog closes the whole screen. Key repeats are
                    // ignored, and returning false leaves the dialog's own handling in place.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        finish();
                    }
                    return false;
                }
            });
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a user who became VIP while away from the screen: the blocking dialog is removed
        // and paused playback continues. If the dialog was never shown, nothing happens.
        if (AppPrefs.isVip(getApplicationContext())) {
            if (vipDialog != null && vipDialog.isShowing()) {
                vipDialog.dismiss();
                videoView.resume();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Runs before release() because the report reads the player's duration.
        reportPlayDuration();
        videoView.release();
        super.onDestroy();
    }

    private void initPlayHost() {
        playHost = "http://v5.stream.example:82";
        // The configured play host replaces the built-in default only when the config, its host
        // section and a non-empty play host are all present.
        if (AppPrefs.getConfig(this)!=null && AppPrefs.getConfig(this).getYou_host()!=null && !TextUtils.isEmpty(AppPrefs.getConfig(this).getYou_host().getPlay_host())) {
            playHost = AppPrefs.getConfig(this).getYou_host().getPlay_host();
        }
    }

    private void initDownloadDialog() {
        if (downloadDialog==null) {
            downloadDialog = ViewUtils.createDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.popup_long_video_download, null);

            downloadView = v.findViewById(R.id.download_view);
            // The download view is bound to the host current at this moment; a later server switch
            // does not rebind it.
            downloadView.bind(playHost, videoId, title);

            v.findViewById(R.id.cancel).setOnClickListener(this::dismissDownloadDialog);
            downloadDialog.setContentView(v);
            // Lets the download view react whenever the dialog closes, whether by cancel or by
            // tapping outside.
            downloadDialog.setOnDismissListener(dialog -> downloadView.onDismiss());
        }
    }

    private void dismissDownloadDialog(View view) {
        downloadDialog.dismiss();
    }

    private void onDownloadClick(View view) {
        showDownloadDialog();
    }

    private void onCollectClick(View view) {
        toggleCollect();
    }

    private void onSwitchClick(View view) {
        showSwitchDialog();
    }

    /**
     * Always returns a new bean, never null. Intent channel data wins when its id is non-empty;
     * otherwise the download view's loaded format is used, and before that format loads the
     * channel id is left unset.
     */
    private VideoFormatBean getChannelInfo() {
        VideoFormatBean channelInfo = new VideoFormatBean();
        if (!TextUtils.isEmpty(channelId)) {
            channelInfo.setChannel_id(channelId);
            channelInfo.setChannel_name(channelName);
        } else {
            VideoFormatBean format = downloadView.getFormat();
            if (format != null) {
                channelInfo.setChannel_id(format.getChannel_id());
                channelInfo.setChannel_name(format.getChannel_name());
            }
        }
        return channelInfo;
    }

    private void onHomeClick(View view) {
        VideoFormatBean channelInfo = getChannelInfo();

        // An empty channel id means the format has not loaded yet, so the user is told to wait.
        if (TextUtils.isEmpty(channelInfo.getChannel_id())) {
            ToastUtils.show("加载中，请稍候！");
        } else {
            YouChannelActivity.start(this, channelInfo.getChannel_id(), channelInfo.getChannel_name());
        }
    }

    private void onMoreClick(View view) {
        showRelateDialog();
    }

    private void dismissRelateDialog(View view) {
        relateDialog.dismiss();
    }

    /**
     * Called with the host picked in the switch dialog. The old player is released, and the same
     * video and format restart from the new host.
     */
    private void switchServer(String host) {
        playHost = host;
        videoView.release();

        String url = buildStreamUrl(formatId);
        currentUrl = url;
        videoView.setUrl(url, ViewUtils.getHeaders(getApplicationContext()));
        videoView.start();

        switchServerDialog.dismiss();
    }

    private void dismissSwitchDialog(View view) {
        switchServerDialog.dismiss();
    }

    /**
     * Values are joined as plain text into the query string; for the result see the example at the
     * first call in onCreate.
     */
    private String buildStreamUrl(int format) {
        return playHost + "/stream.php?video_id="+videoId+"&format_id=" + format;
    }

    private void reportPlayDuration() {
        long now = System.currentTimeMillis();
        // Both values are whole seconds; integer division drops the fractions.
        int time = (int) ((now - startTime) / 1000);
        int duration = (int) (videoView.getDuration() / 1000);

        // Duration is 0 until the player knows it, so a screen closed before preparing reports
        // nothing.
        if (duration > 0) {
            // Reports after more than ten minutes of screen time, or once that time reaches the
            // video length. Example: 700 s on screen reports, and so does 310 s on a 300 s video,
            // while 200 s on a 300 s video does not.
            if (time > 10*60 || time>=duration) {
                VideoFormatBean channelInfo = getChannelInfo();

                if (channelInfo != null) {
                    // Sends the intent's length text if present, otherwise the measured duration
                    // in seconds as text.
                    reportWatchHistory(videoId, title, TextUtils.isEmpty(length)?String.valueOf(duration):length, channelInfo.getChannel_id(), channelInfo.getChannel_name());
                }
            }
        }
    }

    private void reportWatchHistory(String id, String title, String duration, String channelid, String channelname) {
        // Uses the application instance rather than this activity, because it is sent from
        // onDestroy while the activity is being torn down.
        HuolientApiRequests.addVideoPlay(FireEntApplication.instance, id, title, duration, channelid, channelname, new ResponseObserver<Object>(FireEntApplication.instance) {
            @Override
            public void onError(Throwable e, String msg) {
                Log.e("mamz", "onError: e:" + e + " msg:" + msg);
            }

            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    private void checkCollectStatus() {
        HuolientApiRequests.getCollectState(getApplicationContext(), videoId, new ResponseObserver<IsCollectBean>(getApplicationContext()) {
            @Override
            public void onError(Throwable e, String msg) {
                Log.e("mamz", "onError: e:" + e + " msg:" + msg);
            }

            @Override
            public void onSuccess(IsCollectBean data) {
                // Only the exact string "1" counts as favorited; any other value, including null,
                // clears the flag.
                isFavorite = "1".equals(data.getIs_fav());
                updateCollectIcon();
            }
        });
    }

    private void showDownloadDialog() {
        if (downloadDialog==null) {
            initDownloadDialog();
        }
        // reset and refresh run on every show, so each opening reloads the download view's
        // content.
        downloadView.reset();
        downloadView.refresh();
        downloadDialog.show();
    }

    private void showRelateDialog() {
        if (relateDialog == null) {
            relateDialog = ViewUtils.createDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.popup_you_relate_video, null);
            v.findViewById(R.id.cancel).setOnClickListener(this::dismissRelateDialog);
            YouVideoListView youVideoListView = v.findViewById(R.id.list_container);
            // Passes the video id to the list view through setId.
            youVideoListView.setId(videoId);
            relateDialog.setContentView(v);
        }
        relateDialog.show();
    }

    private void showSwitchDialog() {
        Log.e("mamz", playHost);
        // Built once; later opens reuse the same dialog and only refresh which host is marked as
        // current.
        if (switchServerDialog == null) {
            switchServerDialog = ViewUtils.createDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.popup_you_switch_server, null);
            switchServerView = v.findViewById(R.id.list_container);
            switchServerView.setOnItemClickListener(this::switchServer);
            v.findViewById(R.id.cancel).setOnClickListener(this::dismissSwitchDialog);
            switchServerDialog.setContentView(v);
        }
        switchServerView.setCurrentHost(playHost);
        switchServerDialog.show();
    }

    /**
     * Starts playback with only an id and format: not favorited, no title, length or channel, and
     * a data source of -1.
     */
    public static void start(Context context, String id, int format) {
        startWithDetails(context, id, format, false, null, null, -1, null, null);
    }

    /**
     * The extra keys written here must match the keys read in onCreate.
     */
    public static void startWithDetails(Context context, String id, int format, boolean isFav, String title, String duration,
        int dataSource, String channelid, String channelname) {
        Intent intent = new Intent(context, LongVideoPlayerActivity.class);
        intent.putExtra("videoId", id);
        intent.putExtra("formatId", format);
        intent.putExtra("isFav", isFav);
        intent.putExtra("title", title);
        intent.putExtra("length", duration);
        intent.putExtra("dataSource", dataSource);

        intent.putExtra("channel_id", channelid);
        intent.putExtra("channel_name", channelname);

        context.startActivity(intent);
    }

    private void toggleCollect() {

        VideoFormatBean channelInfo = getChannelInfo();

        // Favoriting needs a channel id; until one is known the tap only shows the wait message.
        if (TextUtils.isEmpty(channelInfo.getChannel_id())) {
            ToastUtils.show("加载中，请稍候！");
            return;
        }

        // The flag and icon change only after the server confirms the action; a failure is logged
        // and leaves both as they were.
        if (!isFavorite) {
            HuolientApiRequests.reportVideo(getApplicationContext(), videoId, title, length, channelInfo.getChannel_id(), channelInfo.getChannel_name(), new ResponseObserver<Object>(getApplicationContext()) {
                @Override
                public void onError(Throwable e, String msg) {
                    Log.e("mamz", "onError: e:" + e + " msg:" + msg);
                }

                @Override
                public void onSuccess(Object data) {
                    isFavorite = true;
                    updateCollectIcon();
                }
            });
        } else {
            HuolientApiRequests.removeFavorite(getApplicationContext(), videoId, new ResponseObserver<Object>(getApplicationContext()) {
                @Override
                public void onError(Throwable e, String msg) {
                    Log.e("mamz", "onError: e:" + e + " msg:" + msg);
                }

                @Override
                public void onSuccess(Object data) {
                    isFavorite = false;
                    updateCollectIcon();
                }
            });
        }
    }

    /**
     * Plain icon when not favorited, highlighted icon when favorited; it is called after every
     * change to isFavorite.
     */
    private void updateCollectIcon() {
        if (!isFavorite) {
            collectImage.setImageResource(R.mipmap.player_collect);
        } else {
            collectImage.setImageResource(R.mipmap.player_collect_highlight);
        }
    }
}
