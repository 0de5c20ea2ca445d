/*
 * Public-field holder with no logic: an int code, a String msg and a list of group entries.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class AddGroupListsBean {

	public int code;

	public String msg;

	public List<ListData> data;

	public class ListData {

		public int id;

		public String icon;

		public String name;

		public int members;

		public String die_time;

		public int is_mine;
	}
}
