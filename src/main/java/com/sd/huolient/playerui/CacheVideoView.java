/*
 * A video view that plays a saved copy of a URL when one exists, and otherwise streams it and
 * saves it. setDataSource checks the cache folder for a file named by the MD5 hex of the URL. If
 * the file is there and caching is on, it plays that file and skips the network. If not, the
 * superclass streams the URL and a parallel OkHttp request downloads it. The download goes to a
 * ".part" file that becomes the cached copy only after a full, uncancelled download. saving holds
 * that request so a new play or turning caching off can cancel it.
 */
package com.sd.huolient.playerui;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

import java.io.File;
import java.io.IOException;

import app.config.util.Md5;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * A video view with a cache: while caching is on, the first play of a URL also saves the stream
 * to the cache folder, and a later play of that URL plays the saved copy.
 */
public class CacheVideoView extends VideoView {

    /**
     * Shared by all instances, and used only for the background copy, not for playback.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private boolean cacheEnabled = true;
    /**
     * The download in progress, or null after stopSaving. It only ever refers to the latest
     * download started.
     */
    private Call saving;

    public CacheVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Off: stops and drops a copy being saved, and streams from the network.
     */
    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
        if (!enabled) {
            stopSaving();
        }
    }

    private void stopSaving() {
        if (saving != null) {
            saving.cancel();
            saving = null;
        }
    }

    private File getCacheFile(String url) {
        // Gives the same URL the same file name every time, which is what lets a later play find
        // the copy.
        return new File(new File(getContext().getCacheDir(), "video"), Md5.hex(url));
    }

    @Override
    protected void setDataSource(MediaPlayer player) throws IOException {
        File copy = getCacheFile(url);
        // When caching is off, an existing copy is ignored and the URL is streamed again.
        if (cacheEnabled && copy.exists()) {
            player.setDataSource(copy.getPath());
            return;
        }
        super.setDataSource(player);
        if (cacheEnabled) {
            // Cancels the previous URL's download before starting this one, so only one download
            // is live.
            stopSaving();
            save(url, copy);
        }
    }

    private void save(String url, File copy) {
        // Writing to a side file means an interrupted download never leaves a partial file under
        // the name that setDataSource checks.
        File part = new File(copy.getPath() + ".part");
        // Sends the same headers as playback, read from VideoView's inherited headers field.
        saving = client.newCall(new Request.Builder().url(url).headers(Headers.of(headers)).build());
        saving.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                part.delete();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    // A non-2xx answer writes nothing. The finally block still runs and the
                    // response is still closed.
                    if (!r.isSuccessful()) {
                        return;
                    }
                    // The cache folder may not exist yet, and the part file lives in the same
                    // folder as the copy.
                    copy.getParentFile().mkdirs();
                    try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                        sink.writeAll(r.body().source());
                    }
                    // A cancel that arrives after the body has been written still discards the
                    // file, because it is never renamed.
                    if (!call.isCanceled()) {
                        part.renameTo(copy);
                    }
                } finally {
                    // After a successful rename the part file no longer exists, so this only
                    // removes leftovers from cancelled or failed writes.
                    part.delete();
                }
            }
        });
    }
}
