/*
 * Binds a list of chapters, each holding sections, to an expandable list and shows per-item counts
 * in one of four modes fixed at construction. Modes 1 and 2 add checkboxes whose selection state
 * is written straight onto the Chapter and Section objects through their isSelected fields.
 * Ticking a group cascades to its sections, and ticking a section recomputes its group.
 * setAllSelVisible and setChpaterAllSeleted let the outer screen show the checkboxes and select
 * everything. delalldata then reads those flags to build a comma-separated id list and reports the
 * DBManager result through a Handler.
 */
package com.zaldenex.pingan.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenex.pingan.R;
import com.zaldenex.pingan.db.DBManager;
import com.zaldenex.pingan.entity.Chapter;
import com.zaldenex.pingan.entity.CollectOrError;
import com.zaldenex.pingan.entity.Section;
import com.zaldenex.pingan.util.LogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/*
 * 顺序、错误、收藏、统计 adater
 */
public class ChapterAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Chapter> chapters;

	private int from;// 0:顺序 1：错误 2：收藏 3：统计
	private boolean childb;// 子项 checkbox 显示状态
	private boolean groupb;// 父项 checkbox 显示状态

	private boolean allselectted;// 全选状态

	/**
	 * Group number badges cycle through these backgrounds by position modulo the array length, so
	 * group 8 (position 7) uses index 0 again.
	 */
	private int[] backdrawbleid = new int[] { R.drawable.chapter_id_back0,
			R.drawable.chapter_id_back1, R.drawable.chapter_id_back2,
			R.drawable.chapter_id_back3, R.drawable.chapter_id_back4,
			R.drawable.chapter_id_back5, R.drawable.chapter_id_back6 };

	/**
	 * A null list becomes an empty one so the count methods return 0 instead of throwing. A
	 * non-null list is kept by reference, and the selection methods write their flags into the
	 * caller's objects.
	 */
	public ChapterAdapter(Context context, List<Chapter> chapters, int from) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		if (chapters == null) {
			this.chapters = new ArrayList<Chapter>();
		} else {
			this.chapters = chapters;
		}
		this.from = from;
	}

	@Override
	public int getGroupCount() {
		return chapters.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Assumes every chapter has a non-null section list; a null list would throw here and in
		// getChild.
		return chapters.get(groupPosition).getSection_list().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return chapters.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return chapters.get(groupPosition).getSection_list().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		Chapter chapter = (Chapter) getGroup(groupPosition);
		return chapter.get_id();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		Section section = (Section) getChild(groupPosition, childPosition);
		return section.get_id();
	}

	/**
	 * Ids come from the entity _id values, so they must be unique among groups and among a group's
	 * children for the list to keep expansion state across refreshes.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		final GroupViewHolder gvh;

		// Holder pattern: views are looked up once per inflated row and cached in the tag, and
		// recycled rows reuse the cached references.
		if (convertView == null) {

			gvh = new GroupViewHolder();

			convertView = inflater.inflate(R.layout.item_chapter, null);
			gvh.tv_chapter_position = (TextView) convertView
					.findViewById(R.id.tv_chapter_position);
			gvh.tv_chapter_name = (TextView) convertView
					.findViewById(R.id.tv_chapter_name);
			gvh.tv_chapter_count = (TextView) convertView
					.findViewById(R.id.tv_chapter_count);
			gvh.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			gvh.cb_chapter_sel = (CheckBox) convertView
					.findViewById(R.id.cb_chapter_sel);

			convertView.setTag(gvh);
		} else {
			gvh = (GroupViewHolder) convertView.getTag();
		}

		final Chapter chapter = chapters.get(groupPosition);
		// 复用的视图先去掉上一组的监听,setChecked不再改动那一组
		gvh.cb_chapter_sel.setOnCheckedChangeListener(null);

		// Numbering shown to the user is one-based, while positions are zero-based.
		gvh.tv_chapter_position.setText(String.valueOf(groupPosition + 1));
		gvh.tv_chapter_position
				.setBackgroundResource(backdrawbleid[groupPosition % backdrawbleid.length]);

		gvh.tv_chapter_name.setText(chapter.getChapterName());

		// Only modes 1 and 2 touch the checkbox visibility; modes 0 and 3 write just the count
		// text.
		switch (from) {
		case 0: // 顺序
			// isFinished is treated as a three-valued code: 0 and 1 append a completion marker, 2
			// shows only the total, and any other value leaves the text as the recycled view had
			// it.
			switch (chapter.isFinished()) {
			case 0:
				gvh.tv_chapter_count.setText("共"
						+ chapter.getTotal_count() + "道(完成)");
				break;
			case 1:
				gvh.tv_chapter_count.setText("共"
						+ chapter.getTotal_count() + "道(未完成)");
				break;
			case 2:
				gvh.tv_chapter_count.setText("共"
						+ chapter.getTotal_count() + "道");
				break;

			default:
				break;
			}

			break;
		case 1: // 错误
			gvh.tv_chapter_count.setText("共" + chapter.getFault_count() + "道");
			// The box appears only when the outer screen turned group checkboxes on and the
			// chapter has at least one item in the current mode, so empty chapters can never be
			// selected from here.
			if (groupb) {
				if (chapter.getFault_count() > 0) {
					gvh.cb_chapter_sel.setVisibility(View.VISIBLE);
					gvh.cb_chapter_sel.setChecked(chapter.isSelected);
				} else {
					gvh.cb_chapter_sel.setVisibility(View.GONE);
				}
			} else {
				gvh.cb_chapter_sel.setVisibility(View.GONE);
			}

			break;
		case 2: // 收藏
			gvh.tv_chapter_count.setText("共"
					+ chapter.getCollection_count() + "道");
			if (groupb) {
				if (chapter.getCollection_count() > 0) {
					gvh.cb_chapter_sel.setVisibility(View.VISIBLE);
					gvh.cb_chapter_sel.setChecked(chapter.isSelected);
				} else {
					gvh.cb_chapter_sel.setVisibility(View.GONE);
				}
			} else {
				gvh.cb_chapter_sel.setVisibility(View.GONE);
			}
			break;
		case 3: // 统计
			// Accuracy counts only answered questions: right / (right + fault). For example, 3
			// right and 1 wrong gives 0.75, formatted as "75.0%".
			long alltotal = chapter.getRight_count() + chapter.getFault_count();
			String Accuracy = "";
			// Guards the division; with nothing answered the ratio would be NaN, so a fixed "0%"
			// is shown instead.
			if (alltotal == 0) {
				Accuracy = "0%";
			} else {
				DecimalFormat df1 = new DecimalFormat("0.0%");
				Accuracy = df1.format(chapter.getRight_count() * 1.0
						/ alltotal);
			}

			// Unanswered is derived as total minus right minus fault; for example, a total of 10
			// with 3 right and 1 wrong shows 6 unanswered.
			gvh.tv_chapter_count.setText("对"
					+ chapter.getRight_count()
					+ "道,错"
					+ chapter.getFault_count()
					+ "道,未答"
					+ (chapter.getTotal_count() - chapter.getRight_count() - chapter
							.getFault_count()) + "道,正确率" + Accuracy);
			gvh.tv_chapter_count.setTextColor(context.getResources().getColor(
					R.color.statistic_red));
			break;

		default:
			break;
		}

		// Attached after the state is bound, so the setChecked calls above do not fire it for this
		// binding.
		gvh.cb_chapter_sel
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The group flag is set first, then copied to every section that has items
						// in the current mode; sections with a zero count keep their flag.
						chapters.get(groupPosition).isSelected = isChecked;
						List<Section> setionlist = chapters.get(groupPosition)
								.getSection_list();
						int count = setionlist.size();
						if (count > 0) {

							for (int i = 0; i < count; i++) {

								switch (from) {

								case 1:// 错误
									if (setionlist.get(i).getFault_count() > 0) {
										chapters.get(groupPosition)
												.getSection_list().get(i).isSelected = isChecked;
									}
									break;
								case 2:// 收藏
									if (setionlist.get(i)
											.getCollection_count() > 0) {
										chapters.get(groupPosition)
												.getSection_list().get(i).isSelected = isChecked;
									}
									break;

								default:
									break;
								}

							}

							// Refreshes the list so visible child rows redraw with the new flags.
							// It runs only when the chapter has sections.
							notifyDataSetChanged();
						}
					}
				});
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildViewHolder cvh;
		if (convertView == null) {

			cvh = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.item_section, null);
			cvh.tv_section_position = (TextView) convertView
					.findViewById(R.id.tv_section_position);
			cvh.tv_section_name = (TextView) convertView
					.findViewById(R.id.tv_section_name);
			cvh.cb_section_sel = (CheckBox) convertView
					.findViewById(R.id.cb_section_sel);
			cvh.tv_section_count = (TextView) convertView
					.findViewById(R.id.tv_section_count);

			convertView.setTag(cvh);
		} else {
			cvh = (ChildViewHolder) convertView.getTag();
		}

		// Child rows follow the same holder pattern and mode switch as group rows, with a section
		// in place of a chapter.
		final Section section = (Section) getChild(groupPosition, childPosition);
		// 复用的视图先去掉上一小节的监听,setChecked不再改动那一小节
		cvh.cb_section_sel.setOnCheckedChangeListener(null);

		cvh.tv_section_position.setText(String.valueOf(childPosition + 1));
		cvh.tv_section_name.setText(section.getSectionName());

		switch (from) {
		case 0:// 顺序
			switch (section.isFinished()) {
			case 0:
				cvh.tv_section_count.setText("共"
						+ section.getTotal_count() + "道(完成)");
				break;
			case 1:
				cvh.tv_section_count.setText("共"
						+ section.getTotal_count() + "道(未完成)");
				break;
			case 2:
				cvh.tv_section_count.setText("共"
						+ section.getTotal_count() + "道");
				break;

			default:
				break;
			}

			break;
		case 1:// 错误
			cvh.tv_section_count.setText("共" + section.getFault_count() + "道");
			if (childb) {

				if (section.getFault_count() > 0) {

					cvh.cb_section_sel.setVisibility(View.VISIBLE);
					cvh.cb_section_sel.setChecked(section.isSelected);

				} else {
					cvh.cb_section_sel.setVisibility(View.GONE);
				}
			} else {
				cvh.cb_section_sel.setVisibility(View.GONE);
			}

			break;

		case 2:// 收藏

			cvh.tv_section_count.setText("共"
					+ section.getCollection_count() + "道");
			if (childb) {
				if (section.getCollection_count() > 0) {
					cvh.cb_section_sel.setVisibility(View.VISIBLE);
					cvh.cb_section_sel.setChecked(section.isSelected);
				} else {
					cvh.cb_section_sel.setVisibility(View.GONE);
				}
			} else {
				cvh.cb_section_sel.setVisibility(View.GONE);
			}
			break;
		case 3:

			long alltotal2 = section.getRight_count() + section.getFault_count();
			String Accuracy2 = "";
			if (alltotal2 == 0) {
				Accuracy2 = "0%";
			} else {
				DecimalFormat df1 = new DecimalFormat("0.0%");
				Accuracy2 = df1.format(section.getRight_count() * 1.0
						/ alltotal2);
			}

			cvh.tv_section_count.setText("对"
					+ section.getRight_count()
					+ "道,错"
					+ section.getFault_count()
					+ "道,未答"
					+ (section.getTotal_count() - section.getRight_count() - section
							.getFault_count()) + "道,正确率" + Accuracy2);
			cvh.tv_section_count.setTextColor(context.getResources().getColor(
					R.color.statistic_red));
			break;
		default:
			break;
		}

		// After toggling one section, the group state is rebuilt from all of the chapter's
		// sections rather than from this one change.
		cvh.cb_section_sel
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						chapters.get(groupPosition).getSection_list()
								.get(childPosition).isSelected = isChecked;

						// Sums the mode's item counts over the selected sections that have a
						// positive count; the total is compared with the chapter's own count
						// below.
						long selcount = 0;
						// 遍历子节点，设置父节点状态
						for (int i = 0; i < chapters.get(groupPosition)
								.getSection_list().size(); i++) {

							if (chapters.get(groupPosition).getSection_list()
									.get(i).isSelected) {
								long count = 0;
								switch (from) {
								case 1:
									count = chapters.get(groupPosition)
											.getSection_list().get(i)
											.getFault_count();
									if (count > 0) {
										selcount += count;
									}

									break;

								case 2:
									count = chapters.get(groupPosition)
											.getSection_list().get(i)
											.getCollection_count();

									if (count > 0) {
										selcount += count;
									}

									break;
								default:
									break;
								}

							}

						}

						// A group becomes unselected when nothing is selected and selected only
						// when the selected sections cover the chapter's full count. In between,
						// it keeps its previous state. Example: a chapter with fault_count 5 split
						// 2 + 3; selecting only the 2-section leaves the group unchanged, and
						// selecting both gives 5, which sets it true.
						switch (from) {
						case 1:
							if (selcount == 0) {
								chapters.get(groupPosition).isSelected = false;
							} else if (selcount == chapters.get(groupPosition)
									.getFault_count()) {
								chapters.get(groupPosition).isSelected = true;
							}
							break;
						case 2:
							if (selcount == 0) {
								chapters.get(groupPosition).isSelected = false;
							} else if (selcount == chapters.get(groupPosition)
									.getCollection_count()) {
								chapters.get(groupPosition).isSelected = true;
							}
							break;

						default:
							break;
						}

						// Needed so the group row redraws its checkbox after its flag was changed
						// in the data.
						notifyDataSetChanged();
					}
				});

		return convertView;
	}

	static class GroupViewHolder {
		TextView tv_chapter_position;
		TextView tv_chapter_name;
		TextView tv_chapter_count;
		ImageView iv_arrow;
		CheckBox cb_chapter_sel;
	}

	static class ChildViewHolder {
		TextView tv_section_position;
		TextView tv_section_name;
		CheckBox cb_section_sel;
		TextView tv_section_count;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 设置显示或隐藏 CheckBox
	 * 
	 * @param childb
	 *            true:显示子项 CheckBox；false:隐藏子项 CheckBox
	 * @param groupb
	 *            true:显示父项 CheckBox；false:隐藏父项 CheckBox
	 */

	public void setAllSelVisible(boolean childb, boolean groupb) {
		// Only stores the flags; the rows pick them up when the following refresh rebinds them.
		this.childb = childb;
		this.groupb = groupb;
		notifyDataSetChanged();
	}

	/**
	 * 章节全选 非正常点击，为外部界面总控制的全选
	 * 
	 * @param allselectted
	 */
	public void setChpaterAllSeleted(boolean allselectted) {
		// Only chapters and sections with a positive count in the current mode are changed. In
		// modes 0 and 3 no flags change, although each pass still requests a refresh.
		this.allselectted = allselectted;
		for (int i = 0; i < chapters.size(); i++) {
			Chapter chapter = chapters.get(i);
			switch (from) {

			case 1:// 错误
				if (chapter.getFault_count() > 0) {
					chapter.isSelected = allselectted;
					int subcount = chapter.getSection_list().size();
					if (subcount > 0) {
						for (int j = 0; j < subcount; j++) {

							if (chapters.get(i).getSection_list().get(j)
									.getFault_count() > 0) {
								chapters.get(i).getSection_list().get(j).isSelected = allselectted;
							}

						}
					}

				}
				break;
			case 2:// 收藏
				if (chapters.get(i).getCollection_count() > 0) {
					chapters.get(i).isSelected = allselectted;
					int subcount = chapter.getSection_list().size();

					if (subcount > 0) {
						for (int j = 0; j < subcount; j++) {
							if (chapters.get(i).getSection_list().get(j)
									.getCollection_count() > 0) {
								chapters.get(i).getSection_list().get(j).isSelected = allselectted;
							}
						}
					}
				}
				break;

			default:
				break;
			}
			// Called once per chapter inside the loop, so a list of n chapters requests n
			// refreshes.
			notifyDataSetChanged();
		}

	}

	/*
	 * 得到选中的id并删除
	 */
	public void delalldata(Handler mhandler) {

		// Walks all chapters with a positive count in the current mode and collects the ids of
		// their selected sections. Chapter-level flags are not read here; only section flags
		// decide what goes into the id list.
		List<String> list = new ArrayList<String>();
		List<CollectOrError> questonitems = new ArrayList<CollectOrError>();
		for (int i = 0; i < chapters.size(); i++) {
			LogUtil.e("from", from);
			switch (from) {
			case 1:// 错误
				if (chapters.get(i).getFault_count() > 0) {

					if (chapters.get(i).getSection_list().size() > 0) {
						for (int j = 0; j < chapters.get(i).getSection_list()
								.size(); j++) {

							if (chapters.get(i).getSection_list().get(j).isSelected)
							{
								list.add(String.valueOf(chapters.get(i).getSection_list().get(j).get_id()));
								// Only the error mode also gathers the records that
								// DBManager.getErrors returns for each selected section, and it
								// passes them along with the ids. In mode 2 that list stays empty.
								questonitems.addAll(DBManager.getInstance(context).getErrors(chapters.get(i).getSection_list().get(j).get_id()));
							}

						}
					}
				}
				break;

			case 2:// 收藏
				if (chapters.get(i).getCollection_count() > 0) {

					if (chapters.get(i).getSection_list().size() > 0) {
						for (int j = 0; j < chapters.get(i).getSection_list()
								.size(); j++) {

							if (chapters.get(i).getSection_list().get(j).isSelected)
							{
								list.add(String.valueOf(chapters.get(i).getSection_list().get(j).get_id()));
							}

						}
					}
				}
				break;

			default:
				break;
			}
		}

		// Joins the ids with commas and no trailing separator; for example, ids 3, 7 and 12 give
		// "3,7,12". With no selection the string stays empty and is still passed on.
		String delstr = "";
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {

					delstr = delstr.concat(list.get(i));

				} else {

					delstr = delstr.concat(",").concat(list.get(i));

				}

			}
		}
		
		LogUtil.e("delstr", delstr);
		// Reports the outcome as a Handler message: what 2 when delbyids returns true, what 3
		// otherwise.
		if (DBManager.getInstance(context).delbyids(from, delstr,questonitems)) {
			mhandler.obtainMessage(2).sendToTarget();
		} else {
			mhandler.obtainMessage(3).sendToTarget();
		}

	}
}
