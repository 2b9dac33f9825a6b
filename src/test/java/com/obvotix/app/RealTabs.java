/*
 * Empty Robolectric shadows, each bound to one tab-related platform class; because they define no
 * methods they intercept nothing, so every call falls through to the real platform code.
 */
package com.obvotix.app;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of the tab classes keep the tabs as plain records and never start a
 * tab's activity. These empty shadows take their place (robolectric.properties), so the platform's
 * code runs as on a device and MainActivity's tabs host their screens.
 */
public final class RealTabs {
	/**
	 * Extends ShadowViewGroup because Robolectric shadow classes follow the real class hierarchy.
	 */
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}
}
