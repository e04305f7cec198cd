package com.zaldenex.pingan;

import static com.zaldenex.pingan.PracticeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaldenex.pingan.adapter.ChapterAdapter;
import com.zaldenex.pingan.db.DBManager;
import com.zaldenex.pingan.entity.Chapter;
import com.zaldenex.pingan.entity.QuestionItem;
import com.zaldenex.pingan.entity.Section;
import com.zaldenex.pingan.util.SharePrefrenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
		// another user's wrong answer in the same section
		SharePrefrenceUtil.setParam(context, "userid", "2");
		db.insertRegoinOrError(question(db, 11, 2), 1);
		SharePrefrenceUtil.setParam(context, "userid", "1");
		removeThenClear(R.id.tv_myfault, "我的错题", db::isExistInError, true);
		assertTrue(db.isExistInRejoin(1));
		assertTrue(db.isExistInRejoin(3));
		assertTrue(db.isExistInRejoin(4));
		SharePrefrenceUtil.setParam(context, "userid", "2");
		assertTrue(db.isExistInError(3));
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

	@Test
	public void recycledRowsKeepTheSelectionOfTheirChapter() {
		List<Chapter> chapters = new ArrayList<Chapter>();
		for (int i = 0; i < 2; i++) {
			Section section = new Section();
			section.setFault_count(1);
			section.isSelected = i == 0;
			Chapter chapter = new Chapter();
			chapter.setFault_count(1);
			chapter.setSection_list(new ArrayList<Section>(Arrays.asList(section)));
			chapter.isSelected = i == 0;
			chapters.add(chapter);
		}
		ChapterAdapter adapter = new ChapterAdapter(context, chapters, 1);
		adapter.setAllSelVisible(true, true);
		FrameLayout parent = new FrameLayout(context);
		adapter.getGroupView(1, false, adapter.getGroupView(0, false, null, parent), parent);
		assertTrue(chapters.get(0).isSelected);
		adapter.getChildView(1, 0, false, adapter.getChildView(0, 0, false, null, parent), parent);
		assertTrue(chapters.get(0).getSection_list().get(0).isSelected);
		assertTrue(chapters.get(0).isSelected);
	}
}
