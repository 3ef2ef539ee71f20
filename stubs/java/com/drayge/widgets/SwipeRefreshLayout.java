/*
 * Stand-in for the outside widget library's pull-to-refresh layout (com.drayge.widgets), which no
 * registry serves: a small working replacement with the members the screens call.
 */
package com.drayge.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling view (a list or a scroll view). Pulling down while it is at its top
 * refreshes; pulling up while it is at its end loads more. A spinner shows at the top while
 * refreshing and at the bottom while loading, until setRefreshing(false) or setLoading(false).
 */
public class SwipeRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private ProgressBar spinner;
	private boolean refreshing, loading;
	private float downY;
	private int touchSlop;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		spinner = new ProgressBar(context);
		spinner.setVisibility(View.GONE);
		addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		showSpinner(refreshing, Gravity.TOP);
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		showSpinner(loading, Gravity.BOTTOM);
	}

	private void showSpinner(boolean show, int gravity) {
		((LayoutParams) spinner.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | gravity;
		spinner.setVisibility(show ? View.VISIBLE : View.GONE);
		spinner.bringToFront();
		requestLayout();
	}

	/** The wrapped view: the first child that is not the spinner. */
	private View target() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != spinner) {
				return getChildAt(i);
			}
		}
		return null;
	}

	/** -1 for a pull down at the top, 1 for a pull up at the end, 0 otherwise. */
	private int pull(MotionEvent ev) {
		View target = target();
		float dy = ev.getY() - downY;
		if (target == null || refreshing || loading) {
			return 0;
		} else if (dy > touchSlop && !target.canScrollVertically(-1)) {
			return -1;
		} else if (dy < -touchSlop && !target.canScrollVertically(1)) {
			return 1;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev) != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			int pull = pull(ev);
			if (pull < 0 && onRefreshListener != null) {
				setRefreshing(true);
				onRefreshListener.onRefresh();
			} else if (pull > 0 && onLoadListener != null) {
				setLoading(true);
				onLoadListener.onLoad();
			}
		}
		return true;
	}
}
