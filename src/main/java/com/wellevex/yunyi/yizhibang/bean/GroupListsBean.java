/*
 * Holds an int code, an int total, a String msg and a list of groups, each carrying its own users
 * list.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class GroupListsBean {

	public int code;
	public int total;
	public String msg;

	public List<GroupList> data;

	public class GroupList {

		public int id;

		public String name;

		public int g_status;

		public int g_total;

		public List<UsersList> users;
	}

	/**
	 * Declared beside GroupList rather than inside it, so it is named GroupListsBean.UsersList.
	 */
	public class UsersList {

		public int uid;

		public String avatar;

		public String uname;


		public String company;

		public int province;

		public int city;

		public int indid;

		public String remark;

		public int update_ebrand;

		public int update_notice;
	}
}
