/* Stand-in for Android-PullToRefresh's PullToRefreshBase (served only as apklib/aar): a vertical LinearLayout
 * holding an indicator line and the refreshable view. There is no pull gesture: setRefreshing() starts a refresh,
 * tells the listener and shows the indicator until onRefreshComplete(). */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final TextView mHeader;
	private final T mRefreshableView;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private boolean mRefreshing;
	/**
	 * The pull and release labels are kept but never shown in this stub, since there is no pull.
	 * In the library they show while the list is being pulled.
	 */
	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel = "正在刷新...";
	private CharSequence mReleaseLabel;
	private CharSequence mLastUpdatedLabel;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeader = new TextView(context);
		mHeader.setVisibility(GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	/** Only the start (top) indicator exists here; labels for the end alone are kept nowhere. */
	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				if (includeStart) {
					mLastUpdatedLabel = label;
					updateHeader();
				}
			}

			@Override
			public void setPullLabel(CharSequence pullLabel) {
				if (includeStart) {
					mPullLabel = pullLabel;
				}
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				if (includeStart) {
					mRefreshingLabel = refreshingLabel;
					updateHeader();
				}
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				if (includeStart) {
					mReleaseLabel = releaseLabel;
				}
			}
		};
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/** Starts a refresh as a pull from the top would, and tells the listener. */
	public final void setRefreshing() {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		updateHeader();
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			mOnRefreshListener2.onPullDownToRefresh(this);
		}
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		updateHeader();
	}

	private void updateHeader() {
		if (!mRefreshing) {
			mHeader.setVisibility(GONE);
			return;
		}
		StringBuilder text = new StringBuilder();
		if (mRefreshingLabel != null) {
			text.append(mRefreshingLabel);
		}
		if (mLastUpdatedLabel != null) {
			text.append(text.length() > 0 ? "\n" : "").append(mLastUpdatedLabel);
		}
		mHeader.setText(text);
		mHeader.setVisibility(VISIBLE);
	}
}
