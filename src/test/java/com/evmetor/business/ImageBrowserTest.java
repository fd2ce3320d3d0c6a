/*
 * Drives the image browser from a Robolectric-started activity that opens on the third of three
 * image URLs. It checks the top bar title and the save button, then waits until every page the
 * pager holds shows its loaded image before saving. Each save is checked by taking the file path
 * from the toast, decoding that file and comparing one pixel with the same image read from the
 * test resources. Paging back to the first image repeats the title and save checks, so saving must
 * follow the pager's current item.
 */
package com.evmetor.business;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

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
		// posi is zero-based: 2 selects shop1.png, which is why the title reads 3 of 3 and the
		// first save is compared with shop1.png.
		ImageBrowerActivity browser = start(ImageBrowerActivity.class, new Intent(app(), ImageBrowerActivity.class)
				.putExtra("list", small).putExtra("big", small).putExtra("posi", 2));
		HHDefaultTopViewManager top = (HHDefaultTopViewManager) browser.getTopManager().getAvalibleManager();
		assertEquals(str(R.string.image_brower, 3, 3), top.getTitleTextView().getText().toString());
		TextView save = top.getMoreTextView();
		assertTrue(save.isShown());
		ViewPager pager = view(browser, R.id.viewpager);
		// The test waits before saving so the saved file is compared against a loaded image and
		// not the placeholder.
		waitFor("the pages' images", () -> loaded(pager));
		assertSaves(save, "shop1.png");

		pager.setCurrentItem(0);
		waitFor("the pages' images", () -> loaded(pager));
		assertEquals(str(R.string.image_brower, 1, 3), top.getTitleTextView().getText().toString());
		assertSaves(save, "service2.png");
	}

	/** Whether every page the pager holds shows its 160 px wide image rather than the placeholder. */
	private static boolean loaded(ViewPager pager) {
		// Only the pages the pager currently holds as children are checked, not necessarily all
		// three images.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (((BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable()).getBitmap().getWidth() != 160) {
				return false;
			}
		}
		return true;
	}

	/** Saves and checks that the saved picture has the colour of the server's image. */
	private static void assertSaves(TextView save, String image) {
		// The toast log is reset so the toast read below comes from this click and not from an
		// earlier one.
		ShadowToast.reset();
		save.performClick();
		String tip = ShadowToast.getTextOfLatestToast();
		// The toast is save_tip with the path appended. Formatting save_tip with an empty argument
		// gives its prefix, and cutting that many characters off leaves the file path.
		Bitmap saved = BitmapFactory.decodeFile(tip.substring(str(R.string.save_tip, "").length()));
		Bitmap shown = BitmapFactory.decodeStream(ImageBrowserTest.class.getResourceAsStream("/img/" + image));
		// One pixel at a tenth of the width and height is sampled from each bitmap. The channel
		// differences must sum to less than 16: red, green and blue each off by 5 gives 15 and
		// passes.
		int expected = shown.getPixel(shown.getWidth() / 10, shown.getHeight() / 10), actual = saved.getPixel(saved.getWidth() / 10, saved.getHeight() / 10);
		assertTrue(image + " saved as #" + Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
	}
}
