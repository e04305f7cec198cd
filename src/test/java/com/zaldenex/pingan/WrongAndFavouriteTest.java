package com.zaldenex.pingan;

import static com.zaldenex.pingan.PracticeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zaldenex.pingan.db.DBManager;
import com.zaldenex.pingan.entity.QuestionItem;

import java.util.function.IntPredicate;

import org.junit.Test;

public class WrongAndFavouriteTest extends AppTestBase {

	static String count(ChapterSectionActivity list, int chapter) {
		ExpandableListView elv = list.findViewById(R.id.elv_chapter_section);
		View v = elv.getExpandableListAdapter().getGroupView(chapter, false, null, elv);
		return ((TextView) v.findViewById(R.id.tv_chapter_count)).getText().toString();
	}

	/**
	 * Questions 1 and 3 of section 11 and question 4 of section 21 are in the list of the entry;
	 * one is removed from the practice screen, then edit mode clears all, or section 11 alone.
	 */
	private void removeThenClear(int entry, String title, IntPredicate listed, boolean all)
			throws Exception {
		MainActivity main = home();
		ChapterSectionActivity list = open(main, entry, ChapterSectionActivity.class);
		ExpandableListView elv = list.findViewById(R.id.elv_chapter_section);
		until(() -> elv.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals(title, text(list, R.id.tv_page_title));
		assertEquals("共2道", count(list, 0));
		assertEquals("共1道", count(list, 1));

		elv.expandGroup(0);
		elv.performItemClick(null, 2, 0);
		DetailActivity detail = next(list, DetailActivity.class);
		until(() -> "1/2".equals(text(detail, R.id.detail_progress)));
		assertEquals("移除", text(detail, R.id.tv_collect));
		detail.findViewById(R.id.tv_collect).performClick();
		until(() -> "1/1".equals(text(detail, R.id.detail_progress)) && "共1道".equals(count(list, 0)));
		assertEquals("  多选", text(detail, R.id.tv_question_title));
		assertFalse(listed.test(1));

		list.findViewById(R.id.tv_edit).performClick();
		assertEquals("完成", text(list, R.id.tv_edit));
		assertEquals(View.VISIBLE, list.findViewById(R.id.rl_allsel).getVisibility());
		if (all) {
			((CheckBox) list.findViewById(R.id.cb_allsel)).setChecked(true);
		} else {
			View section11 = elv.getExpandableListAdapter().getChildView(0, 0, false, null, elv);
			((CheckBox) section11.findViewById(R.id.cb_section_sel)).setChecked(true);
		}
		list.findViewById(R.id.tv_question_clear).performClick();
		untilToast("清空成功");
		assertFalse(listed.test(3));
		assertEquals(!all, listed.test(4));
		until(() -> elv.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals("共0道", count(list, 0));
		assertEquals(all ? "共0道" : "共1道", count(list, 1));
	}

	private DBManager listed() {
		signedIn();
		bank();
		return DBManager.getInstance(context);
	}

	private QuestionItem question(DBManager db, int section, int after) {
		return db.getQuestionBySectionId(section, after, 1, 0);
	}

	@Test
	public void wrongAnswersRemovedGoToRightAnswers() throws Exception {
		DBManager db = listed();
		db.insertRegoinOrError(question(db, 11, 0), 1);
		db.insertRegoinOrError(question(db, 11, 2), 1);
		db.insertRegoinOrError(question(db, 21, 0), 1);
		removeThenClear(R.id.tv_myfault, "我的错题", db::isExistInError, true);
		assertTrue(db.isExistInRejoin(1));
		assertTrue(db.isExistInRejoin(3));
		assertTrue(db.isExistInRejoin(4));
	}

	@Test
	public void favouritesRemovedAndCleared() throws Exception {
		DBManager db = listed();
		db.insertCollection(question(db, 11, 0));
		db.insertCollection(question(db, 11, 2));
		db.insertCollection(question(db, 21, 0));
		removeThenClear(R.id.tv_mycollection, "我的收藏", db::isExistInCollection, false);
		assertFalse(db.isExistInRejoin(1));
	}
}
