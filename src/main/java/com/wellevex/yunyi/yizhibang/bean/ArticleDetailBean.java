/*
 * Public-field holder pairing an int code and a String msg with one article record.
 */
package com.wellevex.yunyi.yizhibang.bean;

public class ArticleDetailBean {

	public int code;

	public String msg;

	public ArticleData data;

	public class ArticleData {

		public int id;

		public String title;

		public String date;

		public String content;

		public String industry;
	}
}
