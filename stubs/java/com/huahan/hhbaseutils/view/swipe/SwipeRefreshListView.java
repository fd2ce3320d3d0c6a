/*
 * Stand-in for the com.huahan base library (not available here): a pull-to-refresh list whose rows,
 * swiped to the left, reveal the menu that the SwipeMenuCreator builds. A tap on a menu item calls
 * OnMenuItemClickListener with the row's data index; false closes the menu.
 */
package com.huahan.hhbaseutils.view.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.huahan.hhbaseutils.view.refreshlist.HHRefreshListView;

public class SwipeRefreshListView extends HHRefreshListView {
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator creator;
	private OnMenuItemClickListener menuListener;
	private float downX, downY;
	private SwipeRow touchRow;
	private boolean swiping;

	public SwipeRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.creator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(creator == null || adapter == null ? adapter : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (creator != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			touchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchRow != null && touchRow.menuWidth > 0) {
			float dx = ev.getX() - downX;
			if (ev.getAction() == MotionEvent.ACTION_MOVE && !swiping
					&& Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				downX = ev.getX() + touchRow.getScrollX();
				dx = ev.getX() - downX;
			}
			if (swiping) {
				if (ev.getAction() == MotionEvent.ACTION_MOVE) {
					touchRow.scrollTo((int) Math.max(0, Math.min(touchRow.menuWidth, -dx)), 0);
				} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
					touchRow.scrollTo(touchRow.getScrollX() > touchRow.menuWidth / 2 ? touchRow.menuWidth : 0, 0);
					swiping = false;
				}
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** A row: the adapter's own view with the menu beside it, off to the right until swiped. */
	private class SwipeRow extends ViewGroup {
		final View content;
		final LinearLayout menuView;
		int menuWidth;

		SwipeRow(Context context, View content) {
			super(context);
			this.content = content;
			menuView = new LinearLayout(context);
			addView(content);
			addView(menuView);
		}

		void setMenu(final int position, final SwipeMenu menu) {
			scrollTo(0, 0);
			menuView.removeAllViews();
			menuWidth = 0;
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setBackground(item.background);
				if (item.title != 0) {
					button.setText(item.title);
				}
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
				button.setTextColor(item.titleColor);
				final int index = i;
				button.setOnClickListener(v -> {
					if (menuListener == null || !menuListener.onMenuItemClick(position, menu, index)) {
						scrollTo(0, 0);
					}
				});
				// an item without its own width gets the usual 90dp
				int width = item.width > 0 ? item.width : (int) (90 * getResources().getDisplayMetrics().density);
				menuView.addView(button, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
				menuWidth += width;
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// the content takes the row's full width, as it is laid out
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			content.layout(0, 0, r - l, b - t);
			menuView.layout(r - l, 0, r - l + menuWidth, b - t);
		}
	}

	/** Puts each of the owner's rows into a SwipeRow with the menu the creator builds for it. */
	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter inner;

		MenuAdapter(ListAdapter inner) {
			this.inner = inner;
		}

		@Override
		public int getCount() {
			return inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return inner.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return inner.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
			View content = inner.getView(position, row == null ? null : row.content, parent);
			if (row == null || row.content != content) {
				row = new SwipeRow(parent.getContext(), content);
			}
			SwipeMenu menu = new SwipeMenu();
			row.setMenu(position, creator.create(menu, position) ? menu : new SwipeMenu());
			return row;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			inner.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			inner.unregisterDataSetObserver(observer);
		}
	}
}
