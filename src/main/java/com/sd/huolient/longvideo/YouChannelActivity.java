/*
 * Shows one channel's videos as a plain text list. start() packs the channel id and name into the
 * intent. onCreate reads them back, sets the name as the title and requests the channel's list.
 * When the list arrives it fills an adapter with the titles. A tap looks up the item at the same
 * position in that list and opens the player with the item and the channel.
 */
package com.sd.huolient.longvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sd.huolient.beans.YouChannelListBean;
import com.sd.huolient.beans.YouListItemBean;
import com.sd.huolient.globalstatic.BaseActivity;

import app.api.request.HuolientApiRequests;
import app.api.request.ResponseObserver;
import app.shared.core.util.ToastUtils;

/**
 * One channel's videos, titled with its name; a tap opens the player.
 */
public class YouChannelActivity extends BaseActivity {

    /**
     * The extra keys written here must match the ones onCreate reads. If they differ, the id and
     * name arrive as null.
     */
    public static void start(Context context, String channelId, String channelName) {
        Intent intent = new Intent(context, YouChannelActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("channel_name", channelName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is null if the activity was started without start().
        String channelId = getIntent().getStringExtra("channel_id");
        String channelName = getIntent().getStringExtra("channel_name");
        setTitle(channelName);
        ListView listView = new ListView(this);
        // The list stays empty until the answer arrives, and on an error it stays empty for good.
        setContentView(listView);
        HuolientApiRequests.getYouChannelInfo(this, channelId, new ResponseObserver<YouChannelListBean>(this) {
            @Override
            public void onSuccess(YouChannelListBean data) {
                // A null payload or list leaves the screen blank and attaches no click handler.
                if (data == null || data.getList() == null) {
                    return;
                }
                // Titles are added in list order, so adapter position n is item n of
                // data.getList(). The click handler depends on that.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(YouChannelActivity.this, android.R.layout.simple_list_item_1);
                for (YouListItemBean item : data.getList()) {
                    adapter.add(item.getTitle());
                }
                listView.setAdapter(adapter);
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    // Reads from the same list the adapter was built from. For example, tapping
                    // the third row opens getList().get(2).
                    YouListItemBean item = data.getList().get(position);
                    // Passes -1 and false in the fixed slots and null where no value is known. The
                    // channel id and name are forwarded so the player has them.
                    LongVideoPlayerActivity.startWithDetails(YouChannelActivity.this, item.getId(), -1, false,
                            item.getTitle(), null, -1, channelId, channelName);
                });
            }

            @Override
            public void onError(Throwable e, String msg) {
                ToastUtils.show(msg);
            }
        });
    }
}
