package com.wellevex.yunyi.yizhibang.db;

/**
 * One notebook row as filled by NotebookDao.fetchValue. All four fields hold raw strings from
 * cursor columns 2 to 5, and any field never set stays null.
 */
public class Mode {
	private String content;
	private String data;
	private String days;
	private String winder;

	/**
	 * @return the cONTENT
	 */
	public String getCONTENT() {
		return content;
	}

	/**
	 * @param cONTENT
	 *            the cONTENT to set
	 */
	public void setCONTENT(String cONTENT) {
		this.content = cONTENT;
	}

	/**
	 * @return the dATA
	 */
	public String getDATA() {
		return data;
	}

	/**
	 * @param dATA
	 *            the dATA to set
	 */
	public void setDATA(String dATA) {
		this.data = dATA;
	}

	/**
	 * @return the dAYS
	 */
	public String getDAYS() {
		return days;
	}

	/**
	 * @param dAYS
	 *            the dAYS to set
	 */
	public void setDAYS(String dAYS) {
		this.days = dAYS;
	}

	/**
	 * @return the wINDER
	 */
	public String getWINDER() {
		return winder;
	}

	/**
	 * @param wINDER
	 *            the wINDER to set
	 */
	public void setWINDER(String wINDER) {
		this.winder = wINDER;
	}

}
