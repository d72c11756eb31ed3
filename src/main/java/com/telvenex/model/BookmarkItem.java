package com.telvenex.model;

public final class BookmarkItem {
	public String label = "";
	public String address = "";
	public String date = "";

	/** Constructor method */
	public BookmarkItem(String label, String address, String date) {
		this.label = label;
		this.address = address;
		this.date = date;
	}
}
