/*
 * Stand-in for the com.huahan base library (not available here): a list with a pull-to-refresh header
 * (adapter position 0, no height while idle). Pulling down from the top and releasing past the mark
 * calls the OnRefreshListener; onRefreshComplete hides the header again.
 */
package com.huahan.hhbaseutils.view.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.huahan.hhbaseutils.R;

public class HHRefreshListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private final TextView header;
	private final int mark;
	private OnRefreshListener listener;
	private int firstVisibleItem;
	private float downY = -1;
	private boolean refreshing;

	public HHRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mark = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** The first visible row, as the owner's scroll listener sees it. */
	public void setFirstVisibleItem(int firstVisibleItem) {
		this.firstVisibleItem = firstVisibleItem;
	}

	public void onRefreshComplete() {
		refreshing = false;
		setHeaderHeight(1, R.string.hh_pull_refresh);
	}

	private void setHeaderHeight(int height, int text) {
		header.setText(text);
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (listener != null && !refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float pull = (ev.getY() - downY) / 2;
				if (downY >= 0 && pull > 0 && firstVisibleItem == 0 && getFirstVisiblePosition() == 0) {
					setHeaderHeight((int) pull, pull > mark ? R.string.hh_release_refresh : R.string.hh_pull_refresh);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				downY = -1;
				if (header.getLayoutParams().height > mark && ev.getAction() == MotionEvent.ACTION_UP) {
					refreshing = true;
					setHeaderHeight(mark, R.string.hh_refreshing);
					listener.onRefresh();
				} else {
					onRefreshComplete();
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
