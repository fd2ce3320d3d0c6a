package com.evmetor.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.frg.OrderTypeListFragment;
import com.evmetor.business.model.UserInfoModel;
import com.evmetor.business.utils.UserInfoUtils;
import com.evmetor.server.MerchantServer;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.ui.HHSelectPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, started in-process on a free loopback
 * port behind the JVM's http proxy, as the README's start does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	protected static final String DEMO_TEL = "13800000000", CHILD_TEL = "13900000002", PASSWORD = "123456";
	protected MerchantServer server;

	@Before
	public void startServer() throws Exception {
		// a phone has its storage mounted: the app's files land in Robolectric's temporary storage
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Port 0 lets the server take any free port, so runs do not clash.
		server = MerchantServer.start(0);
		// Set after the start so the port is known; the app's http requests reach the server
		// through these JVM-wide properties.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static String str(int id, Object... args) {
		return app().getString(id, args);
	}

	/** Logs in through the app's own login request and stores the session as LoginActivity does. */
	protected static void login(String tel, String password) {
		String json = UserDataManger.login("", password, tel);
		UserInfoModel model = HHModelUtils.getModel("code", "result", UserInfoModel.class, json, true);
		// A null model means the reply was not a success; the raw reply becomes the failure
		// message.
		assertNotNull(json, model);
		UserInfoUtils.saveUserInfo(app(), model);
		// The login name is stored separately from the user info, as the login page stores it.
		UserInfoUtils.saveUserInfo(app(), "login_name", model.getMerchant_tel());
	}

	protected static <A extends Activity> A start(Class<A> page) {
		return start(page, new Intent(app(), page));
	}

	protected static <A extends Activity> A start(Class<A> page, Intent intent) {
		// setup takes the activity through create, start and resume and makes it visible; idle
		// then runs the work it posted.
		A activity = Robolectric.buildActivity(page, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the activity that this one asked for, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <A extends Activity> A follow(Activity from, Class<A> page) {
		// getNextStartedActivity removes the intent, so each start can be followed only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(page.getName(), intent.getComponent().getClassName());
		return start(page, intent);
	}

	/** Runs the main looper's due work, letting a frame pass so that views are laid out. */
	protected static void idle() {
		// Advances the looper's clock 20 ms and runs the posted and delayed messages that fall due
		// by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Lets the app's worker threads and the main looper run until the condition holds (10 s at most). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is wall-clock time because the app's worker threads run in real time, while
		// the looper only moves on when idle is called.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// The last toast goes into the failure message because the app usually reports a
				// failed request as a toast.
				fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
			}
			try {
				// The sleep gives worker threads real time to finish between checks.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Lets any further worker finish and its reply reach the page (half a second). */
	protected static void settle() {
		long end = System.currentTimeMillis() + 500;
		// The condition holds only once 500 ms have passed; each round in between idles, so
		// replies that arrive meanwhile are handled.
		waitFor("half a second", () -> System.currentTimeMillis() > end);
	}

	/** Waits for the toast with this text. */
	protected static void waitToast(int id, Object... args) {
		String text = str(id, args);
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Reset so a later wait cannot match this same toast again.
		ShadowToast.reset();
	}

	/** Clicks and waits for the toast it leads to. */
	protected static void clickForToast(View view, int toast, Object... args) {
		// Reset first so an earlier toast with the same text cannot end the wait before the
		// click's own toast appears.
		ShadowToast.reset();
		view.performClick();
		waitToast(toast, args);
	}

	protected static <V extends View> V view(Activity activity, int id) {
		V view = activity.findViewById(id);
		assertNotNull(activity.getResources().getResourceEntryName(id), view);
		return view;
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) view(activity, id)).setText(text);
	}

	protected static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		return dialog;
	}

	/** Whether the newest dialog is showing and holds this view. */
	protected static boolean dialogShows(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
	}

	/** Clicks a view of the newest dialog. */
	protected static void clickInDialog(int id) {
		dialog().findViewById(id).performClick();
		idle();
	}

	/** The texts of the visible TextViews under the view, in order. */
	protected static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden or gone view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The visible TextView showing exactly this text. */
	protected static TextView textView(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches any text containing the string, ignoring case, so the loop
		// keeps only an exact, shown match.
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
				return (TextView) view;
			}
		}
		throw new AssertionError("no view shows " + text + " in " + texts(root));
	}

	/**
	 * Puts a photo in the device's DCIM folder, opens the picker the app asked for, ticks the photo
	 * there and hands the picker's result back to the app.
	 */
	protected static void pickPhoto(Activity from) throws Exception {
		// A solid 1200 × 900 image; PNG is lossless, so quality 100 has no effect.
		Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(30, 136, 229));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		pickPhoto(from, png.toByteArray());
	}

	/** Picks a photo file with these bytes, as pickPhoto(Activity) does. */
	protected static void pickPhoto(Activity from, byte[] photo) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		// Always the same file name, so a second pick replaces the first file.
		try (FileOutputStream out = new FileOutputStream(new File(dir, "photo.png"))) {
			out.write(photo);
		}
		// The app must already have started the picker; its intent is taken here and cannot be
		// followed again.
		Intent request = shadowOf(from).getNextStartedActivity();
		assertEquals(HHSelectPhotoActivity.class.getName(), request.getComponent().getClassName());
		HHSelectPhotoActivity picker = start(HHSelectPhotoActivity.class, request);
		ListView list = null;
		Button sure = null;
		// The last Button among the touchables is taken as the confirm button; its parent's first
		// child is the photo list. With no Button, the next line throws.
		for (View view : root(picker).getTouchables()) {
			sure = view instanceof Button ? (Button) view : sure;
		}
		list = (ListView) ((ViewGroup) sure.getParent()).getChildAt(0);
		// Ticks the first photo in the picker's list.
		list.performItemClick(list.getChildAt(0), 0, 0);
		sure.performClick();
		// The same request intent goes back, so the app receives the result for the request it
		// made.
		shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
	}

	/** Opens the orders tab and waits for the tab with this mark to show its list. */
	protected static OrderTypeListFragment orderTab(MainActivity main, String mark) {
		view(main, R.id.rb_main_second).performClick();
		OrderTypeListFragment[] tab = new OrderTypeListFragment[1];
		waitFor("the orders of tab " + mark, () -> {
			// If several fragments match, the last one in the manager's list is kept.
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				// the list is in the view once the tab's first page has loaded
				ListView list = f instanceof OrderTypeListFragment && mark.equals(f.getArguments().getString("mark")) && f.getView() != null
						? (ListView) f.getView().findViewById(R.id.srlv_plastic_post) : null;
				if (list != null && list.getAdapter() != null) {
					tab[0] = (OrderTypeListFragment) f;
				}
			}
			return tab[0] != null;
		});
		return tab[0];
	}

	protected static ListView orderList(MainActivity main, String mark) {
		return orderTab(main, mark).getView().findViewById(R.id.srlv_plastic_post);
	}

	/** The list's data rows of this type (header and footer rows left out). */
	protected static <T> List<T> rows(ListView list, Class<T> type) {
		List<T> rows = new ArrayList<T>();
		// Positions include header and footer rows; keeping only items of the type drops those
		// rows and any null item.
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (type.isInstance(list.getAdapter().getItem(i))) {
				rows.add(type.cast(list.getAdapter().getItem(i)));
			}
		}
		return rows;
	}

	protected static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}
}
