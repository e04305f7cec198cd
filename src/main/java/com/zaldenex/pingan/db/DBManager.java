/*
 * Wraps one SQLite database in a process-wide singleton and serves chapters (Subject rows with
 * Grade 0), sections (Grade 1), questions, users, and per-user Error, Rejoin and Collection
 * records. Most per-user reads and writes take the current user id from shared preferences under
 * "userid", defaulting to "-1". Chapter listing runs from getAllChapters through the chapter count
 * helpers into getSectionsByChpaterid and the section count helpers, then posts each page to a
 * Handler. Most methods catch Exception, print it and return a default such as 0, null, an empty
 * list, -1 or false, so callers see failures only through those values.
 */
package com.zaldenex.pingan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zaldenex.pingan.ChapterSectionActivity;
import com.zaldenex.pingan.entity.Chapter;
import com.zaldenex.pingan.entity.CollectOrError;
import com.zaldenex.pingan.entity.Question;
import com.zaldenex.pingan.entity.QuestionItem;
import com.zaldenex.pingan.entity.Section;
import com.zaldenex.pingan.entity.User;
import com.zaldenex.pingan.entity.subquestion;
import com.zaldenex.pingan.entity.test.TestMulu;
import com.zaldenex.pingan.util.LogUtil;
import com.zaldenex.pingan.util.SharePrefrenceUtil;
import com.zaldenex.pingan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DBManager {
	/**
	 * The one connection every method uses. It is opened in the constructor and released only by
	 * closeDB.
	 */
	private SQLiteDatabase db;
	private DBHelper helper;
	/**
	 * The shared instance built by getInstance. It is cleared only by setmInstanceNull.
	 */
	private static DBManager mInstance;
	/**
	 * The constructor sets isWrite and isRead together: both true when a writable handle opened,
	 * false and true after the read-only fallback.
	 */
	private boolean isWrite;
	private boolean isRead;
	private Context context;
	/**
	 * The context passed here is kept and used for every later shared-preferences lookup of the
	 * user id.
	 */
	private DBManager(Context context) {
		this.helper = new DBHelper(context);
		this.context=context;
		try {
			// If opening for writing throws, the catch below opens a readable handle instead.
			// Insert, update and delete calls made on it then fail inside their own try blocks and
			// return -1 or false.
			db = helper.getWritableDatabase();
			isWrite=true;
			isRead=true;
		} catch (Exception e) {
			// 无法写入时退回只读
			db = helper.getReadableDatabase();
			isWrite=false;
			isRead=true;
		}

	}

	/**
	 * Double-checked creation under the class lock. Only the first caller's context is used; the
	 * context argument of every later call is ignored while an instance exists.
	 */
	public static DBManager getInstance(Context context) {
		if (mInstance == null) {
			synchronized (DBManager.class) {
				if (mInstance == null) {
					mInstance = new DBManager(context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * Drops the singleton reference without closing db, so the next getInstance opens a new helper
	 * and connection. Call closeDB first if the old handle should be released.
	 */
	public void setmInstanceNull() {
		mInstance = null;
	}

	/**
	 * Locks on this instance, not on DBManager.class, so it does not wait for a getAllChapters or
	 * getSectionsByChpaterid call in progress.
	 */
	public synchronized void closeDB() {
		if (db != null) {
			db.close();
		}

	}

	/**
	 * Rows per page in getAllChapters. It feeds both the page-count bound and the LIMIT offset.
	 */
	private int pagecount = 10;

	/**
	 * Counts top-level chapters (Grade 0). getAllChapters uses the result to decide how many pages
	 * to request.
	 */
	public long getAllChapterCount() {
		Long count = 0L;
		Cursor c = null;
		try {
			String sql = "select count(*) from Subject where Grade=?";
			c = db.rawQuery(sql, new String[] { "0" });
			if (c != null && c.moveToNext()) {
				count = c.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return count;
	}

	/**
	 * 分页获得所有章节，每页通过handler发送
	 */
	public void getAllChapters(int from, Handler mhandler) {
		// Takes the same class lock as getSectionsByChpaterid. The nested call below re-enters it,
		// since Java monitors are reentrant.
		synchronized (DBManager.class) {
			try {
				long chaptercount = getAllChapterCount();
				// Bound is count / pagecount + 1. For example, 25 chapters give 3 pages at offsets
				// 0, 10 and 20. 20 chapters also give 3 pages, and the third comes back empty and
				// ends the method at the check below.
				for (long page = 0; page < chaptercount / pagecount + 1; page++) {
					// ChapterSectionActivity.isContinue is read before each page and each row.
					// Once it is false, loading stops and nothing more is posted.
					if (!ChapterSectionActivity.isContinue) {
						return;
					}
					List<Chapter> chpaters = new ArrayList<Chapter>();
					String sql = "select * from Subject where Grade=? limit ?,?";
					// The LIMIT arguments are offset and row count. Page 2 binds "20" and "10" and
					// reads chapters 21 to 30.
					Cursor c = db.rawQuery(sql, new String[] { "0",
							String.valueOf(pagecount * page),
							String.valueOf(pagecount) });
					// An empty page returns from the whole method rather than skipping the page,
					// so later pages are never requested.
					if (c == null || c.getCount() == 0) {
						c.close();
						return;
					}
					// The user id is read once per page and passed to the error and collection
					// counters. The Rejoin counters read it again themselves.
					String userid = (String) SharePrefrenceUtil.getParam(
							context, "userid", "-1");
					while (c.moveToNext() && ChapterSectionActivity.isContinue) {
						Chapter chapter = new Chapter();
						int _id = c.getInt(c.getColumnIndex("_id"));
						String chapterName = c.getString(c
								.getColumnIndex("SubjectName"));
						chapter.set_id(_id);
						chapter.setChapterName(chapterName);
						// from picks which counts are filled: 0 progress state, 1 error count, 2
						// collection count, 3 total, error and correct counts.
						switch (from) {
						case 0:// 全部
							long total_count = getCountByChapterId(_id);
							chapter.setTotal_count(total_count);
							// Progress is measured as Error rows plus Rejoin rows for this chapter
							// and user.
							int DoneCount = (int) (getFaultCount(_id, userid) +getRightCountByChpaterid(_id));
							// Traced with total 30: done 0 gives 2, done 12 gives 1, done 30 gives
							// 0. A done count above the total also stays at 1, because only exact
							// equality yields 0.
							int isFinished = 1;// 未完成
							if (DoneCount == 0) {
								isFinished = 2;// 未开始
							} else {
								if (total_count == DoneCount) {
									isFinished = 0;// 已完成
								}
							}
							chapter.setFinished(isFinished);
							break;
						case 1:// 错误
							long fault_count = getFaultCount(_id, userid);
							chapter.setFault_count(fault_count);
							break;
						case 2:// 收藏
							long collection_count = getCollectionCount(_id,
									userid);
							chapter.setCollection_count(collection_count);
							break;
						case 3:// 统计
							total_count = getCountByChapterId(_id);
							chapter.setTotal_count(total_count);
							fault_count = getFaultCount(_id, userid);
							chapter.setFault_count(fault_count);
							long right_count = getRightCountByChpaterid(_id);
							chapter.setRight_count(right_count);
							break;
						default:
							break;
						}
						// Sections are loaded for every chapter whatever the value of from, using
						// the same from so their counts match the chapter's.
						List<Section> sections = getSectionsByChpaterid(_id,
								from);
						chapter.setSection_list(sections);
						chpaters.add(chapter);
					}

					c.close();
					if (ChapterSectionActivity.isContinue) {
						// One message per page, with what 0 and obj holding that page's chapter
						// list. A page cut short by isContinue is not sent, because the same flag
						// is checked here.
						mhandler.obtainMessage(0, chpaters).sendToTarget();
					}
				}

			} catch (Exception e) {
				// An exception ends the remaining pages. Pages already posted stay with the
				// receiver.
				e.printStackTrace();
			}
		}

	}

	/**
	 * 根据章节Id去取得小节号
	 * 
	 * Grade=1
	 * 
	 */
	public List<Section> getSectionsByChpaterid(int parent_id, int from) {
		// Shares the DBManager.class lock with getAllChapters. Returns an empty list when the
		// chapter has no sections or the query fails.
		synchronized (DBManager.class) {
			List<Section> sections = new ArrayList<Section>();
			try {
				// Sections point to their chapter through ParentId, which holds the chapter's _id.
				String sql = "select * from Subject where Grade=1 and ParentId=?";
				Cursor c = db.rawQuery(sql,
						new String[] { String.valueOf(parent_id) });
				if (c == null || c.getCount() == 0) {
					c.close();
					return sections;
				}
				String userid = (String) SharePrefrenceUtil.getParam(context,
						"userid", "-1");
				// This one empty list is created once, and the same instance is set as the
				// question list of every section returned here.
				List<Question> questions = new ArrayList<Question>();
				while (c.moveToNext()) {
					Section section = new Section();
					int _id = c.getInt(c.getColumnIndex("_id"));
					section.set_id(_id);
					section.setSectionName(c.getString(c
							.getColumnIndex("SubjectName")));
					section.setParent_id(parent_id);
					section.setQuestion_list(questions);
					switch (from) {
					case 0:// 全部
						long total_count = getCountBySectionId(_id);
						section.setTotal_count(total_count);
						// Same progress rule as for chapters, using section-level Error and Rejoin
						// counts.
						int DoneCount = (int) (getSectionFaultCount(_id, userid) + getRightCountBySectionid(_id));
						int isFinished = 1;// 未完成
						if (DoneCount == 0) {
							isFinished = 2;// 未开始
						} else {
							if (total_count == DoneCount) {
								isFinished = 0;// 已完成
							}
						}
						section.setFinished(isFinished);
						break;
					case 1:// 错误
						long fault_count = getSectionFaultCount(_id, userid);
						section.setFault_count(fault_count);
						break;
					case 2:// 收藏
						long collection_count = getSectionCollectionCount(_id,
								userid);
						section.setCollection_count(collection_count);
						break;
					case 3:// 统计
						total_count = getCountBySectionId(_id);
						section.setTotal_count(total_count);
						fault_count = getSectionFaultCount(_id, userid);
						section.setFault_count(fault_count);
						long right_count = getRightCountBySectionid(_id);
						section.setRight_count(right_count);
						break;
					default:
						break;
					}
					sections.add(section);
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return sections;
		}
	}

	/**
	 * Counts Collection rows for one chapter and user. Used when from is 2.
	 */
	private long getCollectionCount(int _id, String userid) {
		Long count = 0L;
		Cursor c = null;
		try {
			String sql = "select count(*) from Collection where ChapterId=? and UserId=?";
			c = db.rawQuery(sql,
					new String[] { String.valueOf(_id), userid });
			if (c != null && c.moveToNext()) {
				count = c.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return count;
	}

	/**
	 * Counts Collection rows for one section and user, for the section list when from is 2.
	 */
	private long getSectionCollectionCount(int _id, String userid) {
		Long count = 0L;
		Cursor c = null;
		try {
			String sql = "select count(*) from Collection where SectionId=? and UserId=?";
			c = db.rawQuery(sql,
					new String[] { String.valueOf(_id), userid });
			if (c != null && c.moveToNext()) {
				count = c.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return count;
	}

	/**
	 * Counts Error rows for one chapter and user. It feeds both the error count and the progress
	 * sum in getAllChapters.
	 */
	private long getFaultCount(int _id, String userid) {
		Long count = 0L;
		Cursor c = null;
		try {
			String sql = "select count(*) from Error where ChapterId=? and UserId=?";
			c = db.rawQuery(sql,
					new String[] { String.valueOf(_id), userid });
			if (c != null && c.moveToNext()) {
				count = c.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return count;
	}

	/**
	 * 取得总的错题数
	 * 
	 * @return
	 */
	public long getTotalFaultCount() {
		// Counts Error rows for the current user across all chapters.
		Long count = 0L;
		Cursor c = null;
		try {
			String sql = "select count(*) from Error where UserId=?";
			String userid = (String) SharePrefrenceUtil.getParam(context,
					"userid", "-1");
			c = db.rawQuery(sql, new String[] { userid });
			if (c != null && c.moveToNext()) {
				count = c.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return count;
	}

	// 获得正确数
	public long getTotalRightCount() {
		// Counts Rejoin rows for the current user. insertRegoinOrError with tag 0, deleteErrorById
		// and inserttorejoin all add rows to this table.
		Long count = 0L;
		Cursor c = null;
		try {
			String sql = "select count(*) from Rejoin where UserId=?";
			String userid = (String) SharePrefrenceUtil.getParam(context,
					"userid", "-1");
			c = db.rawQuery(sql, new String[] { userid });
			if (c != null && c.moveToNext()) {
				count = c.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return count;
	}

	/**
	 * 根据章节取得正确题数
	 * 
	 * @param chapterid
	 * @return
	 */
	public long getRightCountByChpaterid(int chapterid) {
		// Rejoin rows for the current user within one chapter. It reads the user id itself instead
		// of taking it as a parameter.
		Long count = 0L;
		Cursor c = null;
		try {
			String sql = "select count(*) from Rejoin where UserId=? and ChapterId=?";
			String userid = (String) SharePrefrenceUtil.getParam(context,
					"userid", "-1");
			c = db.rawQuery(sql,
					new String[] { userid, String.valueOf(chapterid) });
			if (c != null && c.moveToNext()) {
				count = c.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return count;
	}

	/**
	 * 根据小节取得正确题数
	 * 
	 * @param sectionid
	 * @return
	 */
	public long getRightCountBySectionid(int sectionid) {
		// Section-level version of the chapter Rejoin count, likewise reading the user id itself.
		Long count = 0L;
		Cursor c = null;
		try {
			String sql = "select count(*) from Rejoin where UserId=? and SectionId=?";
			String userid = (String) SharePrefrenceUtil.getParam(context,
					"userid", "-1");
			c = db.rawQuery(sql,
					new String[] { userid, String.valueOf(sectionid) });
			if (c != null && c.moveToNext()) {
				count = c.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return count;
	}

	/**
	 * 获得总的收藏数
	 * 
	 * @return
	 */
	public long getTotalCollectionCount() {
		// Counts Collection rows for the current user across all chapters.
		Long count = 0L;
		Cursor c = null;
		try {
			String sql = "select count(*) from Collection where UserId=?";
			String userid = (String) SharePrefrenceUtil.getParam(context,
					"userid", "-1");
			c = db.rawQuery(sql, new String[] { userid });
			if (c != null && c.moveToNext()) {
				count = c.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return count;
	}

	/**
	 * 获得总的题目数
	 * 
	 * @return
	 */
	public long getTotalQuestionCount() {
		// Counts every Question row. It takes no user filter, because questions are shared by all
		// users.
		Long count = 0L;
		Cursor c = null;
		try {
			String sql = "select count(*) from Question";
			c = db.rawQuery(sql, null);
			if (c != null && c.moveToNext()) {
				count = c.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return count;
	}

	/**
	 * 根据小节ID获取该小节错题数
	 * 
	 * @param _id
	 * @return
	 */
	private long getSectionFaultCount(int _id, String userid) {
		// Counts Error rows for one section and the given user.
		Long count = 0L;
		Cursor c = null;
		try {
			String sql = "select count(*) from Error where SectionId=? and UserId=?";
			c = db.rawQuery(sql,
					new String[] { String.valueOf(_id), userid });
			if (c != null && c.moveToNext()) {
				count = c.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return count;
	}

	/**
	 * 根据chapterid取得总的题目数量
	 * 
	 * @param _id
	 * @return
	 */
	private Long getCountByChapterId(int _id) {
		// Counts Question rows in a chapter. It is the total against which chapter progress is
		// compared.
		Long count = 0L;
		Cursor c = null;
		try {
			String sql = "select count(*) from Question where ChapterId=?";
			c = db.rawQuery(sql, new String[] { String.valueOf(_id) });
			if (c != null && c.moveToNext()) {
				count = c.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return count;
	}

	/**
	 * 根据sectionid取得总的题目数量
	 * 
	 * @param _id
	 * @return
	 */
	private Long getCountBySectionId(int _id) {
		// Counts Question rows in a section. It is the total against which section progress is
		// compared.
		Long count = 0L;
		Cursor c = null;
		try {
			String sql = "select count(*) from Question where SectionId=?";
			c = db.rawQuery(sql, new String[] { String.valueOf(_id) });
			if (c != null && c.moveToNext()) {
				count = c.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return count;
	}

	/**
	 * 插入单个章节
	 * 
	 * @param wur
	 * @return
	 */
	public synchronized long insertdata(TestMulu wur) {
		// Inserts one Subject row in its own transaction and returns the new row id. It returns -1
		// when wur is null, and also when insert fails, because insert itself returns -1 on error.
		long ret = -1;
		if (wur != null) {
			db.beginTransaction(); // 手动设置开始事务
			try {
				ContentValues initialValues = new ContentValues();
				initialValues.put("_id", wur.Id);
				initialValues.put("SubjectName", wur.SubjectName);
				initialValues.put("Grade", wur.Grade);
				initialValues.put("ParentId", wur.ParentId);
				// "Grade" is passed as the nullColumnHack, which only matters if initialValues
				// were empty.
				ret = db.insert("Subject", "Grade",
						initialValues);
				db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction(); // 处理完成
			}
			Log.e("进入插入数据库", ret + "插入数据库结束");
		}
		return ret;
	}

	/**
	 * 插入多个章节--事务处理
	 * 
	 * @param records
	 */
	public void insertMulus(List<TestMulu> records) {
		// Not synchronized, unlike insertdata and insertQuestions.
		if (records == null || records.size() == 0) {
			return;
		}
		try {
			String sql = "insert into Subject(_id,SubjectName,Grade,ParentId) values(?,?,?,?)";
			// All rows share one transaction. If any execSQL throws, setTransactionSuccessful is
			// skipped and endTransaction rolls back the whole batch, not just the failing row.
			db.beginTransaction(); // 事务开始
			for (int i = 0; i < records.size(); i++) {
				TestMulu testmulu = records.get(i);
				String id = testmulu.getId();
				String subjectname = testmulu.getSubjectName();
				String grade = testmulu.getGrade();
				String parentid = testmulu.getParentId();
				db.execSQL(sql, new String[] { id, subjectname, grade, parentid });
			}
			db.setTransactionSuccessful();
			LogUtil.e("插入一页章节结束", "插入一页章节结束：" + records.size());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 插入多个小节的题目--事务处理
	 * 
	 * @param questions
	 */
	public synchronized void insertQuestions(List<Question> questions) {
		// A null or empty list returns before any transaction is opened.
		if (questions == null || questions.size() == 0) {
			return;
		}
		try {
			db.beginTransaction(); // 事务开始
			for (int i = 0; i < questions.size(); i++) {
				// 这里列表不会为空，所以不必判断
				Question question = questions.get(i);
				ContentValues initialValues = new ContentValues();
				// Every option column A to J is written as given, including null or empty values.
				// getQuestionBySectionId later stops at the first empty option.
				initialValues.put("_id", question.get_id());
				initialValues.put("Question", question.getQuestion());
				initialValues.put("Answer", question.getAnswer());
				initialValues.put("QuestionType", question.getQuestiontype());
				initialValues.put("SectionId", question.getSection_id());
				initialValues.put("ChapterId", question.getChapter_id());
				initialValues.put("OptionA", question.getOptionA());
				initialValues.put("OptionB", question.getOptionB());
				initialValues.put("OptionC", question.getOptionC());
				initialValues.put("OptionD", question.getOptionD());
				initialValues.put("OptionE", question.getOptionE());
				initialValues.put("OptionF", question.getOptionF());
				initialValues.put("OptionG", question.getOptionG());
				initialValues.put("OptionH", question.getOptionH());
				initialValues.put("OptionI", question.getOptionI());
				initialValues.put("OptionJ", question.getOptionJ());
				// With CONFLICT_REPLACE, a row that conflicts on a unique key such as _id is
				// replaced rather than failing the batch, so reloading a section overwrites the
				// earlier copy.
				db.insertWithOnConflict("Question", "Question", initialValues,
						SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
			LogUtil.e("插入一节题目结束", "插入一节题目结束" + questions.size());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 事务结束
		}
	}

	/**
	 * 根据小节号，取出小节题目
	 * 
	 * @param sectionid
	 * @param tag
	 *            0上一题 1下一题
	 */
	public QuestionItem getQuestionBySectionId(int sectionid, int startid,
			int tag, int from) {

		// Finds one question next to startid in a section. A tag of 0 orders by _id descending and
		// takes the first row below startid; any other tag takes the first returned row above
		// startid. For example, with ids 5, 7 and 9 and startid 7, tag 0 yields 5 and tag 1 yields
		// 9. When from is 1 or 2, rows come from the user's Error or Collection entries joined to
		// Question. The method returns null when no row matches.
		QuestionItem questionitem = null;
		Cursor c = null;
		try {
			String userid = (String) SharePrefrenceUtil.getParam(context,
					"userid", "-1");
			String sql;
			switch (from) {
			case 0:// 全部
				if (tag == 0) {
					// 取前一条题目
					sql = "select * from Question where SectionId=? and _id<? order by _id desc limit ?,?";
				} else {
					// 取后一条题目
					sql = "select * from Question where SectionId=? and _id>? limit ?,?";
				}
				// Binds "0" and "1" as LIMIT offset and count, so at most one row comes back.
				c = db.rawQuery(sql,
						new String[] { String.valueOf(sectionid),
								String.valueOf(startid), "0", "1" });
				break;
			case 1:// 错题
				if (tag == 0) {
					// 取前一条题目
					sql = "select q._id,q.Question,q.Answer,q.QuestionType,q.SectionId,q.ChapterId,q.OptionA,q.OptionB,q.OptionC,q.OptionD,q.OptionE,q.OptionF,q.OptionG,q.OptionH,q.OptionI,q.OptionJ,e.isWrited from Error as e " +
							" left outer join Question as q on e.QuestionID=q._id where q.SectionId=? and e.UserId=? and q._id<? order by q._id desc limit ?,?";
				} else {
					// 取后一条题目
					sql = "select q._id,q.Question,q.Answer,q.QuestionType,q.SectionId,q.ChapterId,q.OptionA,q.OptionB,q.OptionC,q.OptionD,q.OptionE,q.OptionF,q.OptionG,q.OptionH,q.OptionI,q.OptionJ,e.isWrited from Error as e " +
							" left outer join Question as q on e.QuestionID=q._id where e.SectionId=? and e.UserId=? and q._id>? limit ?,?";
				}
				// The joined queries filter by the current user, so another user's errors are
				// never navigated.
				c = db.rawQuery(sql,
						new String[] { String.valueOf(sectionid),
								userid, String.valueOf(startid), "0", "1" });
				break;
			case 2:// 收藏题目

				if (tag == 0) {
					// 取前一条题目
					sql = "select q._id,q.Question,q.Answer,q.QuestionType,q.SectionId,q.ChapterId,q.OptionA,q.OptionB,q.OptionC,q.OptionD,q.OptionE,q.OptionF,q.OptionG,q.OptionH,q.OptionI,q.OptionJ,e.isWrited from Collection as e " +
							" left outer join Question as q on e.QuestionID=q._id where q.SectionId=? and e.UserId=? and q._id<? order by q._id desc limit ?,?";
				} else {
					// 取后一条题目
					sql = "select q._id,q.Question,q.Answer,q.QuestionType,q.SectionId,q.ChapterId,q.OptionA,q.OptionB,q.OptionC,q.OptionD,q.OptionE,q.OptionF,q.OptionG,q.OptionH,q.OptionI,q.OptionJ,e.isWrited from Collection as e " +
							" left outer join Question as q on e.QuestionID=q._id where e.SectionId=? and e.UserId=? and q._id>? limit ?,?";
				}
				LogUtil.e("sql", sql);
				LogUtil.e("sectionid,startid,tag,from", sectionid + "," + startid
						+ "," + tag + "," + from);
				// Same binding order as the error case: section id, user id, start id, offset and
				// count.
				c = db.rawQuery(sql,
						new String[] { String.valueOf(sectionid),
								userid, String.valueOf(startid), "0", "1" });
				break;
			default:
				break;
			}
			if (c == null || !c.moveToNext()) {
				return questionitem;
			}
			questionitem = new QuestionItem();
			int id = c.getInt(c.getColumnIndex("_id"));
			questionitem.setId(id);
			questionitem.setQuestion(c.getString(c.getColumnIndex("Question")));
			questionitem.setQuestiontype(c.getString(c
					.getColumnIndex("QuestionType")));
			questionitem.setAnswer(c.getString(c.getColumnIndex("Answer")));
			questionitem.setChapterid(c.getInt(c.getColumnIndex("ChapterId")));
			questionitem.setSectionid(c.getInt(c.getColumnIndex("SectionId")));
			// isWrited is only selected by the joined queries, so it is read only when from is 1
			// or 2.
			if(from==1||from==2){
				
				String iswrited=c.getString(c.getColumnIndex("isWrited"));
				if(!TextUtils.isEmpty(iswrited)){
					// Boolean.valueOf gives true only for "true", ignoring case. Any other
					// non-empty text gives false, and an empty or null value leaves the item's
					// default.
					questionitem.setIswrited(Boolean.valueOf(iswrited));
				}
			}
			// The options list is attached before it is filled, so each early return below still
			// hands back the item with the options found so far.
			List<subquestion> subquestions = new ArrayList<subquestion>();
			questionitem.setSubquestions(subquestions);
			String qsquestionA = c.getString(c.getColumnIndex("OptionA"));
			// Options are read A to J in order and reading stops at the first empty one. For
			// example, with A to C filled and D empty, the item gets 3 options even if E has text.
			if (TextUtils.isEmpty(qsquestionA)) {
				return questionitem;
			}
			subquestion subquestionA = new subquestion("A",qsquestionA,3);
			subquestions.add(subquestionA);
			String qsquestionB = c.getString(c.getColumnIndex("OptionB"));
			if (TextUtils.isEmpty(qsquestionB)) {
				return questionitem;
			}
			subquestion subquestionB = new subquestion("B",qsquestionB,3);
			subquestions.add(subquestionB);
			String qsquestionC = c.getString(c.getColumnIndex("OptionC"));
			if (TextUtils.isEmpty(qsquestionC)) {
				return questionitem;
			}
			subquestion subquestionC = new subquestion("C",qsquestionC,3);
			subquestions.add(subquestionC);
			String qsquestionD = c.getString(c.getColumnIndex("OptionD"));
			if (TextUtils.isEmpty(qsquestionD)) {
				return questionitem;
			}
			subquestion subquestionD = new subquestion("D",qsquestionD,3);
			subquestions.add(subquestionD);
			String qsquestionE = c.getString(c.getColumnIndex("OptionE"));
			if (TextUtils.isEmpty(qsquestionE)) {
				return questionitem;
			}
			subquestion subquestionE = new subquestion("E",qsquestionE,3);
			subquestions.add(subquestionE);
			String qsquestionF = c.getString(c.getColumnIndex("OptionF"));
			if (TextUtils.isEmpty(qsquestionF)) {
				return questionitem;
			}
			subquestion subquestionF = new subquestion("F",qsquestionF,3);
			subquestions.add(subquestionF);
			String qsquestionG = c.getString(c.getColumnIndex("OptionG"));
			if (TextUtils.isEmpty(qsquestionG)) {
				return questionitem;
			}
			subquestion subquestionG = new subquestion("G",qsquestionG,3);
			subquestions.add(subquestionG);
			String qsquestionH = c.getString(c.getColumnIndex("OptionH"));
			if (TextUtils.isEmpty(qsquestionH)) {
				return questionitem;
			}
			subquestion subquestionH = new subquestion("H",qsquestionH,3);
			subquestions.add(subquestionH);
			String qsquestionI = c.getString(c.getColumnIndex("OptionI"));
			if (TextUtils.isEmpty(qsquestionI)) {
				return questionitem;
			}
			subquestion subquestionI = new subquestion("I",qsquestionI,3);
			subquestions.add(subquestionI);
			String qsquestionJ = c.getString(c.getColumnIndex("OptionJ"));
			if (TextUtils.isEmpty(qsquestionJ)) {
				return questionitem;
			}
			subquestion subquestionJ = new subquestion("J",qsquestionJ,3);
			subquestions.add(subquestionJ);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return questionitem;
	}

	/**
	 * 插入正确表或错误表
	 * 
	 * @param tag
	 *            0正确表 1错误表
	 * @return
	 */
	public boolean insertRegoinOrError(QuestionItem questionitem, int tag) {
		// A tag of 0 writes to Rejoin and a tag of 1 writes to Error. The row stores the question,
		// the current user, chapter and section ids, empty names and isWrited "false".
		LogUtil.e("进入插入正确表或错误表", "ok");
		if (questionitem == null) {
			return false;
		}
		boolean isinsert = false;
		try {
			String sql = null;
			switch (tag) {
			case 0:
				sql = "insert into Rejoin(QuestionID,UserId,ChapterId,ChapterName,SectionId,SectionName,isWrited) values(?,?,?,?,?,?,?)";
				break;
			case 1:
				sql = "insert into Error(QuestionID,UserId,ChapterId,ChapterName,SectionId,SectionName,isWrited) values(?,?,?,?,?,?,?)";
				break;
			default:
				break;
			}
			// No existence check is made first, so repeating the call adds another row.
			// isExistInRejoin and isExistInError report whether a row is already there.
			db.execSQL(sql, new String[] { String.valueOf(questionitem.getId()),
					String.valueOf(SharePrefrenceUtil.getParam(context,
							"userid", "-1")), String.valueOf(questionitem.getChapterid()), "",
							String.valueOf(questionitem.getSectionid()), "", String.valueOf(false)});
			isinsert = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isinsert;
	}

	/**
	 * 插入收藏表
	 * 
	 * @param questionitem
	 * @return
	 */
	public boolean insertCollection(QuestionItem questionitem) {
		// Adds a Collection row in the same shape as the Rejoin and Error rows. Repeated calls add
		// more rows.
		if (questionitem == null) {
			return false;
		}
		boolean isinsert = false;
		try {
			String sql = "insert into Collection(QuestionID,UserId,ChapterId,ChapterName,SectionId,SectionName,isWrited) values(?,?,?,?,?,?,?)";
			db.execSQL(sql, new String[] { String.valueOf(questionitem.getId()),
					String.valueOf(SharePrefrenceUtil.getParam(context,
							"userid", "-1")), String.valueOf(questionitem.getChapterid()), "",
							String.valueOf(questionitem.getSectionid()), "",String.valueOf(false)});
			isinsert = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isinsert;
	}

	/**
	 * 删除收藏表
	 * 
	 * @param questionid
	 */
	public boolean deleteCollectionById(int questionid) {
		// Deletes every Collection row for this question and the current user. It returns true
		// even when no row matched, because execSQL does not report affected rows.
		boolean isdel = false;
		try {
			String sql = "delete from Collection where QuestionID=? and UserId=?";
			db.execSQL(sql, new Object[] { questionid,
					SharePrefrenceUtil.getParam(context, "userid", "-1") });
			isdel = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isdel;
	}

	/**
	 * 删除错误表，并插入正确表
	 * 
	 * @param questionitem
	 */
	public boolean deleteErrorById(QuestionItem questionitem) {
		// Inserting into Rejoin and deleting from Error share one transaction, so either both
		// happen or neither does. A null item throws inside the try and yields false.
		boolean isok = false;
		try {
			db.beginTransaction();
			String insql = "insert into Rejoin(QuestionID,UserId,ChapterId,ChapterName,SectionId,SectionName,isWrited) values(?,?,?,?,?,?,?)";
			db.execSQL(insql, new String[] {
					String.valueOf(questionitem.getId()),
					String.valueOf(SharePrefrenceUtil.getParam(context,
							"userid", "-1")),
					String.valueOf(questionitem.getChapterid()), "",
					String.valueOf(questionitem.getSectionid()), "",String.valueOf(false)});
			String sql = "delete from Error where QuestionID=? and UserId=?";
			db.execSQL(
					sql,
					new Object[] {
							questionitem.getId(),
							SharePrefrenceUtil.getParam(context, "userid", "-1") });
			db.setTransactionSuccessful();
			isok = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return isok;
	}

	/**
	 * 根据questionID是否存在于Collection中
	 * 
	 * @param questionid
	 * @return
	 */
	public boolean isExistInCollection(int questionid) {
		// True when at least one Collection row exists for this question and the current user.
		boolean isexit = false;
		Cursor c = null;
		try {
			String sql = "select count(*) from Collection where QuestionID=? and UserId=?";
			String userid = (String) SharePrefrenceUtil.getParam(context,
					"userid", "-1");
			c = db.rawQuery(sql,
					new String[] { String.valueOf(questionid), userid });
			if (c != null && c.moveToNext()) {
				isexit = c.getLong(0) > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return isexit;
	}

	/**
	 * 根据questionID是否存在于Error中
	 * 
	 * @param questionid
	 * @return
	 */
	public boolean isExistInError(int questionid) {
		// True when at least one Error row exists for this question and the current user.
		boolean isexit = false;
		Cursor c = null;
		try {
			String sql = "select count(*) from Error where QuestionID=? and UserId=?";
			String userid = (String) SharePrefrenceUtil.getParam(context,
					"userid", "-1");
			c = db.rawQuery(sql,
					new String[] { String.valueOf(questionid), userid });
			if (c != null && c.moveToNext()) {
				isexit = c.getLong(0) > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return isexit;
	}

	/**
	 * 根据questionID是否存在于正确表中
	 * 
	 * @param questionid
	 * @return
	 */
	public boolean isExistInRejoin(int questionid) {
		// True when at least one Rejoin row exists for this question and the current user.
		boolean isexit = false;
		Cursor c = null;
		try {
			String sql = "select count(*) from Rejoin where QuestionID=? and UserId=?";
			String userid = (String) SharePrefrenceUtil.getParam(context,
					"userid", "-1");
			c = db.rawQuery(sql,
					new String[] { String.valueOf(questionid), userid });
			if (c != null && c.moveToNext()) {
				isexit = c.getLong(0) > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return isexit;
	}

	/**
	 * 根据userID是否存在于用户表中
	 * 
	 * @param userid
	 * @return
	 */
	public boolean isExistInUser(int userid) {
		// Checks the User table by _id only, with no link to the id stored in shared preferences.
		boolean isexit = false;
		Cursor c = null;
		try {
			String sql = "select count(*) from User where _id=?";
			c = db.rawQuery(sql,
					new String[] { String.valueOf(userid) });
			if (c != null && c.moveToNext()) {
				isexit = c.getLong(0) > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return isexit;
	}

	/**
	 * 删除题目表所有数据
	 */
	public synchronized void deletequestions() {
		// Null whereClause and whereArgs delete every Question row. Error, Rejoin and Collection
		// rows that point to those questions are left in place.
		try {
			db.delete("Question", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除章节表所有数据
	 */
	public synchronized void deletetestmulus() {
		// Deletes every Subject row, both chapters and sections.
		try {
			db.delete("Subject", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * boolean 判断是否存在，true 存在 直接修改，false 则添加
	 * 
	 * @return
	 */
	public boolean updateUser(User u, boolean isExist) {
		// isExist chooses an update by _id or a fresh insert. UserRzDate is set to the current
		// time, formatted by TimeUtil, only on insert; an update leaves the stored value
		// unchanged.
		LogUtil.e("更新用户信息", u);
		boolean ismodify = false;
		try {
			String userrzdate = TimeUtil.datetimestring(new Date());
			String sql;
			if (isExist) {
				sql = "update User set UserName=?,UserAccount=?,UserPwd=?,UserDate=?,UserState=?,UserCode=?,Day=? where _id=?";
				db.execSQL(sql, new String[] { u.getUserName(),
						u.getUserAccount(), u.getUserPwd(), u.getUserDate(),
						u.getUserState(), u.getUserCode(),u.getDay(), String.valueOf(u.getId()) });
				ismodify = true;
			} else {
				sql = "insert into User(_id,Day,UserName,UserAccount,UserPwd,UserDate,UserState,UserRzDate,UserCode) values(?,?,?,?,?,?,?,?,?)";
				// The insert column order differs from the update: _id, Day, then the name fields.
				// The values array follows that order.
				db.execSQL(sql, new String[] { String.valueOf(u.getId()),u.getDay(),
						u.getUserName(), u.getUserAccount(), u.getUserPwd(),
						u.getUserDate(), u.getUserState(),userrzdate, u.getUserCode() });
				ismodify = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ismodify;
	}

	/**
	 * 根据账号修改密码
	 * 
	 * @return
	 */
	public boolean updateUser(String newpass, String useraccount) {
		// Updates every User row with this account. It returns true even when no row matched.
		boolean ismodify = false;
		try {
			String sql = "update User set UserPwd=? where UserAccount=?";
			db.execSQL(sql, new String[] { newpass, useraccount });
			ismodify = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ismodify;
	}

	/**
	 * Maps the first User row with this _id, or returns null when there is none or the query
	 * fails.
	 */
	public User getUserById(String userid) {
		User u = null;
		try {
			String sql = "select * from User where _id=?";
			Cursor c = db.rawQuery(sql, new String[] { userid });
			if (c != null && c.moveToNext()) {
				u = new User();
				u.setId(c.getInt(c.getColumnIndex("_id")));
				u.setUserAccount(c.getString(c.getColumnIndex("UserAccount")));
				u.setUserCode(c.getString(c.getColumnIndex("UserCode")));
				u.setUserDate(c.getString(c.getColumnIndex("UserDate")));
				u.setUserName(c.getString(c.getColumnIndex("UserName")));
				u.setUserPwd(c.getString(c.getColumnIndex("UserPwd")));
				u.setUserRzDate(c.getString(c.getColumnIndex("UserRzDate")));
				u.setUserState(c.getString(c.getColumnIndex("UserState")));
				u.setDay(c.getString(c.getColumnIndex("Day")));
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return u;
	}

	/**
	 * Same mapping as getUserById except that Day is not read, so the returned User keeps whatever
	 * default Day it was constructed with.
	 */
	public User getUserByAccount(String userAccount) {
		User u = null;
		try {
			String sql = "select * from User where UserAccount=?";
			Cursor c = db.rawQuery(sql, new String[] { userAccount });
			if (c != null && c.moveToNext()) {
				u = new User();
				u.setId(c.getInt(c.getColumnIndex("_id")));
				u.setUserAccount(c.getString(c.getColumnIndex("UserAccount")));
				u.setUserCode(c.getString(c.getColumnIndex("UserCode")));
				u.setUserDate(c.getString(c.getColumnIndex("UserDate")));
				u.setUserName(c.getString(c.getColumnIndex("UserName")));
				u.setUserPwd(c.getString(c.getColumnIndex("UserPwd")));
				u.setUserRzDate(c.getString(c.getColumnIndex("UserRzDate")));
				u.setUserState(c.getString(c.getColumnIndex("UserState")));
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return u;
	}

	/**
	 * Returns true once the delete statement runs, whether or not a row existed.
	 */
	public boolean deleteUserById(String userid) {
		boolean isok = false;
		try {
			String sql = "delete from User where _id=?";
			db.execSQL(sql, new Object[] { userid });
			isok = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isok;
	}

	/**
	 * 根据界面参数删除参数 1 错误 2收藏
	 * 
	 * @param from
	 * @param delstr
	 *            以逗号分隔的小节Id
	 */
	public boolean delbyids(int from, String delstr,
			List<CollectOrError> questionitems) {
		// For from 1, it first copies the given items into Rejoin, then deletes Error rows in the
		// listed sections. For from 2, it deletes Collection rows. Only rows of the current user
		// are deleted, and all work shares one transaction.
		boolean isdel = false;
		try {
			db.beginTransaction();
			// 小节Id作为参数绑定
			String[] ids = TextUtils.isEmpty(delstr) ? new String[0] : delstr.split(",");
			StringBuilder placeholders = new StringBuilder();
			for (int i = 0; i < ids.length; i++) {
				ids[i] = ids[i].trim();
				placeholders.append(i == 0 ? "?" : ",?");
			}
			String sql = "";
			switch (from) {
			case 1:
				// When the Rejoin copy fails, the early return skips setTransactionSuccessful, so
				// endTransaction in finally rolls back any rows already inserted.
				if (!inserttorejoin(questionitems)) {
					// 此句是插入正确表
					return isdel;
				}
				sql = "delete from Error where SectionId in(" + placeholders + ") and UserId=?";
				break;
			case 2:
				sql = "delete from Collection where SectionId in(" + placeholders
						+ ") and UserId=?";
				break;
			default:
				break;
			}
			Log.e("SQL", sql);
			// 只删除当前用户的记录
			String[] args = Arrays.copyOf(ids, ids.length + 1);
			args[ids.length] = String.valueOf(SharePrefrenceUtil.getParam(context, "userid", "-1"));
			db.execSQL(sql, args);
			isdel = true;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return isdel;
	}

	/**
	 * 插入到正确表
	 * 
	 * @return
	 */
	private boolean inserttorejoin(List<CollectOrError> questions) {
		// Runs inside the caller's transaction when reached from delbyids. The first failing
		// insert stops the loop and returns false, leaving earlier inserts for the caller's
		// rollback.
		LogUtil.e("List<CollectOrError> questions", questions.size());
		boolean ret = false;
		if (questions == null || questions.size() <= 0) {
			return ret;
		}
		try {
			String sql = "insert into Rejoin(QuestionID,UserId,ChapterId,ChapterName,SectionId,SectionName,isWrited) values(?,?,?,?,?,?,?)";
			// Each item becomes one Rejoin row with blank chapter and section names and isWrited
			// "false".
			for (CollectOrError questionitem : questions) {
				db.execSQL(
						sql,
						new String[] {
								questionitem.getQuestionID() + "",
								SharePrefrenceUtil.getParam(context, "userid",
										"-1") + "", questionitem.getChapterId()+"",
										"", questionitem.getSectionId()+"", "",String.valueOf(false)});
			}
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Lists the current user's Error rows in one section as CollectOrError objects with blank
	 * chapter and section names. It returns an empty list when there are none.
	 */
	public List<CollectOrError> getErrors(int get_id) {
		List<CollectOrError> resuts = new ArrayList<CollectOrError>();
		Cursor c = null;
		try {
			String sql = "select * from Error where SectionId=? and UserId=?";
			c = db.rawQuery(
					sql,
					new String[] { String.valueOf(get_id),
							String.valueOf(SharePrefrenceUtil.getParam(context,
									"userid", "-1")) });
			LogUtil.e("获取错误列表Cursor", c);
			if (c != null) {
				while (c.moveToNext()) {
					LogUtil.e("获取错误列表Cursor", "进入循环");
					// UserId is read with getInt, so the user id stored as text is converted to an
					// int here.
					CollectOrError collerr = new CollectOrError(
							c.getInt(c.getColumnIndex("_id")),
							c.getInt(c.getColumnIndex("QuestionID")),
							c.getInt(c.getColumnIndex("UserId")),
							c.getInt(c.getColumnIndex("ChapterId")), "",
							c.getInt(c.getColumnIndex("SectionId")), "");
					resuts.add(collerr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return resuts;
	}
}
