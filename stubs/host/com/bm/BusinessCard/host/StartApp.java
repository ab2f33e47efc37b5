/*
 * Stand-in for the Android host: starts the app the way a launcher does, under Robolectric.
 * The backend stand-in is started and the JVM proxy settings point the app's URLs at it; the
 * application (MyApplication) comes from the manifest, the launcher activity (SplashActivity) is
 * started, its delay is let pass, and the screen it arrives at is opened, named and drawn to
 * target/start.png. Run with: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.bm.BusinessCard.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bm.BusinessCard.activity.SplashActivity;
import com.bm.BusinessCard.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer.start();
		Robolectric.buildActivity(SplashActivity.class).setup();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Robolectric only records intents passed to startActivity; this builds and sets up the
		// splash screen's next activity itself, as a device would.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, next).setup().get();
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started: " + activity.getClass().getName() + " (screen drawn to target/start.png)");
	}

	/** Lays the activity's window out on a 480x800 screen and draws it (needs GraphicsMode NATIVE). */
	public static Bitmap draw(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}
}
