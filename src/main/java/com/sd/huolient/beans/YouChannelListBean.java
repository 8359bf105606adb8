/*
 * List of videos for one channel, which YouChannelActivity shows by title.
 */
package com.sd.huolient.beans;

public class YouChannelListBean extends BaseListBean<YouListItemBean> {
}
