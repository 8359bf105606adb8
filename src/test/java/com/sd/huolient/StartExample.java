/*
 * Runs the app's request helpers and its long-video player screen against a local BackendStandIn
 * server and prints what each of them got back. The server is started and the play host is written
 * into the config pref before anything runs, and canned answers are registered by path before the
 * calls that read them. The four ResponseObserver calls share the answers counter, and the geo
 * lookup reports through its own TestObserver, so the run polls both until every reply is in. Only
 * then is the player screen opened, and its download, server and related dialogs are printed in
 * turn.
 */
package com.sd.huolient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sd.huolient.longvideo.LongVideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.backend.BackendStandIn;
import app.api.request.Await;
import app.api.request.HuolientApiRequests;
import app.api.request.ResponseObserver;
import app.config.prefs.AppPrefs;
import io.reactivex.observers.TestObserver;
import okhttp3.ResponseBody;

/**
 * The start: runs the app's API calls and its player screen against the backend stand-in and
 * prints what they got. Surefire's default run skips it; run it with
 * mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * Robolectric's application object. It serves as the context for the request helpers, the
     * prefs and resource-name lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts replies from observers made by print, whether success or error. A failed call still
     * counts, so the wait in run ends on errors too.
     */
    private int answers;

    /**
     * Builds a new observer per call, labelled with the call name. Gson serialises whatever data
     * type T arrives, so one helper fits every request.
     */
    private <T> ResponseObserver<T> print(String call) {
        return new ResponseObserver<T>(app) {
            @Override
            public void onSuccess(T data) {
                System.out.println(call + " -> " + new Gson().toJson(data));
                answers++;
            }

            @Override
            public void onError(Throwable e, String msg) {
                System.out.println(call + " -> error: " + msg);
                answers++;
            }
        };
    }

    /**
     * Reads the list inside the most recently shown dialog. Its rows come from an asynchronous
     * request, so it polls until at least one child exists. Every child is cast to TextView, and
     * any other row type throws ClassCastException.
     */
    private static void printList(String title, int listId) throws Exception {
        ViewGroup list = ShadowDialog.getLatestDialog().findViewById(listId);
        Await.until(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(title + ": " + ((TextView) list.getChildAt(i)).getText());
        }
    }

    @Test
    public void run() throws Exception {
        BackendStandIn backend = new BackendStandIn().start();
        // commit writes synchronously, so the screen and the requests see this config. Play URLs
        // are then built on the server's "play" path; the tests expect
        // play/stream.php?video_id=v1&format_id=22 for v1 at format 22.
        AppPrefs.get(app).edit().putString(AppPrefs.KEY_CONFIG, "{\"you_host\":{\"play_host\":\"" + backend.url("play") + "\"}}").commit();
        // Answers are keyed by request path without its leading slash. Paths with nothing
        // registered get their own request fields echoed back by BackendStandIn.dispatch.
        backend.put("getVideoFormats", Map.of("channel_id", "c1", "channel_name", "示例频道",
                "formats", List.of(Map.of("id", "18", "name", "360p"), Map.of("id", "22", "name", "720p"))));
        backend.put("getYouHostList", Map.of("list", List.of(Map.of("play_host", backend.url("play"), "name", "线路一"),
                Map.of("play_host", backend.url("play2"), "name", "线路二"))));
        backend.put("getYouListByVideoId", Map.of("list", List.of(Map.of("id", "v2", "title", "相关视频二"), Map.of("id", "v3", "title", "相关视频三"))));
        backend.put("getYouChannelInfo", Map.of("list", List.of(Map.of("id", "v4", "title", "频道视频四"))));

        System.out.println("backend stand-in at " + backend.url(""));
        // Each of these four calls bumps answers exactly once, and that is why the wait below
        // looks for 4.
        HuolientApiRequests.loginByPassword(app, "13800000000", "secret", print("loginByPassword"));
        HuolientApiRequests.getCodeVerification(app, "13800000000", print("getCodeVerification"));
        HuolientApiRequests.getNearbyUsers(app, "1", "20", "", "1", "广东", "深圳", print("getNearbyUsers"));
        HuolientApiRequests.getYouListByType(4, app, "v1", null, print("getYouListByType(4)"));
        // fetchGeoAddress hands back a raw ResponseBody rather than using a ResponseObserver, so
        // its reply is counted by valueCount instead of answers.
        TestObserver<ResponseBody> geo = new TestObserver<>();
        HuolientApiRequests.fetchGeoAddress(app, 116.4, 39.9, geo);
        // Blocks until all five asynchronous replies have arrived. Reading geo.values() any
        // earlier could find an empty list.
        Await.until(() -> answers == 4 && geo.valueCount() == 1);
        System.out.println("fetchGeoAddress -> " + geo.values().get(0).string());

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Registered before the screen exists, so the first player created lands at index 0. The
        // info provider gives every source a 60,000 ms duration and no preparation delay, which
        // lets each source prepare.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // A plain activity that startWithDetails can start from. The intent it records is then
        // used to build the real screen.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        LongVideoPlayerActivity.startWithDetails(launcher, "v1", 22, false, "示例视频", null, -1, null, null);
        LongVideoPlayerActivity screen = Robolectric.buildActivity(LongVideoPlayerActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Preparation finishes asynchronously, so this waits for it before the player state is
        // read.
        Await.until(() -> players.get(0).isPrepared());
        System.out.println("player plays " + players.get(0).getSourceUri() + ", now " + players.get(0).getState());
        // Prints the message of the last alert the screen raised. In the tests this is the login
        // or membership gate.
        System.out.println("dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // getCreatedFromResId returns the mipmap the icon was loaded from, and its entry name
        // shows whether the favourite icon is plain or highlighted.
        int icon = shadowOf(((ImageView) screen.findViewById(R.id.player_collect)).getDrawable()).getCreatedFromResId();
        System.out.println("collect icon: " + app.getResources().getResourceEntryName(icon));
        // The download dialog lists the formats from getVideoFormats, here "360p" and "720p". The
        // server dialog that follows lists the two getYouHostList hosts, and the related dialog
        // lists v2 and v3.
        screen.findViewById(R.id.player_download).performClick();
        printList("download formats", R.id.download_view);
        screen.findViewById(R.id.player_switch).performClick();
        printList("servers", R.id.list_container);
        screen.findViewById(R.id.more).performClick();
        printList("related", R.id.list_container);
        backend.stop();
    }
}
