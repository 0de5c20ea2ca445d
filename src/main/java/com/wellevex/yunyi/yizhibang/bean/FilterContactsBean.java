/*
 * Holds an int code, a String msg and a list of short contact rows.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class FilterContactsBean {

	public int code;

	public String msg;

	public List<ContactsData> data;

	public class ContactsData {
		public int uid;

		public String avatar;

		public String uname;

		public String company;

		public String remark;
	}

}
