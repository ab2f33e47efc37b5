// Stand-in for the outside com.android.pc injection framework: sets the layout of every activity
// whose class chain carries InjectLayer once its onCreate has returned, then injects it.
package com.android.pc.ioc.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPLayer;
import com.android.pc.util.Handler_Inject;

public class Ioc {
	private static final Ioc ioc = new Ioc();

	public static Ioc getIoc() {
		return ioc;
	}

	public void init(Application application) {
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
				injectActivity(activity);
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	private void injectActivity(Activity activity) {
		InjectLayer layer = null;
		InjectPLayer pLayer = null;
		for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
			if (layer == null) {
				layer = c.getAnnotation(InjectLayer.class);
			}
			if (pLayer == null) {
				pLayer = c.getAnnotation(InjectPLayer.class);
			}
		}
		if (layer == null) {
			return;
		}
		if (!layer.isTitle()) {
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if (layer.isFull()) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (pLayer != null) {
			activity.setContentView(pLayer.value());
			ViewGroup parent = (ViewGroup) activity.findViewById(layer.parent());
			LayoutInflater.from(activity).inflate(layer.value(), parent, true);
		} else {
			activity.setContentView(layer.value());
		}
		Handler_Inject.inject(activity, activity.getWindow().getDecorView());
	}
}
