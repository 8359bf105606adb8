/*
 * Config payload that carries one play host entry with a name and a play_host.
 */
package com.sd.huolient.beans;

public class ConfigBean {

    private YouHostListItemBean you_host;

    public YouHostListItemBean getYou_host() {
        return you_host;
    }
}
