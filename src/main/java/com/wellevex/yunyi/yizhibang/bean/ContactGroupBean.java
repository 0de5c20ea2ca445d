/*
 * Holds an int code, a String msg and a list of id-name group pairs.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class ContactGroupBean {

	public int code;

	public String msg;

	public List<GroupData> data;

	public class GroupData {

		public int id;

		public String name;
	}

}
