/*
 * A video control bar built in code; it shows itself by adding itself to the bottom of an anchor
 * container and reads and drives the player only through MediaPlayerControl. setAnchorView must
 * come before show, because show and hide do nothing without an anchor and the child views are
 * created there. mHandler handles two messages: FADE_OUT hides the bar after the timeout, and
 * SHOW_PROGRESS refreshes the position and times, rescheduling itself about once a second while
 * the bar is shown, the player is playing and no drag is in progress. The seek bar runs from 0 to
 * 1000, so positions are scaled per mille of the duration.
 */
package com.example.kxyaoshi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 视频播放控制条：播放/暂停、进度拖动、当前/总时间、全屏按钮。
 * 显示在setAnchorView给的容器底部，3秒无操作自动隐藏；播放器由MediaPlayerControl提供。
 */
public class mMediaController extends FrameLayout {

	/** 控制条所控制的播放器 */
	public interface MediaPlayerControl {
		void start();

		void pause();

		int getDuration();

		int getCurrentPosition();

		void seekTo(int pos);

		boolean isPlaying();

		int getBufferPercentage();

		boolean canPause();

		boolean canSeekBackward();

		boolean canSeekForward();

		boolean isFullScreen();

		void toggleFullScreen();
	}

	private static final int DEFAULT_TIMEOUT = 3000;// 自动隐藏时间
	/**
	 * Message codes handled by mHandler.
	 */
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;

	private MediaPlayerControl mPlayer;
	private ViewGroup mAnchor;
	private View mRoot;
	private ImageButton mPauseButton;
	private Button mFullscreenButton;
	private SeekBar mProgress;
	private TextView mCurrentTime;
	private TextView mEndTime;
	/**
	 * True while this view is attached to mAnchor; it prevents adding the view twice or removing
	 * it when it is absent.
	 */
	private boolean mShowing;
	/**
	 * True while the user holds the seek bar thumb; it stops setProgress and the timed refresh
	 * from moving the thumb under the finger.
	 */
	private boolean mDragging;

	public mMediaController(Context context, MediaPlayerControl player) {
		super(context);
		mPlayer = player;
	}

