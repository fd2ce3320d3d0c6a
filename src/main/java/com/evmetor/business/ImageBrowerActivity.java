/*
 * Shows a swipeable pager of images passed in through intent extras, with a row of dots and a
 * title that both follow the current page. The extras give the small-image list ("list"), an
 * optional big-image list ("big"), the start index ("posi") and a local/remote flag ("islocal")
 * that picks the adapter. initValues relies on the pager and dots from initView, and the listeners
 * rely on smallList and the top views that initValues sets. Tapping the top-right text view writes
 * the bitmap on the current page to the image cache folder as a JPEG and asks the media scanner to
 * index it.
 */
package com.evmetor.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.huahan.utils.view.scaleimage.ScaleImageView;
import com.evmetor.business.adapter.ImageBrowerAdapter;
import com.evmetor.business.adapter.ImageBrowerLocalAdapter;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.view.SelectCircleView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 图片浏览页面
 * 
 */
public class ImageBrowerActivity extends HHBaseActivity {

	private ViewPager viewPager;
	/**
	 * Starts at -1 and is replaced by the "posi" extra, defaulting to 0 when the extra is absent.
	 */
	private int position = -1;
	private SelectCircleView circleView;//小圆点
	private TextView moreTextView, titleTextView;
	private Context context;
	/**
	 * Both lists come straight from the intent; bigList is either null or exactly as long as
	 * smallList.
	 */
	private List<String> smallList,bigList;//小图List和大图List
	
	@Override
	public View initView() {
		context = getPageContext();
		View view = View.inflate(context, R.layout.activity_image_brower, null);
		viewPager = HHViewHelper.getViewByID(view, R.id.viewpager);
		circleView = HHViewHelper.getViewByID(view, R.id.scv_view_posi);
		// The dots stay hidden unless initValues finds at least one image.
		circleView.setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	public void initValues() {
		HHDefaultTopViewManager maViewManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		moreTextView = maViewManager.getMoreTextView(); //获取top 右上角TextView
		titleTextView = maViewManager.getTitleTextView();//获取top中间标题TextView
		TextView back = maViewManager.getBackTextView();//获取top 左上角TextView
		titleTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		back.setPadding(40, 0, 40, 0);
		back.setLayoutParams(lp);
		back.setBackgroundResource(R.drawable.selector_tv_back);
		back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back, 0, 0, 0);//给返回按钮左侧添加图标

		position = getIntent().getIntExtra("posi", 0);
		smallList = getIntent().getStringArrayListExtra("list");
		bigList = getIntent().getStringArrayListExtra("big");
		// With no images, no adapter is set, so the pager stays empty and the title is formatted
		// with 0 and 0.
		if (smallList == null || smallList.size() == 0) {
			String format = String.format(getString(R.string.image_brower),
					0, 0);
			titleTextView.setText(format);
		}else {
			// A big list that does not pair one-to-one is dropped. For example, 5 small and 4 big
			// gives a null bigList, and the adapter gets only the small images.
			if (bigList == null || bigList.size() != smallList.size()) {
				bigList = null;
			}
			// An index past the end falls back to the first image. For example, posi 7 with 5
			// images becomes 0.
			if (position > smallList.size() - 1) {
				position = 0;
			}
			boolean isLocal = getIntent().getBooleanExtra("islocal", false);
			if (isLocal) {
				viewPager.setAdapter(new ImageBrowerLocalAdapter(this,smallList,bigList));
			} else {
				viewPager.setAdapter(new ImageBrowerAdapter(this,smallList,bigList));
			}
			
			if (smallList.size() != 0) {
				circleView.setVisibility(View.VISIBLE);
				circleView.addRadioButtons(smallList.size());
			}
			
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// The dots sit centred at the bottom, 10 dp above the edge.
			layoutParams.bottomMargin = HHDensityUtils.dip2px(context, 10);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			circleView.setLayoutParams(layoutParams);
			circleView.setChildCircleWidth(HHDensityUtils.dip2px(context, 10));
			// The dots and the pager start on the same index, so they agree before any swipe.
			circleView.setSelected(position);
			viewPager.setCurrentItem(position);
			
			// The index is zero-based, so position 2 of 5 images formats the title with 3 and 5.
			String format = String.format(getString(R.string.image_brower),
					(position+1), smallList.size());
			titleTextView.setText(format);
		}
		
	}

	@Override
	public void initListeners() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pagenum) {
				// Keeps the dots and the title in step on every page change, using the same
				// pagenum + 1 rule as initValues.
				circleView.setSelected(pagenum);
				String format = String.format(getString(R.string.image_brower),
						(pagenum+1), smallList.size());
				titleTextView.setText(format);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		moreTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The page view is found by a tag equal to the current index, so this works
					// only while each page's image view is tagged with its Integer position.
					ScaleImageView scaleImageView = (ScaleImageView) viewPager.findViewWithTag(viewPager.getCurrentItem());
					// A null drawable means the image has not loaded yet, and the user gets a
					// toast instead of a saved file.
					BitmapDrawable drawable = (BitmapDrawable) scaleImageView.getDrawable();
					if (drawable != null) {
						File dirFile = new File(ConstantParam.IMAGE_SAVE_CACHE);
						if (!dirFile.exists()) {
							dirFile.mkdirs();
						}
						// The file name is the current time in milliseconds, so the cache path
						// constant must end with a path separator.
						File saveFile = new File(ConstantParam.IMAGE_SAVE_CACHE+System.currentTimeMillis()+".jpg");
						FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
						// Quality 100 is the highest JPEG setting.
						drawable.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
						fileOutputStream.close();
						// 通知图库扫描新保存的图片
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri uri = Uri.fromFile(saveFile);
						intent.setData(uri);
						context.sendBroadcast(intent);
						
						// The toast shows the absolute path of the file just written.
						String tip = String.format(getString(R.string.save_tip), saveFile.getAbsoluteFile());
						HHTipUtils.getInstance().showToast(context, tip);
					} else {
						HHTipUtils.getInstance().showToast(context,R.string.image_not_load);
					}
				} catch (FileNotFoundException e) {
					// A failed write is only printed to the log; no toast is shown.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * No handler messages are posted on this page, so there is nothing to process.
	 */
	@Override
	public void processHandlerMsg(Message msg) {

	}

}
