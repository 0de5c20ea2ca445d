/*
 * Holds an int code, a String msg and a String payload.
 */
package com.wellevex.yunyi.yizhibang.bean;

public class NetBaseBean {
	public int code;

	public String msg;

	public String data;
}
