package com.zaldenex.pingan;

import static com.zaldenex.pingan.WrongAndFavouriteTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zaldenex.pingan.db.DBManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StatisticsTest extends AppTestBase {

	@Test
	public void totalsAndPerChapterAndSectionCounts() throws Exception {
		signedIn();
		bank();
		DBManager db = DBManager.getInstance(context);
		db.insertRegoinOrError(db.getQuestionBySectionId(11, 0, 1, 0), 1);
		db.insertRegoinOrError(db.getQuestionBySectionId(11, 1, 1, 0), 0);
		db.insertRegoinOrError(db.getQuestionBySectionId(11, 2, 1, 0), 0);
		ChapterSectionActivity list = open(home(), R.id.tv_statistic, ChapterSectionActivity.class);
		ExpandableListView elv = list.findViewById(R.id.elv_chapter_section);
		TextView header = (TextView) elv.getAdapter().getView(0, null, elv);
		until(() -> elv.getExpandableListAdapter().getGroupCount() == 2
				&& header.getText().length() > 0);
		assertEquals("总题4道,答对2道,答错1道,未答1道", header.getText().toString());
		assertEquals("对2道,错1道,未答0道,正确率66.7%", count(list, 0));
		assertEquals("对0道,错0道,未答1道,正确率0%", count(list, 1));
		View section12 = elv.getExpandableListAdapter().getChildView(0, 1, true, null, elv);
		assertEquals("对0道,错0道,未答0道,正确率0%",
				((TextView) section12.findViewById(R.id.tv_section_count)).getText());

		elv.expandGroup(0);
		elv.performItemClick(null, 2, 0);
		assertNull(shadowOf(list).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
	}
}
