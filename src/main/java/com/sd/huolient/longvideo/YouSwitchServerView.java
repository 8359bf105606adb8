/*
 * Lists the play hosts and marks the current one. setCurrentHost stores the host and requests the
 * list. When the answer comes, the old rows are cleared and one row is added per host. A row whose
 * play_host equals the stored host gets a check mark and the selected state. A tap passes that
 * host's play_host to the listener.
 */
package com.sd.huolient.longvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sd.huolient.beans.BaseListBean;
import com.sd.huolient.beans.YouHostListItemBean;

import app.api.request.HuolientApiRequests;
import app.api.request.ResponseObserver;
import app.shared.core.util.ToastUtils;

/**
 * Lists the play hosts, the current one marked; a tap hands the host's play_host to the listener.
 */
public class YouSwitchServerView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(String playHost);
    }

    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    private OnItemClickListener listener;
    private String currentHost;

    public YouSwitchServerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Marks this host and loads the list anew.
     */
    public void setCurrentHost(String host) {
        // Stored before the request, and read again when the answer arrives. If setCurrentHost is
        // called twice quickly, both answers mark the host from the later call.
        currentHost = host;
        HuolientApiRequests.getYouHostList(getContext(), new ResponseObserver<BaseListBean<YouHostListItemBean>>(getContext()) {
            @Override
            public void onSuccess(BaseListBean<YouHostListItemBean> data) {
                // Clearing first means each load replaces the rows instead of adding to them. A
                // null answer therefore leaves the view empty.
                removeAllViews();
                if (data == null || data.getList() == null) {
                    return;
                }
                for (YouHostListItemBean host : data.getList()) {
                    // An exact string match, so a host that differs only by a trailing slash is
                    // not marked.
                    boolean current = host.getPlay_host().equals(currentHost);
                    TextView view = new TextView(getContext());
                    view.setText(current ? "✓ " + host.getName() : host.getName());
                    // The selected state lets a state-list background or text colour pick out the
                    // current host.
                    view.setSelected(current);
                    view.setPadding(32, 24, 32, 24);
                    view.setOnClickListener(v -> listener.onItemClick(host.getPlay_host()));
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
