/*
 * Runs one quiz screen that shows a section's questions one at a time, using the mode in `from`: 0
 * for practice with answering and collecting, 1 for the error list and 2 for the collection, where
 * the top button removes the question. `getQuestion` loads a question from `DBManager` on a worker
 * thread and moves the counters. It then posts to `MyHandler`, which runs on the UI thread and
 * calls `setview`. Choosing options, submitting and collecting also change state off the UI thread
 * and post numbered messages back for redrawing. In practice mode, `subMit` rebuilds a
 * comma-separated progress string that `saveAndFinish` stores under the user id, and `initdata`
 * parses it to resume.
 */
package com.zaldenex.pingan;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenex.pingan.adapter.SubQuestionAdapter;
import com.zaldenex.pingan.db.DBManager;
import com.zaldenex.pingan.entity.QuestionItem;
import com.zaldenex.pingan.entity.subquestion;
import com.zaldenex.pingan.myview.CircleTextView;
import com.zaldenex.pingan.util.AlertDialogUtil;
import com.zaldenex.pingan.util.LogUtil;
import com.zaldenex.pingan.util.SharePrefrenceUtil;
import com.zaldenex.pingan.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DetailActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public static final String BROADCAST_REMOVE_QUESTION = "com.zaldenex.pingan.remove.question";
	public static final String BROADCAST_EXPAND_CHAPTER = "com.zaldenex.pingan.expand.chapter";
	/**
	 * Direction of the last load (0 previous, 1 next). `subMit` writes it into the progress string
	 * so a resume repeats the same move.
	 */
	private int tag;
	private TextView tv_detail_progress;
	private TextView tv_collect;
	private TextView tv_question_title;
	private TextView tv_question_type;
	private ListView lv_answers;
	private TextView tv_qustion_submit;
	private TextView tv_qustion_last;
	private TextView tv_qustion_next;

	private int currSelectPostion;// 当前选中的项
	private int sectionid;// 章节的id
	/**
	 * Id of the question on screen. The next load is queried relative to it.
	 */
	private int startid = 0;// 题库中题目的id,用于数据库分页
	private long sectioncount;// 该章节试题的总数
	/**
	 * One-based position shown in the progress text. `getQuestion` changes it only after a
	 * question is actually found.
	 */
	public int curQsNumber;// 当前题目的位置,
	private int lastSelectPositon;// 最后选中的位置
	private QuestionItem questionitem;
	private ArrayList<subquestion> subqs;// 子题目的集合
	private int groupPosition;// 父视图的位置
	private int childPosition;// 子视图的位置

	protected boolean isCollected;// 是否已经收藏
	private int questiontype;// 问题的类型,0:单选题,1判断题,2多选题
	private String answer;

	private boolean isSubmit;// 当前题目是否已提交

	private MyHandler myhandler;
	private SubQuestionAdapter sqadapter;
	/**
	 * Id the current question was queried from. It is saved as the resume anchor, so re-running
	 * the same direction from it reloads the same question.
	 */
	protected int laststartid;
	protected String lastsubject;
	private int from;
	protected boolean isExsitInError;
	protected boolean isExsitInRegoin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		try {
			initview();
			initdata();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the UI thread from handler message 0. For example, curQsNumber 3 of 20 shows "3/20".
	 * Questions already recorded in the error or rejoin tables hide the submit button.
	 */
	public void setview(QuestionItem questionitem) {
		this.questionitem = questionitem;
		tv_detail_progress.setText(String.valueOf(curQsNumber).concat("/")
				.concat(String.valueOf(sectioncount)));
		if (isExsitInError || isExsitInRegoin) {
			tv_qustion_submit.setVisibility(View.GONE);
		} else {
			tv_qustion_submit.setVisibility(View.VISIBLE);
		}
		if (from == 0) {
			Drawable startDra = getResources().getDrawable(
					R.drawable.collect_selector);
			startDra.setBounds(0, 0, startDra.getMinimumWidth(),
					startDra.getMinimumHeight());
			tv_collect.setCompoundDrawables(null, startDra, null, null);
			tv_collect.setSelected(isCollected);
			if (isCollected) {
				tv_collect.setText("已收藏");
			} else {
				tv_collect.setText("收藏");
			}
		}  else {
			Drawable startDra = getResources()
					.getDrawable(R.drawable.delete);
			startDra.setBounds(0, 0, startDra.getMinimumWidth(),
					startDra.getMinimumHeight());
			tv_collect.setCompoundDrawables(null, startDra, null, null);
			tv_collect.setText("移除");
		}
		
		// The type arrives as a string. Any value other than 0, 1 or 2 leaves the type label
		// unchanged.
		questiontype = Integer.valueOf(questionitem.getQuestiontype());
		answer = questionitem.getAnswer();
		switch (questiontype) {
		case 0:
			tv_question_type.setText("单选题");
			break;
		case 1:
			tv_question_type.setText("判断题");
			break;
		case 2:
			tv_question_type.setText("多选题");
			break;
		}
		tv_question_title.setText("  ".concat(questionitem.getQuestion()));
		List<subquestion> tempsubqs = questionitem.getSubquestions();
		// An empty or null option list keeps the previous options in the adapter, because the
		// shared list is only replaced when new options exist.
		if (tempsubqs != null && tempsubqs.size() > 0) {
			subqs.clear();
			subqs.addAll(tempsubqs);
			setListview();
		}

	}

	private void setListview() {
		sqadapter.notifyDataSetChanged();

	}

	private void initview() {
		tv_detail_progress = (TextView) findViewById(R.id.detail_progress);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		tv_question_title = (TextView) findViewById(R.id.tv_question_title);
		tv_question_type = (TextView) findViewById(R.id.tv_question_type);
		lv_answers = (ListView) findViewById(R.id.lv_answers);
		tv_qustion_submit = (TextView) findViewById(R.id.tv_qustion_submit);
		tv_qustion_last = (TextView) findViewById(R.id.tv_qustion_last);
		tv_qustion_next = (TextView) findViewById(R.id.tv_qustion_next);
		tv_qustion_submit.setOnClickListener(this);
		tv_qustion_last.setOnClickListener(this);
		tv_qustion_next.setOnClickListener(this);
		lv_answers.setOnItemClickListener(this);
		tv_collect.setOnClickListener(this);
		
	}

	/**
	 * Builds the adapter around the same `subqs` list that `setview` refills, so
	 * `notifyDataSetChanged` is enough to redraw. The saved progress string is read first so that
	 * leaving without submitting writes back the old value.
	 */
	private void initdata() {
		lastsubject = (String) SharePrefrenceUtil
				.getParam(
						getApplicationContext(),
						String.valueOf(SharePrefrenceUtil.getParam(
								getApplicationContext(), "userid", "-1")), "");
		myhandler = new MyHandler(this);
		subqs = new ArrayList<subquestion>();
		sqadapter = new SubQuestionAdapter(this, subqs);
		sqadapter
				.setOnCricleTextViewClick(new SubQuestionAdapter.onCircleTextViewClick() {

					@Override
					public void onClick(CircleTextView v, int position) {
						selectAnswer(position);
					}
				});
		lv_answers.setAdapter(sqadapter);

		Intent in = getIntent();
		// 是否是继续上次的进度

		if (in.getStringExtra("quick") != null) {
			String userid = String.valueOf(SharePrefrenceUtil.getParam(
					getApplicationContext(), "userid", "-1"));
			String lastsubject = String.valueOf(SharePrefrenceUtil.getParam(
						getApplicationContext(), userid, ""));
			String[] lastarr = lastsubject.split(",");
			LogUtil.e("lastsubject", lastsubject);
			from = Integer.valueOf(lastarr[2]);
			sectionid = Integer.valueOf(lastarr[0]);
			sectioncount = Integer.valueOf(lastarr[5]);
			startid = Integer.valueOf(lastarr[4]);
			curQsNumber = Integer.valueOf(lastarr[3]);
			if (Integer.valueOf(lastarr[1]) == 0) {
				curQsNumber++;
			} else {
				curQsNumber--;
			}
			groupPosition=Integer.valueOf(lastarr[7]);
			childPosition=Integer.valueOf(lastarr[6]);
			getQuestion(Integer.valueOf(lastarr[1]));
		} else {

			from = in.getIntExtra("from", -1);
			sectionid = in.getIntExtra("sectionid", -1);
			sectioncount = in.getLongExtra("sectioncount", -1);
			groupPosition = in.getIntExtra("groupPosition", -1);
			childPosition = in.getIntExtra("childPosition", -1);
			startid = 0;
			curQsNumber = 0;
			// A fresh start queries forward from id 0, so the first question found becomes number
			// 1.
			getQuestion(1);
		}

	}

	/**
	 * 获取下一道题目:tag==1,上一道:tag==0;
	 * 
	 * @param tag
	 *            0:查询上一道题;1:查询下一道题
	 */
	private void getQuestion(final int tag) {
		// Fields are written on the worker thread and read on the UI thread once message 0
		// arrives. A failed lookup leaves startid and curQsNumber unchanged and posts -1.
		this.tag = tag;
		new Thread() {
			@Override
			public void run() {
				lastSelectPositon = 0;
				isSubmit = false;
				DBManager manager = DBManager
						.getInstance(getApplicationContext());
				QuestionItem questionitem = manager.getQuestionBySectionId(
						sectionid, startid, tag,from);
				
				if (questionitem != null) {
					if(tag==0){
						if(curQsNumber==0){
							curQsNumber=0;
						}else curQsNumber--;
					}else curQsNumber++;
					laststartid=startid;
					startid = questionitem.getId();
					DBManager dbmanager = DBManager
							.getInstance(getApplicationContext());
					if(from==0){
						isCollected = dbmanager.isExistInCollection(startid);
						isExsitInError = dbmanager.isExistInError(startid);
						isExsitInRegoin = dbmanager.isExistInRejoin(startid);
						// An already recorded question counts as submitted, and its correct
						// options are marked with state 1. For example, answer "A,C" marks options
						// whose qshead is A or C.
						if(isExsitInError||isExsitInRegoin){
							isSubmit=true;
							for (int i = 0; i < questionitem.getSubquestions()
									.size(); i++) {
								subquestion subs = questionitem.getSubquestions()
										.get(i);
								if (Arrays.asList(questionitem.getAnswer().split(","))
										.indexOf(subs.getQshead()) != -1) {
									subs.setState(1);
								}
							}
						}
					}
					
					myhandler.obtainMessage(0, questionitem).sendToTarget();
				} else {
					myhandler.obtainMessage(-1).sendToTarget();
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_collect:
			gotoCollect();
			break;
		case R.id.tv_qustion_submit:
			if (isAnswer()) {
				subMit();
			} else {
				ToastUtil.toast(this, "至少选择一个答案");
			}

			break;
		case R.id.tv_qustion_last:
			// The bounds checks use the displayed position rather than the database. In practice
			// mode, moving forward requires the current question to be submitted or already
			// recorded.
			if (curQsNumber == 1) {
				ToastUtil.toast(this, "这已是第一道");
			} else {
				getQuestion(0);
			}

			break;
		case R.id.tv_qustion_next:
			if (curQsNumber == sectioncount) {
				ToastUtil.toast(this, "这已是最后一道");
			} else {
				if (from == 0 && !isSubmit&&!isExsitInError&&!isExsitInRegoin) {
					ToastUtil.toast(this, "请答完当前习题");
				} else {
					getQuestion(1);
				}

			}

			break;
		}
	}

	/**
	 * Runs on a worker thread. In modes 1 and 2, a successful removal shrinks both counters and
	 * then picks the question to show next.
	 */
	private void gotoCollect() {
		new Thread() {
			@Override
			public void run() {
				if (from == 0) {// 其他界面收藏
					if (isCollected) {
						boolean cancelCollect = DBManager.getInstance(
								getApplicationContext()).deleteCollectionById(
								questionitem.getId());
						if (cancelCollect) {
							isCollected = false;
						}
						myhandler.obtainMessage(4).sendToTarget();
					} else {
						isCollected = DBManager.getInstance(
								getApplicationContext()).insertCollection(
								questionitem);
						if (isCollected) {
							myhandler.obtainMessage(4).sendToTarget();
						}
					}
				} else if (from == 1) {// 错题界面
					boolean iscancelerror = DBManager.getInstance(
							getApplicationContext()).deleteErrorById(questionitem);
					if (iscancelerror) {
						curQsNumber--;
						sectioncount--;
						// Example: 3/5 becomes 2/4, and 2 < 4, so the next question loads and
						// shows "3/4". Example: 5/5 becomes 4/4, the position is bumped to 5, and
						// the previous question loads as "4/4". Example: 1/1 becomes 0/0 and the
						// screen closes.
						if (curQsNumber == 0 && sectioncount == 0) {
							finish();
						} else if (curQsNumber >= 0
								&& curQsNumber < sectioncount) {
							getQuestion(1);
						} else if (curQsNumber == sectioncount
								&& sectioncount >= 1) {
							curQsNumber++;
							getQuestion(0);
						}
						sendBroadCast();
					}
				} else if (from == 2) {// 收藏界面
					boolean iscancelcollection = DBManager.getInstance(
							getApplicationContext()).deleteCollectionById(
							questionitem.getId());
					if (iscancelcollection) {
						curQsNumber--;
						sectioncount--;
						if (curQsNumber == 0 && sectioncount == 0) {
							finish();
						} else if (curQsNumber >= 0
								&& curQsNumber < sectioncount) {
							getQuestion(1);
						} else if (curQsNumber == sectioncount
								&& sectioncount >= 1) {
							curQsNumber++;
							getQuestion(0);
						}
						sendBroadCast();
					}
				}

			}
		}.start();
	}

	/**
	 * Tells listeners which chapter entry, by group and child position, lost a question.
	 */
	protected void sendBroadCast() {
		Intent intent = new Intent();
		intent.putExtra("groupPosition", groupPosition);
		intent.putExtra("childPosition", childPosition);
		intent.setAction(BROADCAST_REMOVE_QUESTION);
		sendBroadcast(intent);
	}

	/**
	 * 提交
	 */
	private void subMit() {
		try {

			new Thread() {
				public void run() {
					if (subqs != null && subqs.size() > 0) {
						// State 0 is a chosen option and 3 an unchosen one, as `selectAnswer`
						// toggles them.
						boolean iswrong = false;
						for (int i = 0; i < subqs.size(); i++) {
							subquestion subs = subqs.get(i);
							// answer holds comma-separated qshead values. State 1 marks a correct
							// option, and state 2 marks a chosen option that is wrong. A correct
							// option left unchosen also makes the answer wrong.
							if (Arrays.asList(answer.split(",")).indexOf(
									subs.getQshead()) != -1) {
								if (subs.getState() != 0) {
									iswrong = true;
								}
								subs.setState(1);
							} else {
								if (subs.getState() == 0) {
									subs.setState(2);
									iswrong = true;
								}

							}
						}
						// Only practice mode records the result, with 1 for wrong and 0 for right.
						// The progress string is refreshed only when that insert reports success,
						// and the submit button hides only then.
						if (from == 0) {
							boolean ifInsert = DBManager.getInstance(
									getApplicationContext()).insertRegoinOrError(
									questionitem, iswrong ? 1 : 0);
							if (ifInsert) {
								isSubmit = true;
								lastsubject = sectionid + "," + tag + ","
										+ from + "," + curQsNumber + ","
										+ laststartid + "," + sectioncount
										+ "," + childPosition + ","
										+ groupPosition;
								myhandler.obtainMessage(3).sendToTarget();
							}
						} else {

							isSubmit = true;
							myhandler.obtainMessage(3).sendToTarget();
						}
					}
				};
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectAnswer(position);
	}

	/**
	 * Ignored once submitted, so marked results cannot be altered. Single-choice and true/false
	 * questions move the one selection from lastSelectPositon to the tapped row, and tapping the
	 * same row toggles it. Multiple-choice questions toggle each row on its own.
	 */
	private void selectAnswer(int position) {
		if (!isSubmit) {

			currSelectPostion = position;
			switch (questiontype) {
			case 0:
				if (position != lastSelectPositon) {
					// lastSelectPositon is reset to 0 on every load, so the first tap clears row 0
					// even if it was never chosen.
					subqs.get(lastSelectPositon).setState(3);
					subqs.get(position).setState(0);
				} else {
					if (subqs.get(position).getState() == 0) {
						subqs.get(position).setState(3);
					} else
						subqs.get(position).setState(0);
				}
				lastSelectPositon = position;
				break;
			case 1:
				if (position != lastSelectPositon) {
					subqs.get(lastSelectPositon).setState(3);
					subqs.get(position).setState(0);
				} else {
					if (subqs.get(position).getState() == 0) {
						subqs.get(position).setState(3);
					} else
						subqs.get(position).setState(0);
				}
				lastSelectPositon = position;
				break;
			case 2:
				if (subqs.get(position).getState() == 0) {
					subqs.get(position).setState(3);
				} else
					subqs.get(position).setState(0);
				break;
			}
			myhandler.obtainMessage(2).sendToTarget();
		}

	}

	/**
	 * True when at least one option is in the chosen state 0.
	 */
	private boolean isAnswer() {
		boolean isanswer = false;
		if (subqs != null && subqs.size() > 0) {
			for (subquestion subqu : subqs) {
				LogUtil.e("getstate", subqu.getState());
				if (subqu.getState() == 0) {
					isanswer = true;
					break;
				}
			}
		}
		return isanswer;

	}

	/**
	 * In practice mode, back opens a save prompt and skips `super`, so the default back handling
	 * does not run here. In other modes, back is passed on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (from == 0) {

				AlertDialogUtil.showDialog(this, "是否保存进度?", "", myhandler);
				return false;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);

	}
	
	@Override
	public void back(View v) {
		if(from==0){
			AlertDialogUtil.showDialog(this, "是否保存进度?", "", myhandler);	
		}else{
			super.back(v);
		}
	}

	/**
	 * Holds the activity weakly, so messages arriving after it is gone are dropped. Codes: 0 show
	 * a question, -1 no question found, 2 redraw options, 3 show marked results, 4 refresh the
	 * collect button, -100 save and close, -99 close without saving.
	 */
	static class MyHandler extends Handler {
		WeakReference<DetailActivity> mActiReference;

		MyHandler(DetailActivity mActivity) {
			mActiReference = new WeakReference<DetailActivity>(mActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			DetailActivity mactivity = mActiReference.get();
			if (mactivity != null) {
				switch (msg.what) {
				case 0:
					QuestionItem questionitem = (QuestionItem) msg.obj;
					mactivity.setview(questionitem);
					break;
				case -1:
					ToastUtil.toast(mactivity, "已经是最后一道了");
					break;
				case 2:
					mactivity.setListview();
					break;
				case 3:
					mactivity.tv_qustion_submit.setVisibility(View.GONE);
					mactivity.setListview();
					break;
				case 4:
					mactivity.tv_collect.setSelected(mactivity.isCollected);
					if (mactivity.isCollected) {
						mactivity.tv_collect.setText("已收藏");
					} else {
						mactivity.tv_collect.setText("收藏");
					}
					break;
				
				case -100:
					mactivity.saveAndFinish();
					break;
				case -99:
					mactivity.unsavefinish();
				}
			}

		}
	}
	/**
	 * Stores the progress string built at the last successful submit under the current user id. It
	 * then broadcasts the chapter positions and closes.
	 */
	public void saveAndFinish(){
		String userid = String.valueOf(SharePrefrenceUtil
							.getParam(getApplicationContext(), "userid", "-1"));
		SharePrefrenceUtil.setParam(getApplicationContext(),userid,
				lastsubject);
		expand_chapter_listview();
	    finish();
	}
	public void unsavefinish(){
		expand_chapter_listview();
	    finish();
	}

	/**
	 * Broadcasts the group and child positions of this chapter with the expand action when the
	 * screen closes.
	 */
	private void expand_chapter_listview() {
		Intent intent=new Intent();
		intent.putExtra("groupPosition", groupPosition);
		intent.putExtra("childPosition", childPosition);
		intent.setAction(BROADCAST_EXPAND_CHAPTER);
		sendBroadcast(intent);
	}
}
