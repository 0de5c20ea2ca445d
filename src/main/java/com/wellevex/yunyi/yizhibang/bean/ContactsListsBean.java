/*
 * Holds an int code, a String msg and a list of contact rows.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class ContactsListsBean {

	public int code;

	public String msg;

	public List<ContactsData> data;

	public class ContactsData {

		public int uid;

		public String avatar;

		public String uname;


		public String company;

		public int province;

		public int city;

		public int indid;

		public String remark;

		/**
		 * Both update flags are ints and read 0 when unset.
		 */
		public int update_ebrand;

		public int update_notice;
	}

}
