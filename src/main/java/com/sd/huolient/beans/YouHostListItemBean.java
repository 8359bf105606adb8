/*
 * One play host: the name is the label shown, and play_host is the value that gets compared and
 * handed on.
 */
package com.sd.huolient.beans;

public class YouHostListItemBean {

    private String play_host;
    private String name;

    public String getPlay_host() {
        return play_host;
    }

    public String getName() {
        return name;
    }
}
