/*
 * Tests LongVideoPlayerActivity under Robolectric against a local BackendStandIn, with MediaPlayer
 * replaced by Robolectric's shadow. setUp starts the server, writes the play host and an auth code
 * into prefs, and records every player shadow in creation order. Because of that, players.get(n)
 * is the player of the n-th screen opened in a test, or of a replay. The helpers open a screen and
 * wait until its player is prepared, consume recorded requests in arrival order, and find rows in
 * whichever list dialog is showing. Each test first puts its canned answers, then opens the screen
 * and works its buttons or lifecycle.
 */
package com.sd.huolient.longvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sd.huolient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.backend.BackendStandIn;
import app.api.request.Await;
import app.config.prefs.AppPrefs;
import app.config.util.DeviceInfo;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LongVideoPlayerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final BackendStandIn backend = new BackendStandIn();
    /**
     * Filled by the create listener, in the order players are built. open() and server switches
     * each add one entry.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * The provider lambda reads this on every new source. Changing it before open() therefore
     * changes the duration that the next player reports.
     */
    private int durationMs = 60_000;
    /**
     * Controller of the screen opened most recently. pause, stop and destroy in the tests act on
     * that screen.
     */
    private ActivityController<LongVideoPlayerActivity> controller;
    private final Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() throws Exception {
        backend.start();
        AppPrefs.get(app).edit().putString(AppPrefs.KEY_CONFIG, "{\"you_host\":{\"play_host\":\"" + backend.url("play") + "\"}}")
                .putString(AppPrefs.KEY_AUTH_CODE, "auth1").commit();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * The channel id and channel name are passed together, or both as null. This lets tests cover
     * screens that must learn their channel some other way.
     */
    private LongVideoPlayerActivity open(String channelId) throws Exception {
        LongVideoPlayerActivity.startWithDetails(launcher, "v1", 22, false, "Title", null, -1, channelId, channelId == null ? null : "Chan");
        controller = Robolectric.buildActivity(LongVideoPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Waits for the newest player to be prepared. A source the shadow rejects would never
        // reach that state, which is why the error case below builds its screen without open().
        Await.until(() -> !players.isEmpty() && players.get(players.size() - 1).isPrepared());
        return controller.get();
    }

    /**
     * Consumes recorded requests in arrival order and drops those whose path lacks the prefix.
     * Asking for a later path first therefore loses the earlier ones. It returns null once a
     * second passes with no request, and the no-report assertion relies on that.
     */
    private RecordedRequest requestTo(String path) throws Exception {
        RecordedRequest request = backend.takeRequest();
        while (request != null && !request.getPath().startsWith(path)) {
            request = backend.takeRequest();
        }
        return request;
    }

    private Map<String, String> fieldsOf(String path) throws Exception {
        return BackendStandIn.fields(requestTo(path));
    }

    /**
     * The server and related dialogs use list_container, while the download dialog uses
     * download_view. The rows arrive asynchronously, so it waits until the row at index exists.
     */
    private static View item(Dialog dialog, int index) throws Exception {
        ViewGroup list = dialog.findViewById(R.id.list_container) != null ? dialog.findViewById(R.id.list_container) : dialog.findViewById(R.id.download_view);
        Await.until(() -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Returns the resource id of the mipmap currently shown by the favourite button.
     */
    private int collectIcon(LongVideoPlayerActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.player_collect)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Checks that the URL is the configured play host plus stream.php with the video and format
     * ids. The request that reached the server carries the device id and the stored auth code as
     * headers.
     */
    @Test
    public void playsStreamFromConfiguredHostWithDeviceHeaders() throws Exception {
        LongVideoPlayerActivity activity = open("c1");
        String url = backend.url("play/stream.php?video_id=v1&format_id=22");
        assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
        RecordedRequest stream = requestTo("/play/stream.php?video_id=v1&format_id=22");
        assertEquals(DeviceInfo.getDeviceId(), stream.getHeader("device_id"));
        assertEquals("auth1", stream.getHeader("auth_code"));
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
    }

    /**
     * Checks the three gate states in order: no auth code gives the login message, an auth code
     * without a VIP expiry gives the membership dialog, and an expiry in the future gives no
     * dialog.
     */
    @Test
    public void vipGateByLevel() throws Exception {
        AppPrefs.get(app).edit().remove(AppPrefs.KEY_AUTH_CODE).commit();
        open("c1");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("请先登录"));

        AppPrefs.get(app).edit().putString(AppPrefs.KEY_AUTH_CODE, "auth1").commit();
        LongVideoPlayerActivity activity = open("c1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("只有会员才能观看\n请开通会员", shadowOf(dialog).getMessage().toString());
        // Index 1 because the first open made player 0. The gate leaves the new player paused.
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(1).getState());

        AppPrefs.get(app).edit().putLong(AppPrefs.KEY_VIP_EXPIRE, System.currentTimeMillis() + 60_000).commit();
        // The expiry is only checked again on resume, so pause and resume make the screen dismiss
        // the dialog and start playback.
        controller.pause().resume();
        assertFalse(dialog.isShowing());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        assertFalse(activity.isFinishing());

        // Clears the last-shown alert, so the null check below proves that this open raised no
        // dialog.
        ShadowAlertDialog.reset();
        open("c1");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backOnVipDialogClosesScreen() throws Exception {
        LongVideoPlayerActivity activity = open("c1");
        // With an auth code but no VIP expiry the membership dialog is showing, and pressing back
        // on it finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favouriteFollowsTaps() throws Exception {
        // is_fav "1" makes the icon start out highlighted. Each tap then flips the icon once its
        // request has been answered.
        backend.put("getCollectState", Map.of("is_fav", "1"));
        LongVideoPlayerActivity activity = open("c1");
        Await.until(() -> collectIcon(activity) == R.mipmap.player_collect_highlight);
        activity.findViewById(R.id.player_collect).performClick();
        Await.until(() -> collectIcon(activity) == R.mipmap.player_collect);
        activity.findViewById(R.id.player_collect).performClick();
        Await.until(() -> collectIcon(activity) == R.mipmap.player_collect_highlight);
        // The requests are read in the order they were sent: removal first with the video id, then
        // re-adding, which goes to /reportVideo with the channel id as content.
        assertEquals("v1", fieldsOf("/removeFavorite").get("id"));
        assertEquals("c1", fieldsOf("/reportVideo").get("content"));

        // A screen opened without a channel id answers a favourite tap only with the loading
        // toast.
        open(null).findViewById(R.id.player_collect).performClick();
        assertEquals("加载中，请稍候！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadHandsFormatUrlToDownloadManager() throws Exception {
        // One format, "1080p" with id 137. The download answer is a path relative to the server,
        // and the URL check below expects it resolved against the server's base URL.
        backend.put("getVideoFormats", Map.of("formats", List.of(Map.of("id", "137", "name", "1080p"))));
        backend.put("getYouDownloadInfo", Map.of("url", "files/v1.mp4"));
        open("c1").findViewById(R.id.player_download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1080p", text(item(dialog, 0)));
        item(dialog, 0).performClick();
        DownloadManager manager = (DownloadManager) app.getSystemService(app.DOWNLOAD_SERVICE);
        Await.until(() -> shadowOf(manager).getRequestCount() == 1);
        // DownloadManager receives the resolved file URL, and the video title "Title" becomes the
        // title of the download.
        assertEquals(backend.url("files/v1.mp4"), shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
        assertEquals("Title", shadowOf(shadowOf(manager).getRequest(0)).getTitle());
        assertEquals("137", fieldsOf("/getYouDownloadInfo").get("format_id"));
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * The current host A shows with a "✓ " prefix. Choosing B builds a second player on B's host
     * with the same stream path and closes the dialog.
     */
    @Test
    public void switchServerReplaysFromChosenHost() throws Exception {
        backend.put("getYouHostList", Map.of("list", List.of(Map.of("play_host", backend.url("play"), "name", "A"),
                Map.of("play_host", backend.url("play2"), "name", "B"))));
        open("c1").findViewById(R.id.player_switch).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("✓ A", text(item(dialog, 0)));
        assertEquals("B", text(item(dialog, 1)));
        item(dialog, 1).performClick();
        assertEquals(DataSource.toDataSource(backend.url("play2/stream.php?video_id=v1&format_id=22")), players.get(1).getDataSource());
        assertFalse(dialog.isShowing());
    }

    /**
     * Tapping a related row starts a new player screen whose videoId extra is that row's id.
     */
    @Test
    public void relatedVideoOpensPlayer() throws Exception {
        backend.put("getYouListByVideoId", Map.of("list", List.of(Map.of("id", "v2", "title", "Next"))));
        open("c1").findViewById(R.id.more).performClick();
        View next = item(ShadowDialog.getLatestDialog(), 0);
        assertEquals("Next", text(next));
        next.performClick();
        assertEquals("v2", shadowOf(app).getNextStartedActivity().getStringExtra("videoId"));
    }

    /**
     * With a channel in the intent, home opens YouChannelActivity titled with the channel name.
     * That screen lists the titles from getYouChannelInfo, and tapping one starts the player with
     * its id and the same channel id.
     */
    @Test
    public void homeOpensChannelFromIntentElseFromFormats() throws Exception {
        backend.put("getYouChannelInfo", Map.of("list", List.of(Map.of("id", "v3", "title", "Third"))));
        open("c1").findViewById(R.id.player_home).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        YouChannelActivity channel = Robolectric.buildActivity(YouChannelActivity.class, intent).setup().get();
        assertEquals("Chan", channel.getTitle());
        ListView list = (ListView) ((ViewGroup) channel.findViewById(android.R.id.content)).getChildAt(0);
        Await.until(() -> list.getAdapter() != null);
        assertEquals("Third", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals("v3", player.getStringExtra("videoId"));
        assertEquals("c1", player.getStringExtra("channel_id"));

        // Without a channel in the intent, the channel comes from the getVideoFormats answer, here
        // c9 and Chan9.
        backend.put("getVideoFormats", Map.of("channel_id", "c9", "channel_name", "Chan9", "formats", List.of(Map.of("id", "18", "name", "360p"))));
        LongVideoPlayerActivity activity = open(null);
        activity.findViewById(R.id.player_download).performClick();
        // Waiting for the first format row makes sure the formats answer has arrived before home
        // is tapped.
        item(ShadowDialog.getLatestDialog(), 0);
        activity.findViewById(R.id.player_home).performClick();
        assertEquals("Chan9", shadowOf(app).getNextStartedActivity().getStringExtra("channel_name"));
    }

    /**
     * Instrumenting the app's longvideo package makes System clock reads there follow
     * Robolectric's clock, which advanceBy moves forward.
     */
    @Test
    @Config(instrumentedPackages = "com.sd.huolient.longvideo")
    public void watchReportFollowsDurationRule() throws Exception {
        // A two-hour video closed at once sends no /addVideoPlay, and requestTo gives null after
        // its one-second wait.
        durationMs = 2 * 60 * 60_000;
        open("c1");
        controller.pause().stop().destroy();
        assertNull(requestTo("/addVideoPlay"));

        open("c1");
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        controller.pause().stop().destroy();
        // After 11 minutes of the same video a report is sent, and its cover field holds the
        // duration in seconds: 7,200,000 ms gives "7200".
        assertEquals("7200", fieldsOf("/addVideoPlay").get("cover"));

        durationMs = 2_000;
        open("c1");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        controller.pause().stop().destroy();
        Map<String, String> report = fieldsOf("/addVideoPlay");
        // A 2 s video watched for 2 s is reported with cover "2", and the duration and
        // durationInfo fields carry the channel id and channel name.
        assertEquals("v1 Title 2 c1 Chan", String.join(" ", report.get("id"), report.get("title"), report.get("cover"), report.get("duration"), report.get("durationInfo")));
    }

    @Test
    public void cacheKeepsPlayedStreamUnlessErrored() throws Exception {
        File copies = new File(app.getCacheDir(), "video");
        open("c1");
        // The stream is copied into cacheDir/video. The wait ends once exactly one file exists
        // that no longer ends in ".part".
        Await.until(() -> copies.list() != null && copies.list().length == 1 && !copies.list()[0].endsWith(".part"));
        open("c1");
        // The second open of v1 plays the cached file path instead of the server URL.
        assertEquals(DataSource.toDataSource(copies.listFiles()[0].getPath()), players.get(1).getDataSource());

        // A null media info makes the shadow reject the source, so this player errors. open()
        // would wait forever here, which is why the screen is built directly.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        LongVideoPlayerActivity.start(launcher, "v9", 22);
        controller = Robolectric.buildActivity(LongVideoPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Restored before the switch, so that the replay from host A can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        backend.put("getYouHostList", Map.of("list", List.of(Map.of("play_host", backend.url("play"), "name", "A"))));
        controller.get().findViewById(R.id.player_switch).performClick();
        item(ShadowDialog.getLatestDialog(), 0).performClick();
        // Index 3: the two v1 screens made players 0 and 1, the errored screen made player 2, and
        // the replay made player 3.
        assertEquals(DataSource.toDataSource(backend.url("play/stream.php?video_id=v9&format_id=22")), players.get(3).getDataSource());
        assertNull(requestTo("/play/stream.php?video_id=v9"));
        // The errored v9 stream was never fetched for caching, so the cache still holds only the
        // v1 copy.
        assertEquals(1, copies.list().length);
    }
}
