/*
 * Empty type with no fields or methods, so it carries no data.
 */
package com.sd.huolient.beans;

public class PrizeListBean {
}
