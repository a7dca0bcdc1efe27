/*
 * Describes one sort option as a sortType code, a display sortTitle and an index, with the
 * constructor defaulting them to "", "" and 0; SortDataEntity keeps a list of these.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

public class SortEntity extends BaseForm {
	private String sortType;
	private String sortTitle;
	private int index;

	public SortEntity() {
		super();
		this.sortType = "";
		this.sortTitle = "";
		this.index = 0;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public String getSortTitle() {
		return sortTitle;
	}

	public void setSortTitle(String sortTitle) {
		this.sortTitle = sortTitle;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
