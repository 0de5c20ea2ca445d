/*
 * Holds an int code, a String msg and a list of article entries.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class BrandArticleListBean {

	public int code;

	public String msg;

	public List<ArticleData> data;

	public class ArticleData {

		public int id;

		public String category;

		/**
		 * A plain int, so it reads 0 whenever unset.
		 */
		public int status;

		public String title;

		public String description;

		public String thumb;

		public String url;

		public int sort;
	}
}
