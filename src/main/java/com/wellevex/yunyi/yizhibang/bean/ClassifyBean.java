/*
 * Groups tag entries under tag_letter values, wrapped with an int code and a String msg.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class ClassifyBean {

	public int code;

	public String msg;

	public List<ClassifyData> data;

	public class ClassifyInfo {

		public String tag_name;

	}

	public class ClassifyData {

		public String tag_letter;

		public List<ClassifyInfo> info;
	}
}
