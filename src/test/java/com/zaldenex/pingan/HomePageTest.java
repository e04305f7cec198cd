/*
 * Checks every home-page entry: the four list entries send from codes 0 to 3, the personal entry
 * opens PersnalActivity, and quick with nothing saved only shows a toast.
 */
package com.zaldenex.pingan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomePageTest extends AppTestBase {

	@Test
	public void entriesOpenTheirScreens() throws Exception {
		signedIn();
		MainActivity main = home();
		int[] entries = { R.id.tv_zhangjie, R.id.tv_myfault, R.id.tv_mycollection, R.id.tv_statistic };
		for (int from = 0; from < entries.length; from++) {
			main.findViewById(entries[from]).performClick();
			// The intent is recorded as soon as the click runs, so no wait is needed; taking it
			// here leaves nothing behind for the next round.
			Intent in = shadowOf(main).getNextStartedActivity();
			assertEquals(ChapterSectionActivity.class.getName(), in.getComponent().getClassName());
			assertEquals(from, in.getIntExtra("from", -1));
		}
		open(main, R.id.tv_persnal, PersnalActivity.class);
		main.findViewById(R.id.tv_page_quick).performClick();
		// Also null because open already took the PersnalActivity intent.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("没有保存的进度", ShadowToast.getTextOfLatestToast());
	}
}
