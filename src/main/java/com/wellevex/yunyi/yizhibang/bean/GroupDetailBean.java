/*
 * Holds an int code, a String msg and one group record with both an id and a uid.
 */
package com.wellevex.yunyi.yizhibang.bean;

public class GroupDetailBean {

	public int code;

	public String msg;

	public GroupData data;

	public class GroupData {

		public int id;

		public int uid;

		public String icon;

		public String name;

		public int members;

		public String qrcode;

		public String die_time;

		public int is_mine;
	}
}
