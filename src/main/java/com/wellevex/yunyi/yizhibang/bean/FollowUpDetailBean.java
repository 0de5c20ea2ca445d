/*
 * Holds an int code, a String msg and one detail record.
 */
package com.wellevex.yunyi.yizhibang.bean;

public class FollowUpDetailBean {

	public int code;

	public String msg;

	public DetailData data;

	public class DetailData {

		public int id;

		public String title;

		public String date;

		public String content;
	}

}
