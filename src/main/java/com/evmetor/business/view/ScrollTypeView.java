/*
 * Shows a horizontally scrollable row of title tabs, in which one tab is highlighted with the
 * selected text color and a visible indicator image. addChildViews inflates one item per title
 * into an inner LinearLayout, gives every item the same width and selects the first. Tapping an
 * item notifies the listener and then calls resetTitlePosition, which recolors all items and
 * scrolls the row. The views list, item width and titlesCount are shared between these methods.
 * addChildViews resets titlesCount to 0, so setShowTitleCount must be called after it for the
 * scroll threshold to apply.
 */
package com.evmetor.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetor.business.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 横向滚动的下角标效果，滚动模块头部试图
 */
public class ScrollTypeView extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Upper bound on the tabs that share the screen width, and the fallback when a count of zero
     * or less is given.
     */
    private static final int DEFAULT_NUM = 4;
    private List<View> views;
    private OnTitleClickListener onTitleClickListener;
    private LinearLayout container;
    /**
     * Pixel width of each item, set by addChildViews and used as the scroll step.
     */
    private int width = 0;
    /**
     * resetTitlePosition scrolls only when there are more items than this.
     */
    private int titlesCount = 0;
    private Context context;
    private int selectorColor;
    private int defultColor;

    public ScrollTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 设置文字不同状态的颜色
     *
     * @param defultColor  默认颜色
     * @param selectxColor 选择颜色
     */
    public void setTextColor(int defultColor, int selectxColor) {
        this.defultColor = defultColor;
        this.selectorColor = selectxColor;
    }

    public ScrollTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollTypeView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 初始化控件同时赋予默认值
     *
     * @param context 上下文
     */
    private void init(Context context) {
        views = new ArrayList<View>();
        this.context = context;
        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
        container = new LinearLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The container is the single direct child that HorizontalScrollView allows; all items go
        // inside it.
        addView(container);
        // 设置默认颜色
        this.selectorColor = getResources().getColor(R.color.main_text_color_check);
        this.defultColor = getResources().getColor(R.color.main_text_color);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        // A null listener is ignored, so an existing listener cannot be cleared this way.
        if (listener != null) {
            onTitleClickListener = listener;
        }
    }

    /**
     * 设置一次显示多少个模块，超过默认个数时取默认的四个
     *
     * @param count 显示模块个数
     */
    public void setShowTitleCount(int count) {
        // Counts above 4 are clamped to 4; zero or negative values are stored as given, which
        // makes any non-empty row scroll.
        if (count > DEFAULT_NUM) {
            this.titlesCount = DEFAULT_NUM;
        } else {
            this.titlesCount = count;
        }
    }

    /**
     * 移除所有的模块
     */
    public void removeAllChildView() {
        container.removeAllViews();
        // Clearing the list together with the container keeps the index tags aligned with list
        // positions.
        views.clear();
        this.titlesCount = 0;
    }

    /**
     * 添加所有模块
     *
     * @param list  模块数据集合
     * @param count 显示个数,为默认值和超值则显示默认个数
     */
    public void addChildViews(List<String> list, int count) {
        // A null or empty list returns early and leaves the current items in place.
        if (list == null || list.size() == 0) {
            return;
        }
        if (count > DEFAULT_NUM) {
            count = DEFAULT_NUM;
        }
        removeAllChildView();
        this.width = getResources().getDisplayMetrics().widthPixels;
        if (count > 0) {
            // Ceiling division makes the items cover the full screen width, e.g. 1080 px over 4
            // gives 270, and over 7 gives 154 + 1 = 155.
            this.width = (this.width % count == 0 ? this.width / count : this.width / count + 1);
        } else {
            count = DEFAULT_NUM;
            this.width = (this.width % count == 0 ? this.width / DEFAULT_NUM : this.width / DEFAULT_NUM + 1);
        }
        for (int i = 0; i < list.size(); i++) {
            String bbs = list.get(i);
            View view = View.inflate(this.context, R.layout.include_scroll_type, null);
            LinearLayout l = (LinearLayout) view.findViewById(R.id.ll_scroll);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
            l.setLayoutParams(lp);
            // The tag holds the item index that onClick reads back as the position.
            l.setTag(i);
            l.setOnClickListener(this);
            container.addView(view);
            TextView t = (TextView) view.findViewById(R.id.tv_scroll);
            t.setText(bbs);
            t.setTextColor(this.defultColor);
            views.add(view);
        }
        // The list is non-empty here, so item 0 exists and starts selected.
        TextView textView = (TextView) views.get(0).findViewById(R.id.tv_scroll);
        textView.setTextColor(this.selectorColor);
        ImageView imageView = (ImageView) views.get(0).findViewById(R.id.iv_scroll);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * 重置选中的模块并滚动到对应位置
     *
     * @param position 选中的位置
     */
    public void resetTitlePosition(int position) {
        for (int i = 0; i < views.size(); i++) {
            TextView title = (TextView) views.get(i).findViewById(R.id.tv_scroll);
            title.setTextColor(this.defultColor);
            views.get(i).findViewById(R.id.iv_scroll).setVisibility(GONE);
        }
        // A position past the end leaves every item deselected.
        if (position < views.size()) {
            TextView title = (TextView) views.get(position).findViewById(R.id.tv_scroll);
            title.setTextColor(this.selectorColor);
            views.get(position).findViewById(R.id.iv_scroll).setVisibility(View.VISIBLE);
        }
        if (views.size() > this.titlesCount) {
            // The row scrolls so the selected item has one item visible on its left, but not past
            // the point where item size-3 sits at the left edge. For example, with 8 items of 270
            // px, position 4 scrolls to 810 and position 6 stops at 5 × 270 = 1350. Position 0
            // gives -270, which smoothScrollTo keeps within the scroll range.
            if (position > views.size() - 3) {
                smoothScrollTo(this.width * (views.size() - 3), getScrollY());
            } else {
                smoothScrollTo((position - 1) * this.width, getScrollY());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The listener is notified before the selection is redrawn.
        int position = (Integer) view.getTag();
        if (onTitleClickListener != null) {
            onTitleClickListener.onTitleClicked(position);
        }
        resetTitlePosition(position);
    }

    /**
     * 点击事件监听接口
     */
    public static interface OnTitleClickListener {
        public void onTitleClicked(int position);
    }
}
