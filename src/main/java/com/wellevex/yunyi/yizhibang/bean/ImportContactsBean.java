/*
 * Holds code, msg and a list of contact rows.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class ImportContactsBean {

	public int code;

	public String msg;

	public List<ContactData> data;

	public class ContactData {

		public String name;

		/**
		 * A long holds digits only, so a leading zero or a plus sign cannot survive here.
		 */
		public long phone;

		public String avatar;
	}

}
