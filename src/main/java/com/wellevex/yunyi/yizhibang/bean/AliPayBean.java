/*
 * Holds an int code, a String msg and a single String payload.
 */
package com.wellevex.yunyi.yizhibang.bean;

public class AliPayBean {

	public int code;

	public String msg;

	public String data;
}
