/*
 * Holds the downloadable formats of one video together with its channel id and name.
 * YouDownloadView shows one row per format and sends the format's id back when that row is tapped.
 */
package com.sd.huolient.beans;

import java.util.List;

public class VideoFormatBean {

    private String channel_id;
    private String channel_name;
    /**
     * Can be null, and YouDownloadView checks for that before it iterates.
     */
    private List<Format> formats;

    /**
     * The id is what the download request sends, and the name is only the row label.
     */
    public static class Format {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public List<Format> getFormats() {
        return formats;
    }
}
