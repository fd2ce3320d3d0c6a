package com.evmetor.business;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evmetor.business.constant.ConstantParam;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 26: the image browser pages through the images, its title follows, and save writes the shown image. */
public class ImageBrowserTest extends AppTest {
	@Test
	public void browserPagesTitlesAndSavesTheShownImage() {
		String base = "http://api.merchant.example/img/";
		ArrayList<String> small = new ArrayList<String>(Arrays.asList(base + "service2.png", base + "service3.png", base + "shop1.png"));
		ImageBrowerActivity browser = start(ImageBrowerActivity.class, new Intent(app(), ImageBrowerActivity.class)
				.putExtra("list", small).putExtra("big", small).putExtra("posi", 1));
		HHDefaultTopViewManager top = (HHDefaultTopViewManager) browser.getTopManager().getAvalibleManager();
		assertEquals(str(R.string.image_brower, 2, 3), top.getTitleTextView().getText().toString());
		ViewPager pager = view(browser, R.id.viewpager);
		pager.setCurrentItem(2);
		idle();
		assertEquals(str(R.string.image_brower, 3, 3), top.getTitleTextView().getText().toString());
		pager.setCurrentItem(1);
		idle();

		TextView save = top.getMoreTextView();
		assertTrue(save.isShown());
		File[] before = new File(ConstantParam.IMAGE_SAVE_CACHE).listFiles();
		ShadowToast.reset();
		save.performClick();
		String tip = ShadowToast.getTextOfLatestToast();
		String path = tip.substring(str(R.string.save_tip, "").length());
		assertTrue(tip, new File(path).length() > 0);
		assertEquals((before == null ? 0 : before.length) + 1, new File(ConstantParam.IMAGE_SAVE_CACHE).listFiles().length);
	}
}
