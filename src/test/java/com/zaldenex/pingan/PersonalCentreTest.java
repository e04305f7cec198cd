/*
 * Drives the personal centre: the question-bank update over HTTP, the password change, the
 * explanation page and sign-out. Tests that need the server call serve with a tab-separated data
 * file, and one test leaves it unstarted to check the failure toasts. centre waits for the user's
 * name and code, which appear only after the screen has started.
 */
package com.zaldenex.pingan;

import static com.zaldenex.pingan.PracticeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldenex.pingan.application.MyApplication;
import com.zaldenex.pingan.biz.BTDParse;
import com.zaldenex.pingan.db.DBManager;
import com.zaldenex.pingan.entity.Question;
import com.zaldenex.pingan.util.SharePrefrenceUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;

public class PersonalCentreTest extends AppTestBase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private PersnalActivity centre() throws Exception {
		PersnalActivity centre = open(home(), R.id.tv_persnal, PersnalActivity.class);
		// The name appears after start, so wait for it before reading the code.
		until(() -> "用户姓名:张明".equals(text(centre, R.id.username)));
		assertEquals("业务编号:PA0001", text(centre, R.id.usercode));
		return centre;
	}

	private void update(PersnalActivity centre) {
		centre.findViewById(R.id.rl_question_update).performClick();
		// Confirms the prompt that the update row opens; the toasts then show whether the update
		// worked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void bankUpdateStoresEveryPageThenIsLatest() throws Exception {
		// One version line, chapter 5 with section 51, then 250 true/false questions with answer
		// A, so the test can see that every one arrives.
		StringBuilder data = new StringBuilder("version\t3\tv3\nchapter\t5\t新的一章\nsection\t51\t新的一节\t5\n");
		for (int id = 1; id <= 250; id++) {
			data.append("question\t").append(id).append("\t5\t51\t1\tA\t题").append(id).append("\t正确\t错误\n");
		}
		File bank = folder.newFile("bank.tsv");
		Files.write(bank.toPath(), data.toString().getBytes("UTF-8"));
		serve(bank.getPath());
		signedIn();
		bank();
		PersnalActivity centre = centre();
		update(centre);
		untilToast("题库升级完毕");
		DBManager db = DBManager.getInstance(context);
		// The bank from bank() is replaced, not merged: 4 questions in 2 chapters become 250
		// questions in 1.
		until(() -> db.getTotalQuestionCount() == 250 && db.getAllChapterCount() == 1);
		assertEquals("新的一节", db.getSectionsByChpaterid(5, 0).get(0).getSectionName());
		// Reads back the 250th question, which shows the last rows were stored too.
		assertEquals("题250", db.getQuestionBySectionId(51, 249, 1, 0).getQuestion());
		// The version label is saved, and the second update compares against it.
		assertEquals("v3", SharePrefrenceUtil.getParam(context, "version", ""));

		update(centre);
		untilToast("您已经是最新题库");
	}

	@Test
	public void changePasswordChecksThenChangesItOnServerAndLocally() throws Exception {
		serve("stubs/bank.tsv");
		signedIn();
		PersnalActivity centre = centre();
		ChangePassActivity change = open(centre, R.id.rl_pass_change, ChangePassActivity.class);
		int[] fields = { R.id.et_oldpass, R.id.et_newpass, R.id.et_confirmpass };
		// The checks run in this order: empty fields, mismatched new passwords, wrong old
		// password, and only then the server call.
		fill(change, R.id.btn_confrim_change, fields, "123456", "", "");
		untilToast("请填写完整用户信息");
		fill(change, R.id.btn_confrim_change, fields, "123456", "abc", "abd");
		untilToast("新密码和确认密码不一致");
		fill(change, R.id.btn_confrim_change, fields, "12345", "abc", "abc");
		untilToast("旧密码填写不正确");
		fill(change, R.id.btn_confrim_change, fields, "123456", "abc", "abc");
		untilToast("密码修改成功,请重新登录");
		// A successful change sends the user to sign-in.
		LoginActivity login = next(change, LoginActivity.class);
		assertEquals("abc", DBManager.getInstance(context).getUserById("1").getUserPwd());

		// the server holds it too: once the local account is gone, signing in asks the server
		DBManager.getInstance(context).deleteUserById("1");
		fill(login, R.id.btn_login, new int[] { R.id.et_login_username, R.id.et_login_pass },
				"zhangming", "abc");
		untilToast("登录成功!");
	}

	@Test
	public void unreachableServerIsToldOnUpdateAndPasswordChange() throws Exception {
		// serve is not called, so nothing listens on the port and both requests fail.
		signedIn();
		PersnalActivity centre = centre();
		update(centre);
		untilToast("题库升级失败");
		ChangePassActivity change = open(centre, R.id.rl_pass_change, ChangePassActivity.class);
		fill(change, R.id.btn_confrim_change, new int[] { R.id.et_oldpass, R.id.et_newpass,
				R.id.et_confirmpass }, "123456", "abc", "abc");
		untilToast("密码修改失败");
		// A failed change keeps the screen open for another try.
		assertFalse(change.isFinishing());
	}

	@Test
	public void bankParserGoesOnAfterRepliesWithoutData() throws Exception {
		// Built without any activity so that replies can be fed in directly.
		BTDParse parse = BTDParse.getInstance(context, 1, BTDParse.Type.FIFO);
		// Two replies without data must not stop the later question batch from being stored.
		parse.parseMuLuDatas("{}");
		parse.parseMuLuDatas("{}");
		parse.parseQuestionDatas(new Gson().fromJson("[{_id:1,chapter_id:1,section_id:11,"
				+ "questiontype:'1',answer:'A',question:'判断',optionA:'正确',optionB:'错误'}]",
				new TypeToken<List<Question>>() {}.getType()));
		until(() -> DBManager.getInstance(context).getTotalQuestionCount() == 1);
	}

	@Test
	public void explanationOpensAndGoesBack() throws Exception {
		signedIn();
		ExplainActivity explain = open(centre(), R.id.rl_app_explain, ExplainActivity.class);
		// The explanation text must appear somewhere in the content view.
		assertTrue(shadowOf((View) explain.findViewById(android.R.id.content)).innerText()
				.contains(explain.getString(R.string.app_propt)));
		explain.back(null);
		assertTrue(explain.isFinishing());
	}

	@Test
	public void signOutResetsUserAndFinishesEveryScreen() throws Exception {
		signedIn();
		MainActivity main = home();
		PersnalActivity centre = open(main, R.id.tv_persnal, PersnalActivity.class);
		centre.findViewById(R.id.tv_login_out).performClick();
		next(centre, LoginActivity.class);
		// Sign-out writes "-1" as the user id, the same default that HomePageFragment reads.
		assertEquals("-1", SharePrefrenceUtil.getParam(context, "userid", ""));
		assertTrue(main.isFinishing());
		assertTrue(centre.isFinishing());
		// MyApplication.finish finishes each listed screen and then empties the list.
		assertFalse(MyApplication.listactivity.contains(main));
	}
}
