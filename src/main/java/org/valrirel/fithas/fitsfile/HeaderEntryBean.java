package org.valrirel.fithas.fitsfile;

/**
 * One header card: its keyword, its value and the comment after the '/'.
 */
public class HeaderEntryBean {
	/**
	 * Only the keyword has a setter; value and comment stay as given to the constructor.
	 */
	private String key;
	private String value;
	private String comment;

	public HeaderEntryBean(String key, String value, String comment) {
		this.key = key;
		this.value = value;
		this.comment = comment;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public String getComment() {
		return comment;
	}
}
