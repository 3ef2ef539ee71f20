/*
 * Reports the full height of all its rows, so a scrolling parent moves the list rather than the
 * list scrolling inside itself.
 */
package com.norteren.b2c.units;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures all its rows, for lists placed inside a scrolling page.
 */
public class NotScollListView extends ListView {

	public NotScollListView(Context context) {
		super(context);
	}

	public NotScollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift is by 2 because a measure spec keeps its mode in the top two bits and only 30
		// bits are left for the size.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
