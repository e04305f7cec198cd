/*
 * Runs database-loading jobs off the caller's thread: addTasks queues a Runnable and posts a
 * message to a handler on a private Looper thread, which pulls one job per message and hands it to
 * a fixed-size pool. A semaphore sized to the pool blocks that thread while the pool is busy, and
 * each job gives its permit back when it ends. The queue is shared by callers and the Looper
 * thread, so both of its accessors are synchronized.
 */
package com.zaldenex.pingan.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.zaldenex.pingan.db.DBManager;
import com.zaldenex.pingan.entity.ListData;
import com.zaldenex.pingan.entity.ListInData;
import com.zaldenex.pingan.entity.Question;
import com.zaldenex.pingan.entity.test.TestMulu;
import com.zaldenex.pingan.util.JsonParserUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class BTDParse {
	private Thread mPoolThread;
	private Handler mPoolThreadHandler;
	/* 线程池 */
	private ExecutorService mThreadPool;
	/* 任务队列 */
	private LinkedList<Runnable> mTaskQueue = new LinkedList<Runnable>();
	/* 单例实例，全局一个初始化就可以了 */
	public static BTDParse mInstance;
	/* 信号量，用来保证在子线程初始化后，才能用handler来调用方法 */
	private Semaphore msemaphoreThreadPoolHandler = new Semaphore(0);
	/* 根据任务类型，判断是从队列的头部还是尾部取任务 */
	private Type mType ;
	/* 上下文 */
	private Context context;
	/* 线程池的类型，分为栈和队列 */
	public enum Type {
		FIFO, LIFO
	}
	/* 线程数 */
	private int threadCount;
	/* 信号量 */
	private Semaphore msemaphoreThreadPool;
	
	private BTDParse(Context context,int threadCount,Type type) {
		this.context = context;
		this.threadCount = threadCount;
		this.mType = type;
		init();
	}

	// 执行完一个线程，需要release信号量，代表增加了一个线程。
	private void init() {
		setLooperTask();
		mThreadPool = Executors.newFixedThreadPool(threadCount);
		msemaphoreThreadPool = new Semaphore(threadCount);
	}
	
	/*在子线程中维持Looper ，让Handler调取执行 线程池中的方法*/
	@SuppressLint("HandlerLeak")
	private void setLooperTask() {
		mPoolThread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				mPoolThreadHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 线程池去取出一个任务执行
						Runnable temprunnable = getTask();
						if(temprunnable != null){
							mThreadPool.execute(temprunnable);
						}
						try {
							// The permit is taken after dispatch. With threadCount 2, the third
							// message still hands its job to the pool, then blocks here until an
							// earlier job releases. Further messages wait meanwhile, so on LIFO
							// the next pick is the newest job.
							msemaphoreThreadPool.acquire();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				};
				// 释放次数跟Handler初始化顺序有关
				msemaphoreThreadPoolHandler.release();
				Looper.loop();
			}
		};
		mPoolThread.start();
	}
	
	/**
	 * Returns null instead of throwing when the queue is empty: removeFirst and removeLast throw
	 * on an empty list, and that exception is caught here. It also returns null when mType is
	 * null.
	 */
	private synchronized Runnable getTask(){
		try {
			if(mType == Type.FIFO){
				return mTaskQueue.removeFirst();
			}else if(mType == Type.LIFO){
				return mTaskQueue.removeLast();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Only the first call builds the instance; later calls return it and ignore their arguments.
	 */
	public static BTDParse getInstance(Context context, int threadCount,Type type) {
		if (mInstance == null) {
			synchronized (BTDParse.class) {
				if (mInstance == null) {
					mInstance = new BTDParse(context,threadCount,type);
				}
			}
		}
		return mInstance;
	}
	
	/** 试题库的解析 **/
	public void parseQuestionDatas(final List<Question> records) {
		addTasks(new Runnable() {
			@Override
			public void run() {
				try {
					DBManager dbmanager = DBManager.getInstance(context);
					dbmanager.insertQuestions(records);
				} finally {
					// Released in finally so that a failing insert still frees its slot; otherwise
					// the Looper thread would stay blocked once all permits were gone.
					msemaphoreThreadPool.release();
				}
			}
		});
	}
	
	/** 章节库的解析 **/
	public void parseMuLuDatas(final String json) {
		addTasks(new Runnable() {
			@Override
			public void run() {
				try {
					List<TestMulu> records = paremulumsg(json);
					DBManager dbmanager = DBManager.getInstance(context);
					dbmanager.insertMulus(records);
				} finally {
					msemaphoreThreadPool.release();
				}
			}
		});
	}

	/**
	 * Uses Gson's TypeToken so the nested generic type survives parsing. Returns the inner list
	 * only when parsing yields an object whose getS() equals 200; otherwise it returns an empty
	 * list.
	 */
	protected List<TestMulu> paremulumsg(final String json) {
		Log.e("进入解析数据",json);
		List<TestMulu> list =  new ArrayList<TestMulu>();
		ListData<ListInData<TestMulu>> data;
		java.lang.reflect.Type type = new TypeToken<ListData<ListInData<TestMulu>>>(){}.getType();
		data = (ListData<ListInData<TestMulu>>) JsonParserUtil.getObject(json,type);
		if(data != null && data.getData().getS() == 200){
			list.addAll(data.getData().getList());
		}
		return list;
	}
	
	/**
	 * 添加任务到任务队列，是线程安全的
	 * 
	 * @param runnable
	 */
	private synchronized void addTasks(Runnable runnable) {
		// Jobs are always appended at the tail; mType decides only which end getTask takes from.
		mTaskQueue.add(runnable);
		// 每添加一个任务，就要执行Handler的sendEmptyMessage方法，如果mPoolThreadHandler为空，则等待其初始化完成
		try {
			if (mPoolThreadHandler == null)
				msemaphoreThreadPoolHandler.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mPoolThreadHandler.sendEmptyMessage(0x110);
	}
	
}
