/*
 * Adds a pull-down header and a tap-to-load footer to a ListView. While the first row is visible,
 * dragging down grows the header content by the drag distance divided by OFFSET_RADIO. Letting go
 * past the header's full text height holds the header at that height, shows progress and calls
 * onRefresh; otherwise the header collapses. stopRefresh ends the refreshing state.
 */
package com.jaldelix.project.lolwall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelix.project.lolwall.R;

/**
 * 下拉刷新的ListView：头部下拉超过其高度后松开即刷新
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 下拉距离与头部露出高度之比 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mHeaderProgress;
	private View mFooterContent;
	/**
	 * Declared height of the header text; it is both the release threshold and the height held
	 * while refreshing.
	 */
	private int mHeaderHeight;
	private float mLastY = -1;
	private boolean mRefreshing = false;
	private boolean mPullLoadEnable = true;
	private boolean slidingPanelOpening = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		// Read from the layout params before any measuring, so the header layout must give this
		// view a fixed height.
		mHeaderHeight = header.findViewById(R.id.xlistview_header_text).getLayoutParams().height;
		addHeaderView(header);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onLoadMore();
				}
			}
		});
		addFooterView(footer);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setSlidingPanelOpening(boolean slidingPanelOpening) {
		this.slidingPanelOpening = slidingPanelOpening;
	}

	public void stopRefresh() {
		// Acts only while refreshing, so extra calls change nothing.
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoadEnable) {
			mFooterContent.setVisibility(View.VISIBLE);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	/** 头部露出的高度 */
	private void setHeaderHeight(int height) {
		// Clamped at 0, so an upward drag can close the header but never push it below zero
		// height.
		mHeaderContent.getLayoutParams().height = Math.max(height, 0);
		mHeaderContent.requestLayout();
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return !slidingPanelOpening && super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates keep the delta steady while the growing header shifts the
			// list's own coordinates.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulls only at the top of the list and when not refreshing; a header already showing
			// also follows upward moves, so it can be pushed back.
			if (!mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Example: a 90 px move down adds 90 / 1.8 = 50 px; any fraction is cut off.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				mHeaderHint.setText(getHeaderHeight() > mHeaderHeight
						? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				// Consumed so that the list does not scroll under the pull.
				return true;
			}
			break;
		default:
			// Up, cancel and any other action end the gesture here.
			mLastY = -1;
			if (!mRefreshing && getHeaderHeight() > 0) {
				// Example with a 60 px threshold: releasing at 70 snaps to 60 and refreshes, while
				// releasing at 40 collapses the header.
				if (getHeaderHeight() > mHeaderHeight) {
					mRefreshing = true;
					setHeaderHeight(mHeaderHeight);
					mHeaderProgress.setVisibility(View.VISIBLE);
					mHeaderHint.setText(R.string.xlistview_header_hint_loading);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
