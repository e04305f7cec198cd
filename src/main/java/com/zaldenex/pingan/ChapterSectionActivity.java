/*
 * Shows the question bank as an expandable list of chapters and their sections in one of four
 * modes, picked by the "from" extra: 0 chapter practice, 1 wrong questions, 2 favourites, 3 answer
 * statistics. Database reads and clears run on background threads and report back through
 * MyHandler by message code, which appends chapters, refreshes the adapter, closes the clear
 * dialog or sets the statistics header. The chapter list is one instance shared with
 * ChapterAdapter, so changes to it appear after notifyAdapter. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, keeps the counts in step when DetailActivity removes a
 * question, and expands a chapter on request.
 */
package com.zaldenex.pingan;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenex.pingan.adapter.ChapterAdapter;
import com.zaldenex.pingan.db.DBManager;
import com.zaldenex.pingan.entity.Chapter;
import com.zaldenex.pingan.entity.Question;
import com.zaldenex.pingan.entity.Section;
import com.zaldenex.pingan.util.DensityUtil;
import com.zaldenex.pingan.util.LogUtil;
import com.zaldenex.pingan.util.PoupWindowUtil;
import com.zaldenex.pingan.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChapterSectionActivity extends BaseActivity implements OnClickListener, OnGroupExpandListener,OnChildClickListener,OnCheckedChangeListener,OnGroupClickListener {

	/**控件*/
	private ExpandableListView elv_chapter_section;
	private TextView tv_page_title,tv_edit,tv_question_clear;
	private ChapterAdapter adapter;
	private RelativeLayout rl_allsel;
	private CheckBox cb_allsel;
	/**数据*/
	private List<Chapter> chapter_list;
	/**
	 * Mode value from the intent, -1 when absent; it picks the title, which count a section click
	 * uses and which counts a removal broadcast lowers.
	 */
	private int from;
	private MyHandler mhandler;
	/**
	 * True while edit mode is on; section clicks then open nothing.
	 */
	private boolean menuClear;
	/**
	 * Static flag, true from initdata until onDestroy.
	 */
	public static boolean isContinue;
	/**
	 * Created on the first clear and reused after that; the handler dismisses it on message 2 or
	 * 3.
	 */
	private ProgressDialog pd;
	private TextView tv_all_statistic;
	private LinearLayout ll_pop_parent;
	private boolean isshow;
	private RemoveQuestionCount receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapter_section);
		// The order matters: initdata writes the title and sets the adapter on views that initview
		// looks up. An exception at any step skips the steps after it.
		try {
			registerbrocast();
			initview();
			initdata();
			initLisitener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	* 方法说明：设置全部统计
	* @return void
	*/
	public void setallstatistic(String res) {
		// The header keeps its view type, so the list never recycles it as a chapter row.
		tv_all_statistic.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER));
		// 8dp becomes a pixel count, so the padding has the same physical size at any screen
		// density.
		int pxs = DensityUtil.dip2px(getApplicationContext(), 8);
		tv_all_statistic.setPadding(pxs, pxs, pxs, pxs);
		tv_all_statistic.setText(res);
		tv_all_statistic.setTextColor(getResources().getColor(R.color.statistic_red));
		tv_all_statistic.setGravity(Gravity.CENTER);
		tv_all_statistic.setTextSize(16);
	}

	/**
	* 方法说明：注册广播
	*/
	private void registerbrocast() {
		receiver = new RemoveQuestionCount();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DetailActivity.BROADCAST_REMOVE_QUESTION);
		filter.addAction(DetailActivity.BROADCAST_EXPAND_CHAPTER);
		registerReceiver(receiver, filter);
	}

	/**
	* 方法说明：初始化监听器
	* @return void
	*/
	private void initLisitener() {
		elv_chapter_section.setOnGroupExpandListener(this);
		elv_chapter_section.setOnChildClickListener(this);
		elv_chapter_section.setOnGroupClickListener(this);
		tv_question_clear.setOnClickListener(this);
	}

	/**
	* 方法说明：  通知刷新界面 
	* @return void
	*/
	public void notifyAdapter() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * 方法说明：初始化界面
	 * @return void
	 *********************************/	
	private void initview() {
		elv_chapter_section=(ExpandableListView) findViewById(R.id.elv_chapter_section);
		tv_all_statistic = new TextView(this);
		elv_chapter_section.addHeaderView(tv_all_statistic);
		tv_page_title=(TextView) findViewById(R.id.tv_page_title);
		tv_edit=(TextView)findViewById(R.id.tv_edit);
		ll_pop_parent=(LinearLayout)findViewById(R.id.ll_pop_parent);
		rl_allsel=(RelativeLayout) findViewById(R.id.rl_allsel);
		cb_allsel=(CheckBox) findViewById(R.id.cb_allsel);
		tv_question_clear=(TextView) findViewById(R.id.tv_question_clear);
		cb_allsel.setOnCheckedChangeListener(this);
	}
	/**
	* 方法说明：插入题目
	* @return void
	*/
	protected void insertquesions() {
		new Thread(){
			public void run() {
				DBManager.getInstance(getApplicationContext()).deletequestions();
				int count=0;
				int chaptercount = chapter_list.size();
				LogUtil.e("章数：" + chaptercount, "章数：" + chaptercount);
				for (int j = 0; j < chaptercount; j++) {
					Chapter chapter = chapter_list.get(j);
					List<Section> sections = chapter.getSection_list();
					int ChapterId = chapter.get_id();
					int sectioncount = sections.size();
					LogUtil.e("节数：" + sectioncount, "节数：" + sectioncount);
					for (int i = 0; i < sectioncount; i++) {
						int SectionId = sections.get(i).get_id();
						Question question = new Question();
						question.set_id(count+1);
						question.setQuestion("下列哪些是意外保险?");
						question.setAnswer("C");
						question.setQuestiontype("0");
						question.setChapter_id(ChapterId);
						question.setSection_id(SectionId);
						question.setOptionA("我是打酱油的");
						question.setOptionB("我是打酱油的");
						question.setOptionC("我是正确的的");
						question.setOptionD("我是打酱油的");
						
						Question Mquestion = new Question();
						Mquestion.set_id(count + 2);
						Mquestion.setQuestion("下列哪些是意外保险?");
						Mquestion.setAnswer("B,C");
						Mquestion.setQuestiontype("2");
						Mquestion.setChapter_id(ChapterId);
						Mquestion.setSection_id(SectionId);
						Mquestion.setOptionA("我是打酱油的");
						Mquestion.setOptionB("我是正确的的");
						Mquestion.setOptionC("我是正确的的");
						Mquestion.setOptionD("我是打酱油的");
						Mquestion.setOptionE("我是打酱油的");
						
						Question IFquestion = new Question();
						IFquestion.set_id(count + 3);
						IFquestion.setQuestion("车祸的赔偿是意外保险?");
						IFquestion.setAnswer("A");
						IFquestion.setQuestiontype("1");
						IFquestion.setChapter_id(ChapterId);
						IFquestion.setSection_id(SectionId);	
						IFquestion.setOptionA("正确");
						IFquestion.setOptionB("错误");
						
						List<Question> questions=new ArrayList<Question>();
						questions.add(question);
						questions.add(Mquestion);
						questions.add(IFquestion);
						DBManager.getInstance(getApplicationContext()).insertQuestions(questions);
						LogUtil.e("开始插入一节题目：" + i, "开始插入一节题目：" + i);
						count += 3;
						LogUtil.e("总共插入了多少题目" + count, "总共插入了多少题目" + count);
					}
					LogUtil.e("开始插入一章题目："+ChapterId, "开始插入一章题目："+ChapterId);
				}
			};
		}.start();
	}
	/**
	 * 方法说明：初始化数据
	 * @return void
	 *********************************/	
	private void initdata() {
		from=getIntent().getIntExtra("from", -1);
		String quick = getIntent().getStringExtra("quick");
		if (quick!=null) {
			Intent in = new Intent(this, DetailActivity.class);
			in.putExtra("quick", "quick");
			startActivity(in);
		}
		LogUtil.e("from", from);
		switch (from) {
		case 0:
			tv_page_title.setText("章节练习");
			tv_edit.setVisibility(View.GONE);
			break;
		case 1:
			tv_page_title.setText("我的错题");
			tv_edit.setVisibility(View.VISIBLE);
			tv_edit.setOnClickListener(this);
			break;
		case 2:
			tv_page_title.setText("我的收藏");
			tv_edit.setVisibility(View.VISIBLE);
			tv_edit.setOnClickListener(this);
			break;
		case 3:
			tv_page_title.setText("答题统计");
			tv_edit.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		// isContinue is set, and the list, handler and adapter are all created, before the thread
		// starts, so any handler message finds them in place.
		isContinue = true;
		chapter_list=new ArrayList<Chapter>();
		mhandler = new MyHandler(this);
		adapter = new ChapterAdapter(getApplicationContext(), chapter_list,from);
		elv_chapter_section.setAdapter(adapter);
		new Thread(){
			@Override
			public void run() {
				chapter_list.clear();
				// This message carries no obj, so case 0 of the handler skips it.
				mhandler.obtainMessage(0).sendToTarget();
				// The handler goes to getAllChapters; case 0 of the handler appends any chapter
				// list that comes back in message 0.
				DBManager.getInstance(getApplicationContext()).getAllChapters(from, mhandler);
				//答题统计页面，获取汇总数据
				if (from==3) {
					long totals = DBManager.getInstance(getApplicationContext()).getTotalQuestionCount();
					long errors = DBManager.getInstance(getApplicationContext()).getTotalFaultCount();
					long rights = DBManager.getInstance(getApplicationContext()).getTotalRightCount();
					// Unanswered questions are what remains; for example, 100 in total, 20 wrong
					// and 50 right leaves 30.
					long undone = totals - errors - rights;
					String result = "总题" + totals + "道,答对" + rights + "道," +
							"答错" + errors + "道,未答" + undone + "道";
					// The summary goes to the main thread as message 4, because only that thread
					// may change the header view.
					mhandler.obtainMessage(4, result).sendToTarget();
				}
			};
		}.start();
	}
	
	@Override
	public void onGroupExpand(int groupPosition) {
	}
	@Override
	protected void onDestroy() {
		// The list is set to null, not just emptied, and case 0 of the handler and isValidPosition
		// both test for null, so late messages or broadcasts do nothing.
		isContinue = false;
		chapter_list.clear();
		chapter_list = null;
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
	int groupPosition, int childPosition, long id) {
	Section section=(Section)adapter.getChild(groupPosition, childPosition);
	int sectionid = section.get_id();
	long count=0;
	// The count comes from the mode. In mode 3 no case matches, count stays 0, and a click neither
	// opens anything nor shows a toast.
	switch (from) {
		case 0: 
			count = section.getTotal_count();
			break;
		case 1: 
			count = section.getFault_count();
			break;
		case 2: 
			count = section.getCollection_count();
			break;
	}
	if (!menuClear) {
		// An empty section in modes 0 to 2 shows the "no practice here" toast. DetailActivity gets
		// the group and child positions so its later broadcasts can point back to this row.
		if (count > 0) {
			Intent in = new Intent(this, DetailActivity.class);
			in.putExtra("sectionid", sectionid);
			in.putExtra("sectioncount", count);
			in.putExtra("from", from);
			in.putExtra("groupPosition", groupPosition);
			in.putExtra("childPosition", childPosition);
			startActivity(in);
		} else if (from != 3) {
			ToastUtil.toast(this, "此章节下暂时没有练习");
		}
	}
	// Returning false leaves the list's default click handling in place.
	return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_edit:
			// The button's own text is the toggle state: "编辑" (edit) turns edit mode on and "完成"
			// (done) turns it off.
			if ("编辑".equals(tv_edit.getText().toString().trim())) {
				tv_edit.setText("完成");
				rl_allsel.setVisibility(View.VISIBLE);
				rl_allsel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_bottom));
				adapter.setAllSelVisible(true, true);
				menuClear=true;
			}else if ("完成".equals(tv_edit.getText().toString().trim())) {
				tv_edit.setText("编辑");
				// The slide-out animation starts before the bar is hidden.
				rl_allsel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.out_to_bottom));
				rl_allsel.setVisibility(View.GONE);
				adapter.setAllSelVisible(false, false);
				menuClear=false;
			}
			break;
		case R.id.tv_question_clear:
			if (pd == null) {
				pd=new ProgressDialog(this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
				pd.setCanceledOnTouchOutside(false);
				pd.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						
					}
				});
				pd.setMessage("正在清空数据,请稍后...");
			}
			pd.show();
			// Deletion runs off the main thread. The handler's case 2 or 3 closes the dialog and
			// shows the result.
			new Thread(){
				public void run() {
					adapter.delalldata(mhandler);
				};
			}.start();
			break;
		}
		
	}
	/**
	* 方法说明：弹出菜单
	* @return void
	*/
	private void popDelMenu() {
		View contentview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.clear_menu, null);
		setView(contentview);
		Drawable background = new ColorDrawable(getResources().getColor(android.R.color.transparent));
		PoupWindowUtil.getInstance(contentview, background, R.style.AnimFromBottom, false, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		 PoupWindowUtil.showPoupWinow(ll_pop_parent, Gravity.BOTTOM, 0, 0);
	}
	/**
	* 方法说明：初始化视图
	* @param contentview
	* @return void
	*/
	private void setView(View contentview) {
		// The popup's check box only logs its new state.
		CheckBox allsel=(CheckBox) contentview.findViewById(R.id.allsel);
		allsel.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LogUtil.e("CHECKED", isChecked);
				
			}
		});
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The bottom bar's check box selects or clears every chapter through the adapter.
		adapter.setChpaterAllSeleted(isChecked);
	}
	/**
	 * Holds the activity weakly, so queued messages do not keep a destroyed activity alive. A
	 * message that arrives after collection is dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<ChapterSectionActivity> mActiReference;
		MyHandler(ChapterSectionActivity mActivity) {
			mActiReference = new WeakReference<ChapterSectionActivity>(mActivity);
		}
		@Override
		public void handleMessage(Message msg) {
		final ChapterSectionActivity mactivity = mActiReference.get();
		if (mactivity != null) {
		switch (msg.what) {
			case 0:
				List<Chapter> chpaters = (List<Chapter>) msg.obj;
				if (chpaters != null && mactivity != null
				&& mactivity.chapter_list != null
				&& mactivity.adapter != null) {
					mactivity.chapter_list.addAll(chpaters);
					mactivity.notifyAdapter();
					}
					break;
				case 1:
						mactivity.notifyAdapter();
						break;
				case 2:
						// Cases 2 and 3 follow a clear, and only a clear creates pd, so pd is set
						// by the time they run.
						mactivity.pd.dismiss();
						ToastUtil.toast(mactivity, "清空成功");
						// After a successful clear the whole list is reloaded from the database
						// through initdata.
						mactivity.initdata();
						break;
				case 3:
						mactivity.pd.dismiss();
						ToastUtil.toast(mactivity, "清空失败");
						break;
				case 4:
					mactivity.setallstatistic(String.valueOf(msg.obj));
					break;
				}
			}
		}
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		switch (from) {
		case 1:
			long faultnumber = chapter_list.get(groupPosition).getFault_count();
			break;
		case 2:
			long collectioncount = chapter_list.get(groupPosition).getCollection_count();
			break;
		}
		// Returning false lets the group expand or collapse as usual.
		return false;
	}
	/**
	 * Checks a group/child pair from a broadcast against the current list. It rejects the -1
	 * default, any out-of-range index and any null chapter, section list or section.
	 */
	private boolean isValidPosition(int groupposition, int childposition) {
		if (chapter_list == null || groupposition < 0 || groupposition >= chapter_list.size()) {
			return false;
		}
		Chapter chapter = chapter_list.get(groupposition);
		if (chapter == null) {
			return false;
		}
		List<Section> sections = chapter.getSection_list();
		return sections != null && childposition >= 0 && childposition < sections.size()
				&& sections.get(childposition) != null;
	}
	class RemoveQuestionCount extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A removal lowers the matching count by one on both the chapter and the section:
			// fault counts in mode 1, favourite counts in mode 2, nothing in other modes.
			if (DetailActivity.BROADCAST_REMOVE_QUESTION.equals(action)) {
				int groupposition = intent.getIntExtra("groupPosition", -1);
				int childposition = intent.getIntExtra("childPosition", -1);
				switch (from) {
					case 1:
						if (isValidPosition(groupposition, childposition)) {
							chapter_list.get(groupposition).setFault_count(chapter_list.get(groupposition).getFault_count() - 1);
							chapter_list.get(groupposition).getSection_list().get(childposition).setFault_count(chapter_list.get(groupposition).getSection_list().get(childposition).getFault_count() - 1);
						}
						break;
					case 2:
						if (isValidPosition(groupposition, childposition)) {
							chapter_list.get(groupposition).setCollection_count(chapter_list.get(groupposition).getCollection_count() - 1);
							chapter_list.get(groupposition).getSection_list().get(childposition).setCollection_count(chapter_list.get(groupposition).getSection_list().get(childposition).getCollection_count() - 1);
						}
					break;
				}
				// The refresh is posted even when no count changed, so the adapter redraws after
				// every removal broadcast.
				mhandler.obtainMessage(1).sendToTarget();
				} else if (DetailActivity.BROADCAST_EXPAND_CHAPTER.equals(action)) {
				try {
					// A missing extra gives -1 here. Any exception from expandGroup is caught and
					// printed, so the receiver does not crash.
					int groupposition = intent.getIntExtra("groupPosition", -1);
					elv_chapter_section.expandGroup(groupposition);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
