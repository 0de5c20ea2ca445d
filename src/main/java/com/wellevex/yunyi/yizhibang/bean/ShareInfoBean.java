/*
 * Holds an int code, a String msg and one title-description-url-image record.
 */
package com.wellevex.yunyi.yizhibang.bean;

public class ShareInfoBean {

	public int code;

	public String msg;

	public ShareData data;

	public class ShareData {

		public String title;

		public String description;

		public String url;

		public String image;
	}
}
