package com.zaldenex.pingan;

import static com.zaldenex.pingan.PracticeTest.text;
import static org.junit.Assert.assertEquals;

import com.zaldenex.pingan.util.SharePrefrenceUtil;

import org.junit.Test;

public class ResumeTest extends AppTestBase {

	/** Resumes a position of section 11 saved under the signed-in user's id. */
	private DetailActivity resume(String saved) throws Exception {
		signedIn();
		bank();
		SharePrefrenceUtil.setParam(context, "1", saved);
		MainActivity main = home();
		ChapterSectionActivity list = open(main, R.id.tv_page_quick, ChapterSectionActivity.class);
		DetailActivity detail = next(list, DetailActivity.class);
		until(() -> text(detail, R.id.detail_progress).length() > 0);
		return detail;
	}

	@Test
	public void quickEntryReopensTheSavedQuestion() throws Exception {
		// saved on question 2 of section 11, reached forwards from question 1
		DetailActivity detail = resume("11,1,0,2,1,3,0,0");
		assertEquals("2/3", text(detail, R.id.detail_progress));
		assertEquals("判断题", text(detail, R.id.tv_question_type));
	}

	@Test
	public void positionReachedBackwardsReopensTheSameQuestion() throws Exception {
		// saved on question 2, reached backwards from question 3
		DetailActivity detail = resume("11,0,0,2,3,3,0,0");
		assertEquals("2/3", text(detail, R.id.detail_progress));
		assertEquals("  判断", text(detail, R.id.tv_question_title));
	}
}
