/*
 * Generic holder for one list of items, which is null when absent.
 */
package com.sd.huolient.beans;

import java.util.List;

public class BaseListBean<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
