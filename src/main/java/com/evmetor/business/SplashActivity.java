/*
 * Startup screen that shows a three-page swipe guide on first launch, or otherwise a logo for
 * about two seconds, and then moves to the next screen. initValues reads a stored "is_first" flag
 * to pick the path, and setImage writes that flag so later launches take the logo path. On the
 * logo path a background thread waits, then posts LOAD_IMG, and processHandlerMsg opens
 * MainActivity if the user is logged in, else LoginActivity. On the guide path, page callbacks
 * fade in the join text and make it clickable only on the last page, where a click opens
 * LoginActivity.
 */
package com.evmetor.business;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.huahan.hhbaseutils.view.HHSelectCircleView;
import com.evmetor.business.adapter.FirstPagerAdapter;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.utils.UserInfoUtils;

import java.io.File;

/**
 * App 启动页
 * 第一次进入需要加载引导图
 * 其他时候是 Logo 加载图 2 秒左右
 */
public class SplashActivity extends HHBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * The indicator count and loop in setImage are hardcoded to 3, and onPageSelected treats index
     * 2 as the last page, so all three must change together with this array.
     */
    private int[] pics = {R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3};

    private ImageView imageView;

    private FrameLayout firstLayout;

    private TextView joinTextView;

    private HHSelectCircleView circleView;

    FirstPagerAdapter pagerAdapter;

    ViewPager vp;

    /**
     * Message code that showLoad sends and processHandlerMsg handles.
     */
    private final int LOAD_IMG = 0;

    boolean isShow = true;// 分页选中
    boolean isScroll = false;// 是否在滑动

    int pageindex = 0;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_load, null);
        imageView = HHViewHelper.getViewByID(view, R.id.img_first);
        firstLayout = HHViewHelper.getViewByID(view, R.id.fl_first);
        joinTextView = HHViewHelper.getViewByID(view, R.id.tv_welcome);
        circleView = HHViewHelper.getViewByID(view, R.id.scv_view_posi);
        return view;
    }

    @Override
    public void initValues() {
        getBaseTopLayout().setVisibility(View.GONE);

        // 新建缓存图片目录
        File file = new File(ConstantParam.IMAGE_SAVE_CACHE);
        if (!file.exists()) {
            file.mkdirs();
        }

        // 判断是否是第一次加载
        String is_first = UserInfoUtils.getUserInfo(this, "is_first");
        // A missing or empty flag means first launch.
        if (TextUtils.isEmpty(is_first)) {// 第一次
            setImage();
        } else {// 其他
            showLoad();
        }

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case LOAD_IMG:
                Intent intent = new Intent();
                if (UserInfoUtils.isLogin(getPageContext())) {
                    intent.setClass(this, MainActivity.class);
                } else {
                    intent.setClass(this, LoginActivity.class);
                }
                this.startActivity(intent);
                // Finishing removes the splash screen so Back does not return to it.
                this.finish();
                break;
        }
    }

    /**
     * 显示引导图
     */
    private void setImage() {
        firstLayout.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        vp = (ViewPager) findViewById(R.id.vp_load);
        circleView.removeAllViews();
        // Creates three children and then casts each to RadioButton, so the loop bound must not
        // exceed this count.
        circleView.addChild(3);
        for (int i = 0; i < 3; i++) {
            RadioButton rb = (RadioButton) circleView.getChildAt(i);
            // The size is 10dp converted to pixels, but rightMargin is set in raw pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(HHDensityUtils.dip2px(getPageContext(), 10), HHDensityUtils.dip2px(getPageContext(), 10));
            lp.rightMargin = 20;
            rb.setLayoutParams(lp);
            rb.setBackgroundResource(R.drawable.selector_ad_round);
        }
        pagerAdapter = new FirstPagerAdapter(pics, this);
        vp.setAdapter(pagerAdapter);
        // The flag is saved right after the guide is set up, so the guide shows even if the user
        // leaves before finishing it.
        vp.setOnPageChangeListener(this);
        // 保存用户第一次安装
        UserInfoUtils.saveUserInfo(getPageContext(), "is_first", "1");
    }

    /**
     * 显示加载图
     */
    public void showLoad() {
        imageView.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                try {
                    // If the thread is interrupted, no message is sent and the screen stays on the
                    // logo.
                    Thread.sleep(2000);
                    sendHandlerMessage(LOAD_IMG);
                } catch (InterruptedException e) {

                }
            }
        }.start();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        circleView.setSelectPosition(position);
        // Alpha follows the drag from page 1 to page 2, so halfway across (offset 0.5) the text is
        // half visible.
        if (position == 1) {
            joinTextView.setAlpha(positionOffset);

        }
    }

    @Override
    public void onPageSelected(int position) {
        // The listener is cleared on the other pages so the faded text cannot be tapped early.
        if (position == 2) {
            joinTextView.setOnClickListener(this);
        } else {
            joinTextView.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // This path always opens login, whatever the saved login state.
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        this.startActivity(intent);
        this.finish();
    }
}
