/*
 * Holds an int code, a String msg and a list of contact rows with int flags and a sortKey.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class InviteFriendsBean {

	public int code;

	public String msg;

	public List<FriendsData> data;

	public class FriendsData {

		public int uid;

		public String avatar;

		public String name;

		public long phone;

		public int is_register;

		public int is_mine;

		public String sortKey;
	}

}
