/*
 * Holds one chapter: its id and name, question counts for total, wrong, right and collected
 * questions, a finished flag, a selection flag and its list of Section objects. The constructors
 * only copy values, with no checks.
 */
package com.zaldenex.pingan.entity;

import java.io.Serializable;
import java.util.List;

public class Chapter implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private int _id; //章ID
	private String chapterName; //章名称
	private long total_count ; //总题目数
	private long fault_count; //错误题目数
	private long right_count; //正确的题目数
	private long collection_count; //收藏题目数
	/**
	 * Stored as an int, not a boolean; isFinished and setFinished read and write it as an int,
	 * with no range check.
	 */
	private int isFinished; //是否该题已经执行完成了，相当于标志位，为界面的UI做提供
	/**
	 * Public with no accessors, so callers read and set it directly.
	 */
	public boolean isSelected; //是否选择
	/**
	 * Stays null after the no-arg constructor, so callers must set it before iterating.
	 */
	private List<Section> section_list; //节列表
	
	
	/**
	 * Leaves every count at 0, isFinished at 0, isSelected false and both references null.
	 */
	public Chapter() {
	}
	
	public Chapter(int _id, String chapterName, long total_count, long fault_count, long right_count,
			long collection_count, int isFinished, boolean isSelected, List<Section> section_list) {
		super();
		this._id = _id;
		this.chapterName = chapterName;
		this.total_count = total_count;
		this.fault_count = fault_count;
		this.right_count = right_count;
		this.collection_count = collection_count;
		this.isFinished = isFinished;
		this.isSelected = isSelected;
		this.section_list = section_list;
	}

	public long getTotal_count() {
		return total_count;
	}

	public void setTotal_count(long total_count) {
		this.total_count = total_count;
	}

	public long getFault_count() {
		return fault_count;
	}

	public void setFault_count(long fault_count) {
		this.fault_count = fault_count;
	}

	public long getCollection_count() {
		return collection_count;
	}

	public void setCollection_count(long collection_count) {
		this.collection_count = collection_count;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public long getRight_count() {
		return right_count;
	}

	public void setRight_count(long right_count) {
		this.right_count = right_count;
	}

	public List<Section> getSection_list() {
		return section_list;
	}

	public void setSection_list(List<Section> section_list) {
		this.section_list = section_list;
	}

	public int isFinished() {
		return isFinished;
	}

	public void setFinished(int isFinished) {
		this.isFinished = isFinished;
	}
	
}
