/*
 * Holds an int code, a String msg, a list of message rows and a top-level systemUnreaed String.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class InformationCenterBean {

	public int code;

	public String msg;

	public List<InformationData> data;

	public String systemUnreaed;

	public class InformationData {

		public String avatar;

		public int from_uid;

		public String name;

		public String say;
		public String time;

		/**
		 * Held as a String, not as an int.
		 */
		public String unread;
	}


}
