/*
 * Host setting: lets the framework's own TabHost.TabSpec run under Robolectric (its indicator views go into the
 * real TabWidget), beside RealTabHost. It overrides nothing; registered by the "shadows" line of
 * robolectric.properties.
 */
package com.bm.BusinessCard.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
