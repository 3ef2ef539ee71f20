/*
 * Passes every touch that reaches the scroll view's interception step to an optional
 * GestureDetector, then leaves the interception decision to ScrollView. The detector therefore
 * sees gestures even when a child ends up consuming them.
 */
package com.norteren.b2c.units;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that also shows its gesture detector the touches its children handle, so a fling
 * that starts on a clickable child still reaches the detector.
 */
public class MyScrollview extends ScrollView {

	private GestureDetector gestureDetector;

	public MyScrollview(Context context) {
		super(context);
	}

	public MyScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Until setGestureDetector runs, the view acts as a plain ScrollView. The detector's
		// return value is ignored, so watching a gesture never takes the touch away from a child.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
