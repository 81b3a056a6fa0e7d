/*
 * A two-state switch drawn in code. Each click flips the status between 0 (off) and 1 (on),
 * redraws the view and reports the new status to the single registered listener. The track is a
 * rounded pill, green when on and grey when off, with a white knob at the right or left end.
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
 * 开关控件：点一下在关(0)和开(1)之间切换，并把新状态告诉监听者。
 */
public class SlideSwitch extends View {

	private static final int SWITCH_OFF = 0;// 关
	private static final int SWITCH_ON = 1;// 开

	/** 开关状态变化的监听 */
	public interface OnSwitchChangedListener {
		void onSwitchChanged(SlideSwitch obj, int status);
	}

	private int mSwitchStatus = SWITCH_OFF;
	private OnSwitchChangedListener mOnSwitchChangedListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Being clickable lets the base View turn a tap into performClick, which is where the
		// state flips.
		setClickable(true);
	}

	public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
		mOnSwitchChangedListener = listener;
	}

	@Override
	public boolean performClick() {
		// The status flips before the listener runs, so the listener receives the new value;
		// calling performClick from code also toggles the switch.
		mSwitchStatus = mSwitchStatus == SWITCH_ON ? SWITCH_OFF : SWITCH_ON;
		invalidate();
		if (mOnSwitchChangedListener != null) {
			mOnSwitchChangedListener.onSwitchChanged(this, mSwitchStatus);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 52 x 30 dp, resolved against the parent's constraints; at density 2.0 that is
		// 104 x 60 px.
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// A corner radius of half the height makes the ends semicircles; the knob is centred one
		// radius from the chosen end and is 3 px smaller so the track shows around it.
		float r = h / 2f;
		// 底：开为绿色，关为灰色
		mPaint.setColor(mSwitchStatus == SWITCH_ON ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xBD, 0xBD, 0xBD));
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		// 滑块：开在右，关在左
		mPaint.setColor(Color.WHITE);
		float cx = mSwitchStatus == SWITCH_ON ? w - r : r;
		canvas.drawCircle(cx, r, r - 3, mPaint);
	}
}
