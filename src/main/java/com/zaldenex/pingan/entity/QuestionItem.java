/*
 * Holds one question with its answer, type string, section and chapter ids, a list of subquestion
 * objects and a flag for whether it has been done. The two constructors differ only in setting
 * that flag.
 */
package com.zaldenex.pingan.entity;

import java.io.Serializable;
import java.util.List;

public class QuestionItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private int id;
	private String question;
	private String answer;
	private String questiontype;
	/**
	 * sectionid and chapterid are plain ints; nothing here checks them against any Section or
	 * Chapter.
	 */
	private int  sectionid; 
	private int chapterid;
	/**
	 * Null after the no-arg constructor; the other constructors store the given list reference as
	 * passed, so later changes to that list show here.
	 */
	private List<subquestion> subquestions;
	/**
	 * Defaults to false, which is also what the seven-argument constructor leaves it as.
	 */
	private boolean iswrited; //是否做过
	
	public QuestionItem() {
	}
	
	/**
	 * Leaves iswrited false; use the eight-argument form to set it.
	 */
	public QuestionItem(int id, String question, String answer, String questiontype,
			int sectionid, int chapterid, List<subquestion> subquestions) {
		super();
		this.id = id;
		this.question = question;
		this.answer = answer;
		this.questiontype = questiontype;
		this.sectionid = sectionid;
		this.chapterid = chapterid;
		this.subquestions = subquestions;
	}
	
	public QuestionItem(int id, String question, String answer, String questiontype,
			int sectionid, int chapterid, List<subquestion> subquestions,boolean iswrited) {
		super();
		this.id = id;
		this.question = question;
		this.answer = answer;
		this.questiontype = questiontype;
		this.sectionid = sectionid;
		this.chapterid = chapterid;
		this.subquestions = subquestions;
		this.iswrited = iswrited;
	}
	
	public boolean isIswrited() {
		return iswrited;
	}

	public void setIswrited(boolean iswrited) {
		this.iswrited = iswrited;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	/**
	 * questiontype is a free-form string, and nothing here limits its values.
	 */
	public String getQuestiontype() {
		return questiontype;
	}
	public void setQuestiontype(String questiontype) {
		this.questiontype = questiontype;
	}
	public int getSectionid() {
		return sectionid;
	}
	public void setSectionid(int sectionid) {
		this.sectionid = sectionid;
	}
	public int getChapterid() {
		return chapterid;
	}
	public void setChapterid(int chapterid) {
		this.chapterid = chapterid;
	}
	public List<subquestion> getSubquestions() {
		return subquestions;
	}
	public void setSubquestions(List<subquestion> subquestions) {
		this.subquestions = subquestions;
	}
}
