/*
 * Holds an int code, a String msg and a list of id-title-url entries.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class HelpBean {

	public int code;

	public String msg;

	public List<HelpData> data;

	public class HelpData {

		public int id;

		public String title;

		public String url;
	}

}
