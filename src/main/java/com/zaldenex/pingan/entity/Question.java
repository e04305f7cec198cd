/*
 * One question-bank row, filled by Gson from JSON whose keys must match the field names exactly,
 * such as _id, chapter_id and questiontype. It implements Serializable so a whole row can travel
 * in an Intent or Bundle. Options are fixed slots A to J; a row fills the ones it uses and leaves
 * the rest null, so a true/false row sets only optionA and optionB.
 */
package com.zaldenex.pingan.entity;

import java.io.Serializable;

/**
 * Table Question Description:题库表,questiontype 0:单选题,1:判断题,2:多选题
 */
public class Question implements Serializable {

	/**
	 * Fixed so that serialized rows stay readable while the fields keep the same names and types.
	 */
	private static final long serialVersionUID = 1L;

	private int _id;
	private String question;
	/**
	 * Holds option letters; a multiple-choice answer joins them with commas, for example "A,C".
	 */
	private String answer;
	/**
	 * Held as text, so compare it with "0", "1" or "2", not with ints.
	 */
	private String questiontype;
	/**
	 * Together with section_id, these must equal the Id of a chapter entry and a section entry in
	 * the TestMulu catalogue.
	 */
	private int chapter_id;
	private int section_id;
	private String optionA;
	private String optionB;
	private String optionC;
	private String optionD;
	private String optionE;
	private String optionF;
	private String optionG;
	private String optionH;
	private String optionI;
	private String optionJ;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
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

	public String getQuestiontype() {
		return questiontype;
	}

	public void setQuestiontype(String questiontype) {
		this.questiontype = questiontype;
	}

	public int getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(int chapter_id) {
		this.chapter_id = chapter_id;
	}

	public int getSection_id() {
		return section_id;
	}

	public void setSection_id(int section_id) {
		this.section_id = section_id;
	}

	public String getOptionA() {
		return optionA;
	}

	public void setOptionA(String optionA) {
		this.optionA = optionA;
	}

	public String getOptionB() {
		return optionB;
	}

	public void setOptionB(String optionB) {
		this.optionB = optionB;
	}

	public String getOptionC() {
		return optionC;
	}

	public void setOptionC(String optionC) {
		this.optionC = optionC;
	}

	public String getOptionD() {
		return optionD;
	}

	public void setOptionD(String optionD) {
		this.optionD = optionD;
	}

	public String getOptionE() {
		return optionE;
	}

	public void setOptionE(String optionE) {
		this.optionE = optionE;
	}

	public String getOptionF() {
		return optionF;
	}

	public void setOptionF(String optionF) {
		this.optionF = optionF;
	}

	public String getOptionG() {
		return optionG;
	}

	public void setOptionG(String optionG) {
		this.optionG = optionG;
	}

	public String getOptionH() {
		return optionH;
	}

	public void setOptionH(String optionH) {
		this.optionH = optionH;
	}

	public String getOptionI() {
		return optionI;
	}

	public void setOptionI(String optionI) {
		this.optionI = optionI;
	}

	public String getOptionJ() {
		return optionJ;
	}

	public void setOptionJ(String optionJ) {
		this.optionJ = optionJ;
	}

}
