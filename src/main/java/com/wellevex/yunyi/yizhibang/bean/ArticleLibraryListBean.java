/*
 * Holds an int code, a String msg and a list of article entries; data stays null until assigned.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class ArticleLibraryListBean {

	public int code;

	public String msg;

	public List<LibraryData> data;

	public class LibraryData {

		public int id;

		public String title;

		public String description;

		public String date;

		public String url;

		public String thumb;

		public String industry;
	}
}
