/*
 * Shows a two-button save prompt and passes the user's choice to the caller's Handler as an empty
 * message.
 */
package com.zaldenex.pingan.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public class AlertDialogUtil {
	/**
	 * 保存: handler收到-100; 不保存: handler收到-99
	 */
	public static void showDialog(Context context, String title, String message,
			final Handler handler) {
		// The handler must be non-null and must switch on msg.what; cancelling the dialog without
		// pressing a button sends no message at all.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("保存", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(-100);
					}
				})
				.setNegativeButton("不保存", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(-99);
					}
				}).show();
	}
}
