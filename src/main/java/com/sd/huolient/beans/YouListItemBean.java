/*
 * One video: the id opens the player and the title labels the row.
 */
package com.sd.huolient.beans;

public class YouListItemBean {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
