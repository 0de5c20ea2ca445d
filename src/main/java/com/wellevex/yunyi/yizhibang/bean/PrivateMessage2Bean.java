/*
 * Besides code, msg and a list of message rows, four further fields sit at the top level rather
 * than inside data.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class PrivateMessage2Bean {

    public String avatar;
    public String name;
	public int added;
    public String company;

	public int code;

	public String msg;

	public List<PrivateData> data;

	public class PrivateData {

		public int id;

		public int from_uid;

		public int to_uid;

		public String say;

		public String time;

	}

}
