/*
 * Holds an int code, a String msg and a list of user rows.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class GroupUsersBean {

	public int code;

	public String msg;

	public List<UserData> data;

	public class UserData {

		public int uid;

		public String avatar;

		public String uname;

		public String company;

	}

}
