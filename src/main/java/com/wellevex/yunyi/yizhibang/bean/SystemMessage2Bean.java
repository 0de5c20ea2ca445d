/*
 * Holds an int code, a String msg and a list of message rows, each with an int status and an int
 * source_id.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class SystemMessage2Bean {

	public int code;

	public String msg;

	public List<SystemMessageData> data;

	public class SystemMessageData {

		public int id;

		public int status;

		public String title;

		public String date;

		public String type;

		public int source_id;
	}

}
