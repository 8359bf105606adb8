/*
 * Holds a download link that can be relative, so YouDownloadView resolves it against the play
 * host.
 */
package com.sd.huolient.beans;

public class YouDownloadInfoBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
