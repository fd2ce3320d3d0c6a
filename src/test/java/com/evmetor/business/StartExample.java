package com.evmetor.business;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.evmetor.server.MerchantServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host: the server stand-in on a free loopback port behind the
 * JVM's http proxy, then the manifest's launcher activity, twice (a first start and a later one),
 * following the screens the app itself opens. Each screen's texts are printed and its screenshot saved
 * under target/. Run by the README's start command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartExample {
	private int screens;

	@Test
	public void start() throws Exception {
		// a phone has its storage mounted: the app's files land in Robolectric's temporary storage
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MerchantServer server = MerchantServer.start(0);
		// With these JVM proxy properties, the app's plain-http requests go through the local
		// server, whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		try {
			launch("first start");
			launch("later start");
		} finally {
			// Stopping in finally frees the port even when a launch throws.
			server.stop();
		}
	}

	/** Starts the launcher activity and follows the activities it starts, letting time pass as a device would. */
	private void launch(String name) throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		System.out.println("== " + name);
		// The chain ends when a screen starts nothing within its wait.
		while (intent != null) {
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			Intent next = null;
			// Each screen gets up to 3000 ms of real time, with the main looper idled every 50 ms,
			// so delayed jumps such as the logo's can fire.
			for (long end = System.currentTimeMillis() + 3000; next == null && System.currentTimeMillis() < end;) {
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(activity).getNextStartedActivity();
				Thread.sleep(50);
			}
			show(activity);
			intent = next;
		}
	}

	private void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println(activity.getClass().getSimpleName() + ":" + (texts.length() == 0 ? " (pictures only, no text)" : texts));
		// setup has laid the decor out at 360x640dp on xxhdpi, 1080x1920 px, so createBitmap gets
		// a non-zero size. NATIVE graphics mode makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The counter runs across both launches, so the files sort in the order the screens
		// appeared.
		File file = new File("target/start-" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	private static void collect(View view, StringBuilder texts) {
		// Hidden or fully transparent views are skipped together with everything inside them.
		if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			// A view's text takes precedence; an empty field is listed by its hint instead.
			if (text.length() > 0) {
				texts.append(" [").append(text).append(']');
			} else if (hint != null && hint.length() > 0) {
				texts.append(" [").append(hint).append(']');
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
