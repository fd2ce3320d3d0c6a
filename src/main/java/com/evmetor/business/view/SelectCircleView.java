/*
 * Shows a row of small dot indicators, one RadioButton per dot inside this RadioGroup, so checking
 * one dot unchecks the rest. addRadioButtons creates the dots with the current size, spacing and
 * background selector and checks the first; setSelected later moves the check by index. The size
 * and margin setters affect only dots created after they are called, since each dot copies the
 * values into its own layout params.
 */
package com.evmetor.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHSystemUtils;

/**
 * 圆点指示控件，每个圆点为一个RadioButton，选中的圆点显示选中状态
 */
public class SelectCircleView extends RadioGroup {

    private Context context;
    private int width = 0;
    /**
     * Drawable resolved by name in init; its states draw a dot as checked or unchecked.
     */
    private int selectorID = 0;
    private int leftMargin = 0;

    public SelectCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    public SelectCircleView(Context context) {
        super(context);
        this.context = context;
        init();
    }


    /**
     * 设置小圆点的宽度和高度
     *
     * @param width 圆点的宽度和高度
     */
    public void setChildCircleWidth(int width) {
        // Values of 1 or less are ignored and the previous size is kept; the same value is used as
        // both width and height.
        if (width > 1) {
            this.width = width;
        }
    }

    /**
     * 设置每个控件之间的距离
     *
     * @param margin 控件之间的距离
     */
    public void setChildMargin(int margin) {
        // Negative margins are ignored; zero is allowed.
        if (margin >= 0) {
            this.leftMargin = margin;
        }
    }

    /**
     * 初始化所需数据
     *
     */
    private void init() {
        //设置显示方式:水平
        setOrientation(HORIZONTAL);
        // Defaults used until the setters are called: dip2px of 5 for both the dot size and the
        // spacing.
        this.width = HHDensityUtils.dip2px(context, 5);
        this.leftMargin = HHDensityUtils.dip2px(context, 5);
        // 圆点背景的选择器
        this.selectorID = HHSystemUtils.getResourceID(context, "selector_rb_viewpager", "drawable");
    }

    /**
     * 添加子控件,添加后第一个被选中
     *
     * @param size 子控件个数
     */
    public void addRadioButtons(int size) {
        RadioGroup.LayoutParams params = null;
        RadioButton radioButton = null;
        // Dots are appended to any existing children, so call removeAllButtons first to rebuild
        // the row.
        for (int i = 0; i < size; i++) {
            radioButton = new RadioButton(context);
            //背景选择器切换选中状态
            radioButton.setBackgroundResource(selectorID);
            //去掉原始的前面的圆点区域
            radioButton.setButtonDrawable(android.R.color.transparent);
            params = new RadioGroup.LayoutParams(width, width);
            // Only dots after the first get a left margin, so the spacing falls between dots and
            // not before the row.
            if (i != 0) {
                //根据自定义的空白空间设置距离
                params.setMargins(leftMargin, 0, 0, 0);
            }
            radioButton.setLayoutParams(params);
            radioButton.setTag(i);
            this.addView(radioButton);
        }
        // With size 0 nothing is checked. Otherwise child 0 is checked, which after repeated calls
        // is the oldest existing dot.
        if (size != 0) {
            ((RadioButton) getChildAt(0)).setChecked(true);
        }
    }

    /**
     * 移除所有小圆点控件
     */
    public void removeAllButtons() {
        removeAllViews();
    }

    /**
     * 设置某个圆球被选中
     *
     * @param position 子控件位置
     */
    public void setSelected(int position) {
        // This overload takes an index rather than a boolean. For an index outside the children,
        // getChildAt returns null and nothing changes.
        RadioButton radioButton = (RadioButton) getChildAt(position);
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
    }
}
