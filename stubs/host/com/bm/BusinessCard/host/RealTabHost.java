/*
 * Host setting: lets the framework's own TabHost run under Robolectric. Robolectric's ShadowTabHost replaces
 * addTab/setCurrentTab (indicators at zero size, an empty TabWidget, no first tab change); this shadow overrides
 * nothing, so HomeActivity's tab bar, titles and tab switches work as on a device. Registered for every test and
 * the start command by the "shadows" line of robolectric.properties.
 */
package com.bm.BusinessCard.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Extends the view group shadow, as every view shadow must (a view casts its shadow to ShadowView); adds nothing. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
