/*
 * Each test starts from the same state: the stub server running and reset, the geocoder answering
 * nothing, no user logged in, the database helper singleton dropped and its file deleted. Requests
 * and image loads finish on worker threads and post their results, so tests drive the main looper
 * by hand. waitFor polls until a condition holds, and drain lets late results land after each
 * test. The other helpers start activities, follow the intents they fire, read the latest toast,
 * plant a device position and create a logged-in user.
 */
package com.norteren.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.norteren.b2c.app.MyApplication;
import com.norteren.b2c.dbhelp.DbHelper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.Store;

/** Base of the app's tests: the stub server answering, no user, an empty local database. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.FixedGeocoder.class)
public abstract class AppTest {

	/** Every Geocoder's answer (Robolectric's own shadow keeps one per instance). */
	@Implements(Geocoder.class)
	public static class FixedGeocoder {
		/**
		 * The list is static, so a value set by one test would carry into the next without the
		 * reset in startServer.
		 */
		static List<Address> addresses = Collections.emptyList();

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			return addresses;
		}
	}

	@Before
	public void startServer() throws Exception {
		ShopServer.start();
		ShopServer.reset();
		FixedGeocoder.addresses = Collections.emptyList();
		MyApplication.getInstance().logout();
		// Setting the private static instance to null by reflection makes the app build a new
		// helper after the file is deleted below, instead of reusing one from an earlier test.
		java.lang.reflect.Field helper = DbHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		helper.set(null, null);
		RuntimeEnvironment.getApplication().deleteDatabase("b2c.db");
	}

	/** Lets the requests and image loads still in flight land in this test, not the next. */
	@After
	public void drain() throws InterruptedException {
		// Twenty rounds of a 15 ms sleep followed by an idle give worker threads about 300 ms to
		// post their results. Those results then run on the main looper here rather than in the
		// next test.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(15);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier cond) {
		// The deadline is wall-clock time. Each round idles the looper, checks the condition, then
		// sleeps 10 ms so worker threads can progress. A condition that is already true returns
		// without any sleep.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The device's position and its address, as the location stand-in reads them. */
	public static void fix(double lat, double lng, String province, String district) {
		Context app = RuntimeEnvironment.getApplication();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		// This one address answers every geocoder lookup, whatever coordinates are asked, until
		// the next test resets it.
		Address address = new Address(Locale.CHINA);
		address.setAdminArea(province);
		address.setSubLocality(district);
		address.setLatitude(lat);
		address.setLongitude(lng);
		FixedGeocoder.addresses = Collections.singletonList(address);
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start, resume and visible, so its views exist
		// and any requests from onCreate have been sent.
		return intent == null ? Robolectric.buildActivity(cls).setup().get() : Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next activity that from started, which must be of the class expected, started for real. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent from the shadow's queue, so the next call sees
		// the activity started after this one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		// The captured intent is used to build the new activity, so the extras the screen sent
		// arrive as they would in the app.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(expected, intent);
	}

	public static String toast() {
		// This is null when no toast has been shown in the current test.
		CharSequence text = ShadowToast.getTextOfLatestToast();
		return text == null ? null : text.toString();
	}

	/** A user of the stub server, logged in as LoginActivity keeps one. */
	public static String login(String phone, String pwd) throws Exception {
		// The user is written straight into the server's users list, and the same fields are set
		// on MyApplication. A test can therefore start logged in without passing through
		// LoginActivity. The integral of 100 is the value AccountTest's mine helper waits for. The
		// new id is returned for checks against the Store.
		String userId = Store.nextId();
		JSONObject user = new JSONObject();
		user.put("userId", userId);
		user.put("Phone", phone);
		user.put("PassWord", pwd);
		user.put("userName", phone);
		user.put("tName", "测试用户");
		user.put("userHeadPic", "");
		user.put("userIntegral", "100");
		Store.list("users").put(user);
		MyApplication app = MyApplication.getInstance();
		app.setUserId(userId);
		app.setUserName(phone);
		app.setUserPwd(pwd);
		app.setTName("测试用户");
		app.setUserIntegral("100");
		return userId;
	}

	public static MainActivity main() {
		return start(MainActivity.class, null);
	}

	/** The content of the current tab (each tab is its own window). */
	public static View tabView(MainActivity m) {
		// Each tab's views sit in its own activity window, so lookups must start from this view
		// rather than from MainActivity's content.
		return m.getTabHost().getCurrentView();
	}
}
