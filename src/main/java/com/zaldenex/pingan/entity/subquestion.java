/*
 * Holds one entry of a question's sub-question list: two strings, qshead and qstitle, and an int
 * state, each with a plain accessor.
 */
package com.zaldenex.pingan.entity;

import java.io.Serializable;

public class subquestion implements Serializable{
	private static final long serialVersionUID = 1L;
	private String qshead;
	private String qstitle;
	/**
	 * A plain int with no range check, left at 0 by the no-arg constructor.
	 */
	private int state;
	public subquestion() {
	}
	public subquestion(String qshead, String qstitle, int state) {
		super();
		this.qshead = qshead;
		this.qstitle = qstitle;
		this.state = state;
	}
	
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getQshead() {
		return qshead;
	}
	public void setQshead(String qshead) {
		this.qshead = qshead;
	}
	public String getQstitle() {
		return qstitle;
	}
	public void setQstitle(String qstitle) {
		this.qstitle = qstitle;
	}
	
}
