/*
 * Shows the videos related to one video. setId requests list type 4 for the given video id. When
 * the answer comes, the old rows are replaced with one title row per video, and a tap opens the
 * player for that video.
 */
package com.sd.huolient.longvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sd.huolient.beans.YouListBean;
import com.sd.huolient.beans.YouListItemBean;

import app.api.request.HuolientApiRequests;
import app.api.request.ResponseObserver;
import app.shared.core.util.ToastUtils;

/**
 * Lists the videos related to one video; a tap opens the player for that one.
 */
public class YouVideoListView extends LinearLayout {

    public YouVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Takes a String, so it overloads View.setId(int) and does not replace it.
     */
    public void setId(String videoId) {
        // Type 4 sends only the id (getYouListByVideoId?id=...), so the null second argument is
        // never sent.
        HuolientApiRequests.getYouListByType(4, getContext(), videoId, null, new ResponseObserver<YouListBean>(getContext()) {
            @Override
            public void onSuccess(YouListBean data) {
                // Clearing before the null check means a new id always removes the previous
                // video's rows.
                removeAllViews();
                if (data == null || data.getList() == null) {
                    return;
                }
                for (YouListItemBean item : data.getList()) {
                    TextView view = new TextView(getContext());
                    view.setText(item.getTitle());
                    view.setPadding(32, 24, 32, 24);
                    // Opens the player with the tapped item's id and -1, the same value the
                    // channel screen passes.
                    view.setOnClickListener(v -> LongVideoPlayerActivity.start(getContext(), item.getId(), -1));
                    addView(view);
                }
            }

            @Override
            public void onError(Throwable e, String msg) {
                ToastUtils.show(msg);
            }
        });
    }
}