	/**
	 * Before setAnchorView the button fields are null, so both updates return early until the bar
	 * is built.
	 */
	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
		updateFullScreen();
	}

	/**
	 * 控制条放在这个容器的底部
	 */
	public void setAnchorView(ViewGroup view) {
		// A bar currently shown in the old anchor is detached first; it is not shown again in the
		// new one until show is called.
		if (mShowing && mAnchor != null) {
			mAnchor.removeView(this);
			mShowing = false;
		}
		mAnchor = view;
		// The child views are rebuilt on every call, so the button, seek bar and time fields
		// always refer to the current bar.
		removeAllViews();
		mRoot = makeControllerView();
		addView(mRoot, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private View makeControllerView() {
		Context context = getContext();
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		// 0xCC000000 is black at about 80% opacity.
		bar.setBackgroundColor(0xCC000000);

		mPauseButton = new ImageButton(context);
		mPauseButton.setBackgroundColor(Color.TRANSPARENT);
		mPauseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doPauseResume();
				// Restarting the 3 second timer keeps the bar visible while it is being used.
				show(DEFAULT_TIMEOUT);
			}
		});
		bar.addView(mPauseButton);

		mCurrentTime = newTimeText(context);
		bar.addView(mCurrentTime);

		mProgress = new SeekBar(context);
		// With 1000 steps each step is one per mille; setProgress and the seek listener convert
		// between steps and milliseconds.
		mProgress.setMax(1000);
		mProgress.setOnSeekBarChangeListener(mSeekListener);
		bar.addView(mProgress, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		mEndTime = newTimeText(context);
		bar.addView(mEndTime);

		mFullscreenButton = new Button(context);
		mFullscreenButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mPlayer != null) {
					mPlayer.toggleFullScreen();
				}
				updateFullScreen();
				show(DEFAULT_TIMEOUT);
			}
		});
		bar.addView(mFullscreenButton);

		updatePausePlay();
		updateFullScreen();
		return bar;
	}

	private TextView newTimeText(Context context) {
		TextView tv = new TextView(context);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(8, 0, 8, 0);
		tv.setText(stringForTime(0));
		return tv;
	}

	public void show() {
		show(DEFAULT_TIMEOUT);
	}

	/**
	 * 显示控制条，timeout毫秒后隐藏（0为一直显示）。没有容器时不显示。
	 */
	private void show(int timeout) {
		if (mAnchor == null) {
			return;
		}
		// Only the first show attaches the bar and refreshes the progress and the button enabled
		// states; later calls only update the buttons and restart the timers.
		if (!mShowing) {
			setProgress();
			disableUnsupportedButtons();
			mAnchor.addView(this, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			mShowing = true;
		}
		updatePausePlay();
		updateFullScreen();
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
		// Dropping any queued FADE_OUT before queueing a new one restarts the countdown, so a
		// second show extends the display; a timeout of 0 leaves no FADE_OUT queued.
		mHandler.removeMessages(FADE_OUT);
		if (timeout != 0) {
			mHandler.sendEmptyMessageDelayed(FADE_OUT, timeout);
		}
	}

	public boolean isShowing() {
		return mShowing;
	}

	public void hide() {
		if (mAnchor == null) {
			return;
		}
		if (mShowing) {
			mAnchor.removeView(this);
			// Hiding stops the once-a-second refresh; a FADE_OUT still queued only calls hide
			// again, which then does nothing because mShowing is false.
			mHandler.removeMessages(SHOW_PROGRESS);
			mShowing = false;
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates this view, normally
	 * the UI thread, so its messages may update the views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;
			case SHOW_PROGRESS:
				// setProgress returns 0 while dragging, but the dragging check below stops the
				// rescheduling in that case anyway.
				int pos = setProgress();
				if (!mDragging && mShowing && mPlayer != null && mPlayer.isPlaying()) {
					removeMessages(SHOW_PROGRESS);
					// The next tick is set for the next whole second of playback; e.g. at position
					// 12345 ms it waits 1000 - 345 = 655 ms, so the displayed seconds change on
					// time.
					sendEmptyMessageDelayed(SHOW_PROGRESS, 1000 - (pos % 1000));
				}
				break;
			}
		}
	};

	/**
	 * Formats whole seconds as mm:ss, or h:mm:ss from one hour on; e.g. 65000 ms gives 01:05 and
	 * 3725000 ms gives 1:02:05. Locale.US keeps ASCII digits on every device.
	 */
	private String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	/**
	 * 按播放器的位置刷新进度条和时间，返回当前位置（毫秒）
	 */
	private int setProgress() {
		// While the thumb is being dragged the bar is left alone so the user's position is not
		// overwritten; mProgress is null until setAnchorView.
		if (mPlayer == null || mDragging || mProgress == null) {
			return 0;
		}
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		if (duration > 0) {
			// The product is computed as a long because 1000 * position exceeds int range after
			// about 35.8 minutes; e.g. 90000 of 360000 ms gives 250. A duration of 0 or less
			// leaves the thumb where it is.
			mProgress.setProgress((int) (1000L * position / duration));
		}
		// A buffer percentage of 0 to 100, times 10, matches the 0 to 1000 scale.
		mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
		mEndTime.setText(stringForTime(duration));
		mCurrentTime.setText(stringForTime(position));
		return position;
	}

	private void disableUnsupportedButtons() {
		if (mPlayer == null || mPauseButton == null) {
			return;
		}
		// These states are set only when the bar is first attached in show.
		mPauseButton.setEnabled(mPlayer.canPause());
		// Seeking is enabled if the player can seek in either direction.
		mProgress.setEnabled(mPlayer.canSeekBackward() || mPlayer.canSeekForward());
	}

	private void updatePausePlay() {
		if (mPlayer == null || mPauseButton == null) {
			return;
		}
		if (mPlayer.isPlaying()) {
			mPauseButton.setImageResource(android.R.drawable.ic_media_pause);
		} else {
			mPauseButton.setImageResource(android.R.drawable.ic_media_play);
		}
	}

	private void updateFullScreen() {
		if (mPlayer == null || mFullscreenButton == null) {
			return;
		}
		mFullscreenButton.setText(mPlayer.isFullScreen() ? "退出全屏" : "全屏");
	}

	private void doPauseResume() {
		if (mPlayer == null) {
			return;
		}
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
		} else {
			mPlayer.start();
		}
		updatePausePlay();
	}

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			// A one-hour timeout keeps the bar up during the drag, and the refresh messages stop
			// so they cannot move the thumb.
			show(3600000);
			mDragging = true;
			mHandler.removeMessages(SHOW_PROGRESS);
		}

		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (mPlayer == null || !fromuser) {
				return;
			}
			// Only user moves seek, because setProgress from code reports fromuser as false. The
			// long product avoids overflow: e.g. step 250 of a 360000 ms video seeks to 90000 ms.
			long newposition = (long) mPlayer.getDuration() * progress / 1000L;
			mPlayer.seekTo((int) newposition);
			mCurrentTime.setText(stringForTime((int) newposition));
		}

		public void onStopTrackingTouch(SeekBar bar) {
			// Dragging is cleared before setProgress, which would otherwise return early; then the
			// 3 second timer restarts and the periodic refresh resumes.
			mDragging = false;
			setProgress();
			updatePausePlay();
			show(DEFAULT_TIMEOUT);
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
		}
	};
}
