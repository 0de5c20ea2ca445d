/*
 * Holds an int code, a String msg and one record of String fields.
 */
package com.wellevex.yunyi.yizhibang.bean;

public class WxPayBean {

	public int code;

	public String msg;

	public WxPayData data;

	public class WxPayData {

		public String APP_ID;

		public String MCH_ID;

		public String API_KEY;

		public String notify_url;

		public String noncestr;

		public String out_trade_no; // 订单号
	}
}
