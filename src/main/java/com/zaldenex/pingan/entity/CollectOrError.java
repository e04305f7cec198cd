/*
 * Holds one collected or wrongly answered question for a user, together with the chapter and
 * section it came from, through plain accessors.
 */
package com.zaldenex.pingan.entity;

import java.io.Serializable;

/**
 * 收藏题或错题的记录
 */
public class CollectOrError implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Field names follow the columns of the Collection and Error tables, with Id standing for _id;
	 * the isWrited column has no field here.
	 */
	private int Id;
	
	private int QuestionID;
	
	private int UserId;
	
	private int ChapterId;
	
	private String ChapterName;
	
	private int  SectionId ;
	
	private String SectionName;

	public CollectOrError() {
	}

	/**
	 * Assigns the fields through unqualified names, which works because each parameter starts
	 * lowercase while its field starts uppercase; only id is written with this.
	 */
	public CollectOrError(int id, int questionID, int userId, int chapterId,
			String chapterName, int sectionId, String sectionName) {
		super();
		this.Id = id;
		QuestionID = questionID;
		UserId = userId;
		ChapterId = chapterId;
		ChapterName = chapterName;
		SectionId = sectionId;
		SectionName = sectionName;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		this.Id = id;
	}

	public int getQuestionID() {
		return QuestionID;
	}

	public void setQuestionID(int questionID) {
		QuestionID = questionID;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public int getChapterId() {
		return ChapterId;
	}

	public void setChapterId(int chapterId) {
		ChapterId = chapterId;
	}

	public String getChapterName() {
		return ChapterName;
	}

	public void setChapterName(String chapterName) {
		ChapterName = chapterName;
	}

	public int getSectionId() {
		return SectionId;
	}

	public void setSectionId(int sectionId) {
		SectionId = sectionId;
	}

	public String getSectionName() {
		return SectionName;
	}

	public void setSectionName(String sectionName) {
		SectionName = sectionName;
	}
	
}
