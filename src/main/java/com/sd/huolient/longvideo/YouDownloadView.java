/*
 * Shows a video's formats and downloads the one the user taps. bind() must come first, because
 * refresh() sends videoId and download() uses playHost and title. refresh() asks for the formats
 * and adds one row per format. A tap asks for that format's link, resolves it against the play
 * host and queues it with the system DownloadManager. Only one request is tracked in pending, and
 * starting a new one disposes the last.
 */
package com.sd.huolient.longvideo;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sd.huolient.beans.VideoFormatBean;
import com.sd.huolient.beans.YouDownloadInfoBean;

import app.api.request.HuolientApiRequests;
import app.api.request.ResponseObserver;
import app.shared.core.util.ToastUtils;
import okhttp3.HttpUrl;

/**
 * Lists the formats of one video; a tap on one hands its download to the DownloadManager.
 */
public class YouDownloadView extends LinearLayout {

    private String playHost;
    private String videoId;
    private String title;
    /**
     * The most recent format answer, which may be null. It stays null until refresh succeeds.
     */
    private VideoFormatBean format;
    /**
     * The observer of whichever request started last. onDismiss disposes it so a late answer has
     * no effect.
     */
    private ResponseObserver<?> pending;

    public YouDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Only stores the values and loads nothing. Call refresh afterwards.
     */
    public void bind(String playHost, String videoId, String title) {
        this.playHost = playHost;
        this.videoId = videoId;
        this.title = title;
    }

    public VideoFormatBean getFormat() {
        return format;
    }

    /**
     * Clears the rows. refresh only appends rows, so call reset before it to avoid showing the
     * list twice.
     */
    public void reset() {
        removeAllViews();
    }

    public void refresh() {
        // Disposes any earlier format or download request so that two answers cannot both add
        // rows.
        onDismiss();
        ResponseObserver<VideoFormatBean> observer = new ResponseObserver<VideoFormatBean>(getContext()) {
            @Override
            public void onSuccess(VideoFormatBean data) {
                // Stored even when null, so getFormat then returns null.
                format = data;
                if (data != null && data.getFormats() != null) {
                    for (VideoFormatBean.Format item : data.getFormats()) {
                        TextView view = new TextView(getContext());
                        view.setText(item.getName());
                        view.setPadding(32, 24, 32, 24);
                        // Each row captures its own format id. For example, tapping the row for id
                        // "18" requests the link for format "18".
                        view.setOnClickListener(v -> download(item.getId()));
                        addView(view);
                    }
                }
            }

            @Override
            public void onError(Throwable e, String msg) {
                ToastUtils.show(msg);
            }
        };
        pending = observer;
        HuolientApiRequests.getVideoFormats(getContext(), videoId, observer);
    }

    /**
     * Drops the answers still on the way.
     */
    public void onDismiss() {
        if (pending != null) {
            pending.dispose();
        }
    }

    private void download(String formatId) {
        // Dropping the pending observer here also drops any unfinished earlier download request.
        // Only the latest tap leads to a download.
        onDismiss();
        ResponseObserver<YouDownloadInfoBean> observer = new ResponseObserver<YouDownloadInfoBean>(getContext()) {
            @Override
            public void onSuccess(YouDownloadInfoBean data) {
                // Resolves the returned link against the bound play host. A path such as /d/1.mp4
                // takes the host's scheme and authority, while an absolute link is used as is.
                // HttpUrl.get throws if playHost is not a valid http or https URL.
                HttpUrl url = HttpUrl.get(playHost).resolve(data.getUrl());
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url.toString()))
                        .setTitle(title)
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                ((DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                ToastUtils.show("已开始下载");
            }

            @Override
            public void onError(Throwable e, String msg) {
                ToastUtils.show(msg);
            }
        };
        pending = observer;
        HuolientApiRequests.getYouDownloadInfo(getContext(), videoId, formatId, observer);
    }
}
