/*
 * Draws a ring progress indicator: a light grey full circle, then a blue arc that starts at the
 * top and sweeps clockwise in proportion to progress over max, with the whole-number percentage in
 * the centre. The setters store the value and call postInvalidate, so they may be called from a
 * non-UI thread.
 */
package com.example.kxyaoshi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上按 progress/max 画出蓝色弧线，中间显示百分比。
 */
public class RoundProgressBarNew extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int max = 100;
	private int progress;

	public RoundProgressBarNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		this.max = max;
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is a tenth of the view width and the oval is inset by it on every side; e.g.
		// a 200 px wide view gets a 20 px stroke and an oval from 20 to 180.
		float stroke = getWidth() / 10f;
		RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		// Integer division truncates, the result is capped at 100, and a max of 0 or less gives 0;
		// e.g. progress 37 of max 60 gives 3700/60 = 61%, drawn as a 219.6 degree sweep.
		int percent = max > 0 ? Math.min(100, progress * 100 / max) : 0;
		paint.setColor(Color.rgb(0x33, 0x99, 0xdd));
		canvas.drawArc(oval, -90, 360 * percent / 100f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextSize(getHeight() / 5f);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.DKGRAY);
		// The baseline is lowered by a third of the text size so the digits sit near the vertical
		// centre.
		canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
	}
}
