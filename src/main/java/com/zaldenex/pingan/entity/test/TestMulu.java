/*
 * Catalogue entry for one chapter or one section. Gson also fills these String fields from JSON
 * numbers, so ids compare as text, for example "11" and not 11.
 */
package com.zaldenex.pingan.entity.test;

/**
 * 章节目录: Grade 0为章, 1为节, 节的ParentId为所属章的Id
 */
public class TestMulu {

	public String Id;

	public String SubjectName;

	public String Grade;

	public String ParentId;

	public String getId() {
		return Id;
	}

	public String getSubjectName() {
		return SubjectName;
	}

	public String getGrade() {
		return Grade;
	}

	public String getParentId() {
		return ParentId;
	}

}
