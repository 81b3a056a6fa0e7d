/*
 * Disables a button for a countdown, showing the whole seconds left before defaultString on each
 * tick. At the end it re-enables the button and calls the listener if one is set.
 */
package com.example.kxyaoshi.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 按钮倒计时：倒计时期间按钮不可点，显示“剩余秒数+提示”，结束后恢复可点并通知监听者。
 */
public class CountDownButtonHelper {

	/** 倒计时结束的监听 */
	public interface OnFinishListener {
		void finish();
	}

	private Button button;
	private CountDownTimer countDownTimer;
	private OnFinishListener listener;

	/**
	 * @param button 倒计时的按钮
	 * @param defaultString 秒数后面显示的文字
	 * @param max 总秒数
	 * @param interval 每次刷新的间隔秒数
	 */
	public CountDownButtonHelper(final Button button, final String defaultString, int max,
			int interval) {
		this.button = button;
		// 多给一点时间，让最后一次onTick能在结束前到来
		countDownTimer = new CountDownTimer(max * 1000 + 50, interval * 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops the fraction. With max 60 and interval 1 the timer runs
				// 60050 ms, so the first tick shows 60 and later ones 59, 58 and so on.
				button.setText(millisUntilFinished / 1000 + "秒" + defaultString);
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				if (listener != null) {
					listener.finish();
				}
			}
		};
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public void start() {
		button.setEnabled(false);
		countDownTimer.start();
	}
}
