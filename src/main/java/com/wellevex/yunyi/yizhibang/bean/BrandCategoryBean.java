/*
 * Holds an int code, a String msg and a list of category entries.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class BrandCategoryBean {

	public int code;

	public String msg;

	public List<CategoryData> data;

	public class CategoryData {

		public int id;

		public String name;

		public String thumb;
	}
}
