package com.bm.BusinessCard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.BusinessCard.activity.HomeActivity;
import com.bm.BusinessCard.activity.MyApplication;
import com.bm.BusinessCard.backend.BackendServer;
import com.bm.BusinessCard.beans.User;
import com.bm.BusinessCard.dialog.Common_dialog;
import com.bm.BusinessCard.utils.SharePersistent;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in for each test class, and what every test of the app needs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// One server serves the whole class and is not reset between its tests, so a test that
		// changes an account changes it for later tests too.
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** App statics outlive a test in the same sandbox: start each test as a fresh process would. */
	@Before
	public void resetAppStatics() {
		ReflectionHelpers.setStaticField(SharePersistent.class, "instance", null);
		ReflectionHelpers.setStaticField(Common_dialog.class, "nDialog", null);
		MyApplication.isfirst = false;
		MyApplication.isPush = false;
		MyApplication.isRememberLogin = false;
		MyApplication.isFirstRememberLogin = false;
		MyApplication.lastime = "";
	}

	protected static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		// Ten-second deadline. The condition is checked after each idle, so waitFor(() -> true)
		// just drains the main looper once.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// The pause lets worker threads post their replies before the next idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static String waitForToast() {
		// This is the latest toast, not necessarily one raised after the call. Callers reset
		// ShadowToast first when an older toast would also match.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next activity the app started, or null. */
	protected static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	protected static String text(int resId) {
		return app().getString(resId);
	}

	protected static SharedPreferences prefs(String name) {
		return app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	protected static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	protected static String label(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the view and waits for the toast it leads to. */
	protected static String toastAfterClick(Activity activity, int id) {
		// The reset stops a toast from an earlier step from ending the wait at once.
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		return waitForToast();
	}

	/** Hands the screen a reply to its request with that key, as its network callback does. */
	protected static void reply(Activity screen, int key, String json) {
		// The screen method is called by reflection, so renaming it or changing its (int, String)
		// signature breaks every test that replies this way.
		ReflectionHelpers.callInstanceMethod(screen, "dispatchNetResponse", ClassParameter.from(int.class, key),
				ClassParameter.from(String.class, json));
	}

	protected static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** Hosts a fragment that has no tab of its own the way a caller would: through HomeActivity's tabHost. */
	protected static HomeActivity hostTab(Class<?> fragment) {
		HomeActivity home = open(HomeActivity.class);
		// The tag "x" is arbitrary and the fragment gets no arguments.
		home.tabHost.addTab(home.tabHost.newTabSpec("x").setIndicator("x"), fragment, null);
		home.tabHost.setCurrentTabByTag("x");
		// One looper pass so the fragment is attached and its view built before the caller looks
		// for it.
		waitFor(() -> true);
		return home;
	}

	/** Signs a seeded account in as SplashActivity does for a remembered login. */
	protected static User signIn(String userName) {
		JsonObject account = server.account(userName);
		User user = new User();
		// Each key must be present in the account JSON, or getAsString fails on the missing value.
		user.setUserId(account.get("id").getAsString());
		user.setUserName(account.get("nickName").getAsString());
		user.setNickName(account.get("userName").getAsString());
		user.setPhoneNum(account.get("userPhone").getAsString());
		user.setCompany(account.get("userCompany").getAsString());
		app().setUser(user);
		return user;
	}
}
