/*
 * Builds a PopupWindow, keeps the latest one in a static field, and shows that window at a given
 * position.
 */
package com.zaldenex.pingan.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

public class PoupWindowUtil {
	private static PopupWindow popupWindow;

	public static PopupWindow getInstance(View contentView, Drawable background,
			int animationStyle, boolean focusable, int width, int height) {
		popupWindow = new PopupWindow(contentView, width, height, focusable);
		popupWindow.setBackgroundDrawable(background);
		popupWindow.setAnimationStyle(animationStyle);
		return popupWindow;
	}

	/**
	 * Call getInstance first: before that the field is null and this throws NullPointerException,
	 * and after several calls only the last window built is shown.
	 */
	public static void showPoupWinow(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}
}
