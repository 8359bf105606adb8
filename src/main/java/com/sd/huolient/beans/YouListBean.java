/*
 * List of related videos, which YouVideoListView shows by title.
 */
package com.sd.huolient.beans;

public class YouListBean extends BaseListBean<YouListItemBean> {
}
