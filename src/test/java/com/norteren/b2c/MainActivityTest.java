/*
 * Plants a device position, starts MainActivity and waits until the home tab shows its sale text
 * and the picture served for it. The picture is matched by its first pixel against one decoded
 * directly from the server. The test then prints every visible text and writes a full-screen PNG
 * to the path in the b2c.screenshot property, or target/start.png by default. Last, it checks that
 * each of the four tabs hosts its activity.
 */
package com.norteren.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norteren.b2c.tbcate.CateActivity;
import com.norteren.b2c.tbhome.HomeActivity;
import com.norteren.b2c.tbmine.MineActivity;
import com.norteren.b2c.tbshopcar.ShopCarActivity;
import com.norteren.b2c.units.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: MainActivity with the stub server answering. Also the README's start command:
 * it prints what the home tab shows and saves target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTest {

	@Test
	public void startsOnHomeAndSwitchesTabs() throws Exception {
		fix(23.1291, 113.3644, "广东省", "天河区");
		MainActivity main = main();
		TabHost tabs = main.getTabHost();
		// The four tabs are checked in this order at the end of the test.
		assertEquals(4, tabs.getTabWidget().getTabCount());
		assertTrue(main.getCurrentActivity() instanceof HomeActivity);
		final TextView sale = (TextView) tabView(main).findViewById(R.id.home_txt_todayhot);
		// The text is filled from a server reply that arrives on another thread, so the test waits
		// for it instead of reading it at once.
		waitFor(() -> sale.getText().length() > 0);
		// Its picture comes from the stub through the image loader.
		ImageView hot = (ImageView) tabView(main).findViewById(R.id.home_today_hotimg);
		// The same file is read directly through HttpUtil, so the expected pixel comes from the
		// server's data rather than a fixed colour.
		int served = BitmapFactory.decodeStream(HttpUtil.open("http://shop.example/upload/goods1.png")).getPixel(0, 0);
		// The loader posts its bitmap to the main looper, which waitFor keeps idling until the
		// ImageView holds a BitmapDrawable with the same pixel at (0,0).
		waitFor(() -> hot.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) hot.getDrawable()).getBitmap().getPixel(0, 0) == served);

		StringBuilder screen = new StringBuilder();
		texts(main.getWindow().getDecorView(), screen);
		System.out.println("=== The screen shows:\n" + screen);
		View root = main.getWindow().getDecorView();
		// draw writes real pixels into the bitmap only because the class runs in NATIVE graphics
		// mode.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("b2c.screenshot", "target/start.png"));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("=== Screenshot: " + png.getAbsolutePath());

		Class<?>[] screens = {HomeActivity.class, CateActivity.class, ShopCarActivity.class, MineActivity.class};
		// Counting down makes every setCurrentTab a real switch away from the home tab, which is
		// already current, and it ends back on home.
		for (int i = screens.length - 1; i >= 0; i--) {
			tabs.setCurrentTab(i);
			assertTrue(screens[i].isInstance(main.getCurrentActivity()));
		}
	}

	private static void texts(View v, StringBuilder out) {
		// A hidden or gone view is skipped together with all its children, so the printout lists
		// only what can be seen.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
