/*
 * Slides the content child (index 1) right over the menu child (index 0) by translating it between
 * 0 and the menu's width. A gesture is taken over only after a mostly horizontal move beyond the
 * touch slop: leftward when open, or rightward when closed and the tracked pager index is 0. On
 * release the content settles open or closed, and the listener hears of any change of state.
 */
package com.jaldelix.project.lolwall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：第一个子View为菜单，第二个为内容，内容右移露出下面的菜单。
 * 只有ViewPager在第一页时才能向右拖出菜单。
 */
public class SlidingPaneLayout extends FrameLayout {

	public interface PanelSlideListener {
		void onPanelSlide(View panel, float slideOffset);

		void onPanelOpened(View panel);

		void onPanelClosed(View panel);
	}

	private PanelSlideListener mListener;
	private int mCurrentViewPagerIndex = 0;
	private boolean mOpen = false;
	private boolean mDragging = false;
	private float mDownX;
	private float mDownY;
	private float mStartOffset;
	private int mTouchSlop;

	public SlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		mListener = listener;
	}

	public void setCurrentViewPagerIndex(int index) {
		mCurrentViewPagerIndex = index;
	}

	public boolean isOpen() {
		return mOpen;
	}

	public void openPane() {
		settle(true);
	}

	public void closePane() {
		settle(false);
	}

	private int getPaneWidth() {
		return getChildAt(0).getWidth();
	}

	private void slideTo(float offset) {
		View panel = getChildAt(1);
		panel.setTranslationX(offset);
		if (mListener != null) {
			// Example: an offset of 150 over a width of 300 reports 0.5; a zero width reports 0
			// rather than dividing by it.
			mListener.onPanelSlide(panel, getPaneWidth() == 0 ? 0 : offset / getPaneWidth());
		}
	}

	private void settle(boolean open) {
		slideTo(open ? getPaneWidth() : 0);
		if (open != mOpen) {
			mOpen = open;
			if (mListener == null) {
				return;
			}
			if (open) {
				mListener.onPanelOpened(getChildAt(1));
			} else {
				mListener.onPanelClosed(getChildAt(1));
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// Dragging continues from this translation, so an open pane is dragged from its full
			// width, not from 0.
			mStartOffset = getChildAt(1).getTranslationX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			boolean horizontal = Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
			// Example with a slop of 8: when closed on page 0, dx 20 with dy 5 starts a drag and
			// dx -20 does not; when open, only a leftward move does.
			if (horizontal && (mOpen ? dx < 0 : dx > 0 && mCurrentViewPagerIndex == 0)) {
				mDragging = true;
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 没有子View接收的触摸在这里判断是否开始拖动
		if (!onInterceptTouchEvent(ev)) {
			// Claims the gesture even when not dragging, so its later moves keep arriving here.
			return true;
		}
		// Example: a start offset of 300 with the finger moved by -100 gives 200; the result is
		// clamped to the range 0 to width.
		float offset = Math.max(0, Math.min(getPaneWidth(), mStartOffset + ev.getX() - mDownX));
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			slideTo(offset);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			// Opens past half the width: with a width of 300, an offset of 200 opens and 100
			// closes; the half is computed by integer division.
			settle(offset > getPaneWidth() / 2);
			break;
		}
		return true;
	}
}
