/*
 * Holds an int code, a String msg and a list of id-title-date rows.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class FollowUpListsBean {

	public int code;

	public String msg;

	public List<ListData> data;

	public class ListData {

		public int id;

		public String title;

		public String date;

	}

}
