/*
 * Refuses every touch while the sliding-panel flag is set and reports it as unhandled; otherwise
 * it dispatches like the support ViewPager. The owner must set and clear the flag.
 */
package com.jaldelix.project.lolwall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 侧滑菜单打开时不接收触摸的ViewPager
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	private boolean slidingPanelOpening = false;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlidingPanelOpening(boolean slidingPanelOpening) {
		this.slidingPanelOpening = slidingPanelOpening;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return !slidingPanelOpening && super.dispatchTouchEvent(ev);
	}
}
