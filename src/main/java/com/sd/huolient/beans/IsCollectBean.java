/*
 * Favourite state held as a string, and the tests read "1" from it.
 */
package com.sd.huolient.beans;

public class IsCollectBean {

    private String is_fav;

    public String getIs_fav() {
        return is_fav;
    }
}
