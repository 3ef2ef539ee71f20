/*
 * The shadow classes extend Robolectric's ShadowActivity and ShadowViewGroup without overriding
 * anything. Listing them replaces the framework's tab shadows, so the real ActivityGroup,
 * TabActivity and TabHost code starts each tab's activity. NoSdkSandbox answers false for a hidden
 * platform class outside the public SDK, so every started intent is handled as an ordinary
 * activity intent.
 */
package com.norteren.b2c;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of the tab classes never launch the tab intents; these pass-through
 * shadows (named in robolectric.properties) let the real code run.
 */
public class RealTabShadows {

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	/**
	 * This extends RealActivityGroup to follow the platform's own hierarchy, where TabActivity is
	 * an ActivityGroup.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) {
			return false;
		}
	}
}
