/*
 * Walks chapter practice through the three questions of section 11 from AppTestBase.bank: a single
 * choice with answer B, a true/false with answer A and a multiple choice with answer "A,C". states
 * joins every answer row's state into one string, one value per option, so assertions compare
 * whole rows at once. click idles the looper after each tap, and until waits wherever results
 * arrive later.
 */
package com.zaldenex.pingan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenex.pingan.db.DBManager;
import com.zaldenex.pingan.entity.subquestion;
import com.zaldenex.pingan.util.SharePrefrenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PracticeTest extends AppTestBase {

	static String text(Activity screen, int id) {
		// Casts to TextView, so the id must name a TextView.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Home page, chapter practice, with the first chapter expanded. */
	ChapterSectionActivity chapters(MainActivity main) throws Exception {
		ChapterSectionActivity list = open(main, R.id.tv_zhangjie, ChapterSectionActivity.class);
		ExpandableListView elv = list.findViewById(R.id.elv_chapter_section);
		// Wait until both chapters of bank() have loaded before expanding.
		until(() -> elv.getExpandableListAdapter().getGroupCount() == 2);
		elv.expandGroup(0);
		return list;
	}

	DetailActivity section11() throws Exception {
		signedIn();
		bank();
		ChapterSectionActivity list = chapters(home());
		// flat positions: the header, chapter 1, its sections 11 and 12, chapter 2
		((ExpandableListView) list.findViewById(R.id.elv_chapter_section)).performItemClick(null, 2, 0);
		DetailActivity detail = next(list, DetailActivity.class);
		// Section 11 holds three questions, so the first one shows as 1/3.
		until(() -> "1/3".equals(text(detail, R.id.detail_progress)));
		return detail;
	}

	/**
	 * Passes the position as both the position and the row id, with a null view.
	 */
	static void choose(DetailActivity detail, int position) {
		((ListView) detail.findViewById(R.id.lv_answers)).performItemClick(null, position, position);
	}

	static String states(DetailActivity detail) {
		ListView lv = detail.findViewById(R.id.lv_answers);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			sb.append(((subquestion) lv.getAdapter().getItem(i)).getState());
		}
		return sb.toString();
	}

	static void click(DetailActivity detail, int id) {
		detail.findViewById(id).performClick();
		// Runs posted work so that the click's effects show before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void chapterListShowsCountsAndEmptySectionToasts() throws Exception {
		signedIn();
		bank();
		ChapterSectionActivity list = chapters(home());
		assertEquals("章节练习", text(list, R.id.tv_page_title));
		assertEquals(View.GONE, list.findViewById(R.id.tv_edit).getVisibility());
		ExpandableListView elv = list.findViewById(R.id.elv_chapter_section);
		View chapter = elv.getExpandableListAdapter().getGroupView(0, true, null, elv);
		assertEquals("第一章", ((TextView) chapter.findViewById(R.id.tv_chapter_name)).getText());
		// Chapter 1 counts 3: the three questions of section 11 plus none from section 12.
		assertEquals("共3道", ((TextView) chapter.findViewById(R.id.tv_chapter_count)).getText());
		// Flat position 3 is section 12, which holds no questions.
		elv.performItemClick(null, 3, 0);
		assertEquals("此章节下暂时没有练习", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void answersAreMarkedAndRecordedAndThePositionSaved() throws Exception {
		DetailActivity detail = section11();
		DBManager db = DBManager.getInstance(context);
		assertEquals("单选题", text(detail, R.id.tv_question_type));
		// Row 2 is C, which is wrong for answer B; after submitting, the rows read 3, 1, 2 and the
		// question is recorded in the error table.
		choose(detail, 2);
		click(detail, R.id.tv_qustion_submit);
		until(() -> "312".equals(states(detail)));
		assertEquals(View.GONE, detail.findViewById(R.id.tv_qustion_submit).getVisibility());
		assertTrue(db.isExistInError(1));

		click(detail, R.id.tv_qustion_next);
		until(() -> "2/3".equals(text(detail, R.id.detail_progress)));
		// Row 0 is A, which is right for the true/false question, so it is recorded in the rejoin
		// table instead.
		choose(detail, 0);
		click(detail, R.id.tv_qustion_submit);
		until(() -> "13".equals(states(detail)));
		assertTrue(db.isExistInRejoin(2));

		// Collecting toggles: the first tap stores the question and shows 已收藏, and the second tap
		// removes it.
		click(detail, R.id.tv_collect);
		until(() -> "已收藏".equals(text(detail, R.id.tv_collect)));
		assertTrue(db.isExistInCollection(2));
		click(detail, R.id.tv_collect);
		until(() -> "收藏".equals(text(detail, R.id.tv_collect)));
		assertFalse(db.isExistInCollection(2));

		detail.back(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(detail::isFinishing);
		// Saving on the way out stores the position under the user id "1" as the key.
		assertEquals("11,1,0,2,1,3,0,0", SharePrefrenceUtil.getParam(context, "1", ""));
	}

	@Test
	public void choiceRules() throws Exception {
		DetailActivity detail = section11();
		// Submitting with nothing chosen, moving on before answering and going back from the first
		// question each only show a toast.
		click(detail, R.id.tv_qustion_submit);
		assertEquals("至少选择一个答案", ShadowToast.getTextOfLatestToast());
		click(detail, R.id.tv_qustion_next);
		assertEquals("请答完当前习题", ShadowToast.getTextOfLatestToast());
		click(detail, R.id.tv_qustion_last);
		assertEquals("这已是第一道", ShadowToast.getTextOfLatestToast());
		// single choice: one option at a time; the same one again takes it back
		choose(detail, 0);
		choose(detail, 1);
		// After tapping rows 0 and then 1, only row 1 reads 0; tapping row 1 again returns it to
		// 3.
		assertEquals("303", states(detail));
		choose(detail, 1);
		assertEquals("333", states(detail));
		choose(detail, 1);
		// Row 1 is B, the answer, so submitting gives 313.
		click(detail, R.id.tv_qustion_submit);
		until(() -> "313".equals(states(detail)));

		click(detail, R.id.tv_qustion_next);
		until(() -> "2/3".equals(text(detail, R.id.detail_progress)));
		// Row 1 is B, which is wrong for answer A: the rows read 12 and an error entry is written.
		choose(detail, 1);
		click(detail, R.id.tv_qustion_submit);
		until(() -> "12".equals(states(detail)));
		assertTrue(DBManager.getInstance(context).isExistInError(2));

		click(detail, R.id.tv_qustion_next);
		until(() -> "多选题".equals(text(detail, R.id.tv_question_type)));
		// multiple choice: each option toggles on its own
		choose(detail, 0);
		choose(detail, 2);
		choose(detail, 3);
		choose(detail, 3);
		// Row 3 was tapped twice, so only rows 0 and 2 still read 0.
		assertEquals("0303", states(detail));
		click(detail, R.id.tv_qustion_submit);
		// A and C match "A,C" exactly, so the rows read 1313 and the question is recorded as
		// right.
		until(() -> "1313".equals(states(detail)));
		assertTrue(DBManager.getInstance(context).isExistInRejoin(3));
		click(detail, R.id.tv_qustion_next);
		// Moving on from the last question only shows a toast.
		assertEquals("这已是最后一道", ShadowToast.getTextOfLatestToast());

		// an answered question comes back shown answered
		click(detail, R.id.tv_qustion_last);
		until(() -> "2/3".equals(text(detail, R.id.detail_progress)));
		assertEquals(View.GONE, detail.findViewById(R.id.tv_qustion_submit).getVisibility());
		assertEquals("13", states(detail));
	}

	@Test
	public void multipleChoiceMissingACorrectOptionIsWrong() throws Exception {
		DetailActivity detail = section11();
		// Answers questions 1 and 2 with row 0 and moves on; question holds the progress number
		// expected after each move.
		for (int question = 2; question <= 3; question++) {
			choose(detail, 0);
			click(detail, R.id.tv_qustion_submit);
			until(() -> detail.findViewById(R.id.tv_qustion_submit).getVisibility() == View.GONE);
			click(detail, R.id.tv_qustion_next);
			String progress = question + "/3";
			until(() -> progress.equals(text(detail, R.id.detail_progress)));
		}
		// Choosing only A out of "A,C" still shows 1313, but the question counts as wrong.
		choose(detail, 0);
		click(detail, R.id.tv_qustion_submit);
		until(() -> detail.findViewById(R.id.tv_qustion_submit).getVisibility() == View.GONE);
		assertEquals("1313", states(detail));
		assertTrue(DBManager.getInstance(context).isExistInError(3));
	}
}
