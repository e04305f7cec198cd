/*
 * Home page that turns six taps into screens. Four entries open ChapterSectionActivity with a from
 * code of 0 to 3, one opens PersnalActivity, and the quick entry resumes saved progress. That
 * progress is looked up in shared preferences under the signed-in user's id, which is itself read
 * from the key "userid". The fragment keeps no state between taps.
 */
package com.zaldenex.pingan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldenex.pingan.ChapterSectionActivity;
import com.zaldenex.pingan.PersnalActivity;
import com.zaldenex.pingan.R;
import com.zaldenex.pingan.util.SharePrefrenceUtil;
import com.zaldenex.pingan.util.ToastUtil;

/**
 * 首页:章节练习,我的错题,我的收藏,答题统计,个人中心,快速继续
 */
public class HomePageFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page, container, false);
		view.findViewById(R.id.tv_zhangjie).setOnClickListener(this);
		view.findViewById(R.id.tv_myfault).setOnClickListener(this);
		view.findViewById(R.id.tv_mycollection).setOnClickListener(this);
		view.findViewById(R.id.tv_statistic).setOnClickListener(this);
		view.findViewById(R.id.tv_persnal).setOnClickListener(this);
		view.findViewById(R.id.tv_page_quick).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// HomePageTest asserts each from code against its entry, so keep the 0 to 3 mapping when
		// entries change.
		switch (v.getId()) {
		case R.id.tv_zhangjie:
			gotoChapterSection(0, null);
			break;
		case R.id.tv_myfault:
			gotoChapterSection(1, null);
			break;
		case R.id.tv_mycollection:
			gotoChapterSection(2, null);
			break;
		case R.id.tv_statistic:
			gotoChapterSection(3, null);
			break;
		case R.id.tv_persnal:
			startActivity(new Intent(getActivity(), PersnalActivity.class));
			break;
		case R.id.tv_page_quick:
			gotoQuick();
			break;
		}
	}

	/**
	 * quick不为null时章节页直接打开保存的进度
	 */
	private void gotoChapterSection(int from, String quick) {
		// A null quick still goes into the Intent, so getStringExtra("quick") returns null in the
		// receiving screen.
		Intent in = new Intent(getActivity(), ChapterSectionActivity.class);
		in.putExtra("from", from);
		in.putExtra("quick", quick);
		startActivity(in);
	}

	/**
	 * 进度按用户id保存(DetailActivity.saveAndFinish)
	 */
	private void gotoQuick() {
		// Sign-out also writes "-1", so a signed-out user looks up the key "-1". Both values are
		// Strings, so getParam reads them with getString.
		String userid = String.valueOf(SharePrefrenceUtil.getParam(getActivity(),
				"userid", "-1"));
		String lastsubject = String.valueOf(SharePrefrenceUtil.getParam(
				getActivity(), userid, ""));
		if (TextUtils.isEmpty(lastsubject)) {
			ToastUtil.toast(getActivity(), "没有保存的进度");
		} else {
			// Resuming always enters as chapter practice, with from 0.
			gotoChapterSection(0, "quick");
		}
	}
}
