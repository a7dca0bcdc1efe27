/*
 * Holds the state of a goods sort and filter selection: two indices, a sort type code, a type
 * filter, a title text, and the lists of SortEntity options and GoodsTypeEntity types to choose
 * from. The constructor sets both indices to 0, the title to "全部分类", the sort type to "jxDesc",
 * the type to "" and both lists to new empty ArrayLists.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

public class SortDataEntity extends BaseForm {
	private int selectIndex;
	private int sortIndex;
	private String sortType;
	private String type;
	private String textTitle;

	public String getTextTitle() {
		return textTitle;
	}

	public void setTextTitle(String textTitle) {
		this.textTitle = textTitle;
	}

	public List<SortEntity> getMySort() {
		return mySort;
	}

	public void setMySort(List<SortEntity> mySort) {
		this.mySort = mySort;
	}

	public List<GoodsTypeEntity> getMyType() {
		return myType;
	}

	public void setMyType(List<GoodsTypeEntity> myType) {
		this.myType = myType;
	}

	/**
	 * Declared after their accessors, which Java allows; the constructor still initialises them.
	 */
	private List<SortEntity> mySort;

	private List<GoodsTypeEntity> myType;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public SortDataEntity() {
		super();
		this.selectIndex = 0;
		this.sortIndex = 0;
		// Starting values: selectIndex and sortIndex 0, sortType "jxDesc", type "".
		this.textTitle = "全部分类";
		this.sortType = "jxDesc";
		this.type = "";
		this.mySort = new ArrayList<SortEntity>();
		this.myType = new ArrayList<GoodsTypeEntity>();
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

}
