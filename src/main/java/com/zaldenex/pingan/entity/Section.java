/*
 * Holds one section of a chapter: its id, name and parent chapter id, the same four question
 * counts as Chapter, a finished flag, a selection flag and the list of Question objects in it.
 */
package com.zaldenex.pingan.entity;

import java.io.Serializable;
import java.util.List;

public class Section implements Serializable {

	private static final long serialVersionUID = 1L;
	private int _id; //节ID
	private String sectionName; //节名称
	/**
	 * Holds the owning chapter's id; nothing here checks it against any Chapter object.
	 */
	private int parent_id;  //章ID
	private long total_count; //总题目数
	private long fault_count; //错误题目数
	private long right_count; //正确的题目数
	private long collection_count; //收藏题目数
	/**
	 * An int flag rather than a boolean, read back as that int by isFinished().
	 */
	private int isFinished; //是否该题已经执行完成了，相当于标志位，为界面的UI做提供
	/**
	 * Public and without accessors, so callers toggle it directly.
	 */
	public boolean isSelected; //是否选择
	/**
	 * Null after the no-arg constructor; the full constructor stores the caller's list reference,
	 * so later changes to that list show here.
	 */
	private List<Question> question_list; //题目列表
	
	/**
	 * Leaves all counts at 0 and all references null.
	 */
	public Section() {
	}
	

	public Section(int _id, String sectionName, int parent_id,
			long total_count, long fault_count, long right_count,
			long collection_count, int isFinished, boolean isSelected,
			List<Question> question_list) {
		super();
		this._id = _id;
		this.sectionName = sectionName;
		this.parent_id = parent_id;
		this.total_count = total_count;
		this.fault_count = fault_count;
		this.right_count = right_count;
		this.collection_count = collection_count;
		this.isFinished = isFinished;
		this.isSelected = isSelected;
		this.question_list = question_list;
	}


	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public int getParent_id() {
		return parent_id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	public long getTotal_count() {
		return total_count;
	}

	public void setTotal_count(long total_count) {
		this.total_count = total_count;
	}

	public long getRight_count() {
		return right_count;
	}

	public void setRight_count(long right_count) {
		this.right_count = right_count;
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
	
	public List<Question> getQuestion_list() {
		return question_list;
	}

	public void setQuestion_list(List<Question> question_list) {
		this.question_list = question_list;
	}

	public int isFinished() {
		return isFinished;
	}

	public void setFinished(int isFinished) {
		this.isFinished = isFinished;
	}
}
