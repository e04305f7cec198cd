/*
 * Creates the app's local SQLite schema when the database file is first opened: user details, the
 * subject and chapter tree, the question bank, per-user collection, error and redo lists, answer
 * totals and system settings.
 */
package com.zaldenex.pingan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**查询出来的数据，后期如果不需要更改其内容，则进行存储，是的下次不需要再去查请求和查库了
 * -----user
 * -----试题章节
 * -----试题库
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it calls
     * onUpgrade instead of onCreate on devices that already have the database.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "pingan.db";

    public DBHelper(Context context) {
        // A null cursor factory selects the default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the file does not yet exist, so edits to these statements do not reach
     * installed copies, and IF NOT EXISTS leaves any existing table untouched. User, Subject and
     * Question use INTEGER PRIMARY KEY without AUTOINCREMENT, so a supplied _id is stored as
     * given; the other tables generate their own ids and never reuse them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	/* 用户信息  */
        db.execSQL("CREATE TABLE IF NOT EXISTS User(" +
                "_id INTEGER PRIMARY KEY , UserName VARCHAR, UserAccount VARCHAR," +
                " UserPwd VARCHAR,UserDate date,UserState CHAR(1),UserRzDate date,UserCode VARCHAR,Day VARCHAR)");
    	/* 历次考试科目和章节表 */
        db.execSQL("CREATE TABLE IF NOT EXISTS Subject(" +
        		"_id INTEGER PRIMARY KEY, " +
        		"SubjectName VARCHAR, Grade INTEGER, ParentId INTEGER)");
    	/* 题库表 */
        db.execSQL("CREATE TABLE IF NOT EXISTS Question(" +
        		"_id INTEGER PRIMARY KEY, Question VARCHAR," +
        		" Answer VARCHAR, QuestionType CHAR(1),SectionId INTEGER," +
        		"ChapterId INTEGER,OptionA VARCHAR,OptionB VARCHAR,OptionC VARCHAR," +
        		"OptionD VARCHAR,OptionE VARCHAR,OptionF VARCHAR,OptionG VARCHAR," +
        		"OptionH VARCHAR,OptionI VARCHAR,OptionJ VARCHAR)");
    	/* 收藏表 */
        db.execSQL("CREATE TABLE IF NOT EXISTS Collection(" +
        		"_id INTEGER PRIMARY KEY AUTOINCREMENT, QuestionID INTEGER, UserId INTEGER, " +
        		"ChapterId INTEGER,ChapterName VARCHAR,SectionId INTEGER," +
        		"SectionName VARCHAR,isWrited BOOLEAN)");
    	/* 错题集 */
        db.execSQL("CREATE TABLE IF NOT EXISTS Error(" +
        		"_id INTEGER PRIMARY KEY AUTOINCREMENT, QuestionID INTEGER, " +
        		"UserId INTEGER, ChapterId INTEGER,ChapterName VARCHAR," +
        		"SectionId INTEGER,SectionName VARCHAR,isWrited BOOLEAN)");
    	/* 再做一次集 */
        db.execSQL("CREATE TABLE IF NOT EXISTS Rejoin(" +
        		"_id INTEGER PRIMARY KEY AUTOINCREMENT, QuestionID INTEGER, " +
        		"UserId INTEGER, ChapterId INTEGER,ChapterName VARCHAR," +
        		"SectionId INTEGER,SectionName VARCHAR,isWrited BOOLEAN)");
    	/* 做题汇总表 */
        db.execSQL("CREATE TABLE IF NOT EXISTS Total(" +
        		"_id INTEGER PRIMARY KEY AUTOINCREMENT, AnswerQuestion INTEGER, " +
        		"AnswerRight INTEGER, AnswerWrong INTEGER,UserId INTEGER)");
    	/* 针对系统而设置的表  */
        db.execSQL("CREATE TABLE IF NOT EXISTS System(" +
        		"_id INTEGER PRIMARY KEY AUTOINCREMENT, QuestionID INTEGER, " +
        		"LastUpdateTime VARCHAR, UserId INTEGER,LastSubject VARCHAR," +
        		"SubjectId INTEGER)");
    }

    /**
     * Leaves existing tables as they are, so a version bump alone changes no schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
