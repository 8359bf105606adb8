/*
 * Has no setters, so it is filled by deserialization; the tests build one through a Gson round
 * trip. Each page call sends only its own subset of these fields plus source. For example, the
 * channel page sends channel_id, continuation, itct, checksum and page_cl, while the search page
 * sends words, sp, itct, token, id_token, page_cl, variants_checksum and xsrf_token. itct goes
 * with every page type.
 */
package com.sd.huolient.beans;

/**
 * The paging fields that came with a You page, sent back to get the next one.
 */
public class YouPageParamsBean {

    private String words;
    private String sp;
    private String itct;
    private String token;
    private String id_token;
    private String page_cl;
    private String variants_checksum;
    private String xsrf_token;
    private String channel_id;
    private String continuation;
    private String checksum;
    private String id;

    public String getWords() {
        return words;
    }

    public String getSp() {
        return sp;
    }

    public String getItct() {
        return itct;
    }

    public String getToken() {
        return token;
    }

    public String getId_token() {
        return id_token;
    }

    public String getPage_cl() {
        return page_cl;
    }

    public String getVariants_checksum() {
        return variants_checksum;
    }

    public String getXsrf_token() {
        return xsrf_token;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getContinuation() {
        return continuation;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getId() {
        return id;
    }
}
