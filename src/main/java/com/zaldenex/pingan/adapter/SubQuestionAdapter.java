/*
 * Shows the small questions of a reading item as rows of a circular head plus a title, coloured by
 * each item's state. States 0, 1 and 2 get their own colours, and states 1 and 2 replace the head
 * text with a tick or a cross. Any other state value falls to a neutral style. Taps on the head
 * are forwarded with the row position to an optional listener that callers register through
 * setOnCricleTextViewClick.
 */
package com.zaldenex.pingan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenex.pingan.R;
import com.zaldenex.pingan.entity.subquestion;
import com.zaldenex.pingan.myview.CircleTextView;

import java.util.ArrayList;
import java.util.List;

/*
 * 阅读理解小题目列表适配器
 */
public class SubQuestionAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<subquestion> subquestions;

	/**
	 * A null list is replaced with an empty one, so getCount returns 0; otherwise the caller's
	 * list is used directly.
	 */
	public SubQuestionAdapter(Context context, List<subquestion> subquestions) {
		this.context = context;
		if (subquestions == null) {
			this.subquestions = new ArrayList<subquestion>();
		} else {
			this.subquestions = subquestions;
		}
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return subquestions.size();
	}

	@Override
	public Object getItem(int position) {
		return subquestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ChildViewHolder cvh;

		if (convertView == null) {
			cvh = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.item_subqustion, null);
			cvh.ctv_subqs_head = (CircleTextView) convertView
					.findViewById(R.id.ctv_subqs_head);
			cvh.tv_subqs_title = (TextView) convertView
					.findViewById(R.id.tv_subqs_title);

			convertView.setTag(cvh);

		} else {
			cvh = (ChildViewHolder) convertView.getTag();
		}

		// 赋值进行显示
		final subquestion subsq = (subquestion) getItem(position);

		// The title text is set in every branch; the branches differ only in head colours, head
		// text and title colour.
		switch (subsq.getState()) {

		case 0:// 未做
			cvh.ctv_subqs_head.setback(R.color.textorange,
					R.color.textorange, android.R.color.white,
					subsq.getQshead());
			cvh.tv_subqs_title.setText(subsq.getQstitle());
			cvh.tv_subqs_title.setTextColor(context.getResources().getColor(
					R.color.textorange));
			break;
		case 1:// 正确
			cvh.ctv_subqs_head.setback(R.color.textgreen, R.color.textgreen,
					android.R.color.white, "√");
			cvh.tv_subqs_title.setText(subsq.getQstitle());
			cvh.tv_subqs_title.setTextColor(context.getResources().getColor(
					R.color.textgreen));

			break;
		case 2:// 错误
			cvh.ctv_subqs_head.setback(R.color.textred, R.color.textred,
					R.color.topbar_light_blue, "×");
			cvh.tv_subqs_title.setText(subsq.getQstitle());
			cvh.tv_subqs_title.setTextColor(context.getResources().getColor(
					R.color.textred));
			break;
		default:
			cvh.ctv_subqs_head.setback(R.color.topbar_light_blue,
					android.R.color.white, R.color.topbar_light_blue,
					subsq.getQshead());
			cvh.tv_subqs_title.setText(subsq.getQstitle());
			cvh.tv_subqs_title.setTextColor(context.getResources().getColor(
					R.color.textblack2));
			break;
		}
		// A new listener is attached on each bind so a recycled head reports the current position.
		// The null check runs at tap time, so a listener registered after binding still receives
		// clicks.
		cvh.ctv_subqs_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (listener != null) {

					listener.onClick((CircleTextView) v, position);

				}

			}
		});

		return convertView;
	}

	static class ChildViewHolder {
		CircleTextView ctv_subqs_head;
		TextView tv_subqs_title;
	}

	private onCircleTextViewClick listener;

	public void setOnCricleTextViewClick(onCircleTextViewClick l) {
		listener = l;
	}

	public interface onCircleTextViewClick {

		void onClick(CircleTextView ctv, int position);
	}
}
