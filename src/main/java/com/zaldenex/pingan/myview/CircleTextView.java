/*
 * Draws a filled circle, a ring on the same radius and a centred label, using colours set through
 * setback. Until setback runs, all three colours are 0, which is fully transparent, and the text
 * is empty, so nothing shows.
 */
package com.zaldenex.pingan.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形选项字母: 填充色的圆,外圈,中间的文字
 */
public class CircleTextView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int ringColor;
	private int fillColor;
	private int textColor;
	private String text = "";

	public CircleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 参数为颜色资源id:外圈,填充,文字
	 */
	public void setback(int ring, int fill, int textColor, String text) {
		this.ringColor = getResources().getColor(ring);
		this.fillColor = getResources().getColor(fill);
		this.textColor = getResources().getColor(textColor);
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The stroke is 1.5dp and is centred on the circle's edge, so taking one full stroke off
		// the half-size keeps the ring inside the view. For example, a 48x40 view at density 2
		// gets stroke 3 and radius 20 - 3 = 17, and the text size is also 17.
		float stroke = getResources().getDisplayMetrics().density * 1.5f;
		float radius = Math.min(cx, cy) - stroke;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(ringColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		paint.setTextSize(radius);
		paint.setTextAlign(Paint.Align.CENTER);
		// Ascent is negative, so subtracting half of descent + ascent moves the baseline down far
		// enough to centre the glyphs on cy.
		canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
