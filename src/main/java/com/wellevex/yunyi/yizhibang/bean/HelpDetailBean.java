/*
 * Holds an int code, a String msg and one help record.
 */
package com.wellevex.yunyi.yizhibang.bean;

public class HelpDetailBean {

	public int code;

	public String msg;

	public DetailData data;

	public class DetailData {

		public int id;

		public String title;

		public String content;
	}

}
