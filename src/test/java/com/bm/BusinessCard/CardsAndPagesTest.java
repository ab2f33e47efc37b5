/*
 * Drives the category grid, the enterprise and personal-card lists and the web pages under
 * Robolectric, against the backend server that AppTestBase starts for the class. Each tap is
 * checked by taking the next started Intent through started, and that same Intent then opens the
 * following screen, so one step's extras feed the next request just as a real navigation would.
 * List replies arrive off the main thread, so rows are read through their adapters only after
 * waitFor has seen the expected count. Some checks inject a reply directly with reply instead of
 * waiting for the network.
 */
package com.bm.BusinessCard;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.BusinessCard.activity.EnterpriseCardDetailActivity;
import com.bm.BusinessCard.activity.EnterpriseListActivity;
import com.bm.BusinessCard.activity.HomeActivity;
import com.bm.BusinessCard.activity.IndexWebActivity;
import com.bm.BusinessCard.activity.PersonalCardDetailActivity;
import com.bm.BusinessCard.activity.PersonalCardListActivity;
import com.bm.BusinessCard.activity.WebActivity;
import com.bm.BusinessCard.finals.ConstantValues;
import com.bm.BusinessCard.fragment.ClassifyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Categories, enterprises, personal cards and web pages. */
public class CardsAndPagesTest extends AppTestBase {

	/**
	 * The assertions compare whole strings, so this prefix, double slash included, must match what
	 * the pages load exactly.
	 */
	private static final String CARD_PAGES = "http://www.mediacard.example//administration/console/personalcard/";

	/** A category, its enterprises, an enterprise's people, a person's card page and its share panel. */
	@Test
	public void categoryLeadsToPersonalCardAndShare() {
		HomeActivity home = hostTab(ClassifyFragment.class);
		AdapterView<?> grid = home.findViewById(R.id.gv_classify);
		// The grid fills only once the category reply arrives; waiting on the row count avoids
		// reading an empty adapter.
		waitFor(() -> rows(grid, R.id.tv_name).size() == 4);
		assertEquals(Arrays.asList("餐饮美食", "教育培训", "科技互联网", "家居建材"), rows(grid, R.id.tv_name));
		// A null view at position 0 still fires the grid's item listener for the first category,
		// whose id then travels in the started Intent.
		grid.performItemClick(null, 0, 0);
		Intent category = started(EnterpriseListActivity.class);
		assertEquals("1", category.getStringExtra("id"));

		// Opening with the Intent the grid started lets its id extra drive the enterprise request
		// for that category.
		AdapterView<?> enterprises = open(EnterpriseListActivity.class, category).findViewById(R.id.lv_enterprise_list);
		waitFor(() -> rows(enterprises, R.id.tv_enterprise_name).size() == 2);
		assertEquals(Arrays.asList("川香阁餐饮有限公司", "鲜果时光饮品店"), rows(enterprises, R.id.tv_enterprise_name));
		enterprises.performItemClick(null, 0, 0);
		Intent enterprise = started(PersonalCardListActivity.class);
		assertEquals("1", enterprise.getStringExtra("id"));

		AdapterView<?> people = open(PersonalCardListActivity.class, enterprise).findViewById(R.id.lv_personal_list);
		waitFor(() -> rows(people, R.id.tv_name).size() == 2);
		assertEquals(Arrays.asList("张伟", "刘洋"), rows(people, R.id.tv_name));
		// Position 1 is the second person, whose card id 102 is what the detail screen receives as
		// personal_id.
		people.performItemClick(null, 1, 0);
		Intent person = started(PersonalCardDetailActivity.class);
		assertEquals("102", person.getStringExtra("personal_id"));

		PersonalCardDetailActivity card = open(PersonalCardDetailActivity.class, person);
		// The shadow records the address handed to the WebView; the card page address is built
		// from the id 102.
		assertEquals(CARD_PAGES + "personal_app/102.do",
				shadowOf((WebView) card.findViewById(R.id.wv_prod_card_detail)).getLastLoadedUrl());
		card.findViewById(R.id.title_share).performClick();
		// The share panel is an AlertDialog shown after the click, so wait until one exists before
		// reading its title and items.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享到", shadowOf(panel).getTitle().toString());
		// The item text embeds the share address followed by a title query, so only a contains
		// check over the joined items is made.
		assertTrue(Arrays.toString(shadowOf(panel).getItems()).contains(CARD_PAGES + "personal_share_app/102.do?title="));
	}

	/** The search needs text, stays inside the category, and says when nothing matches; the enter key searches too. */
	@Test
	public void enterpriseSearchChecksInputAndKeepsCategory() {
		EnterpriseListActivity list = open(EnterpriseListActivity.class,
				new Intent(app(), EnterpriseListActivity.class).putExtra("id", "1"));
		AdapterView<?> enterprises = list.findViewById(R.id.lv_enterprise_list);
		EditText key = list.findViewById(R.id.et_search);
		waitFor(() -> rows(enterprises, R.id.tv_enterprise_name).size() == 2);

		// The toast is read without waiting, which shows the empty-box check happens on the click
		// itself.
		list.findViewById(R.id.tv_search).performClick();
		assertEquals(app().getString(R.string.search_null), ShadowToast.getTextOfLatestToast());

		key.setText("鲜果");
		list.findViewById(R.id.tv_search).performClick();
		// The search stays within category 1: of its two enterprises only one matches the key.
		waitFor(() -> rows(enterprises, R.id.tv_enterprise_name).size() == 1);
		assertEquals("鲜果时光饮品店", rows(enterprises, R.id.tv_enterprise_name).get(0));

		// Reset so waitForToast cannot return the earlier empty-box toast.
		ShadowToast.reset();
		key.setText("启明星");
		// IME_NULL drives the box's editor-action listener, the path the enter key takes, instead
		// of the search button.
		key.onEditorAction(EditorInfo.IME_NULL);
		assertEquals(app().getString(R.string.enterprise_search_no_exist), waitForToast());
		assertEquals(0, enterprises.getCount()); // the list shows no stale row to tap
	}

	/** A refused search empties the list on screen with the server's message; searching again works. */
	@Test
	public void refusedSearchEmptiesTheListAndTheNextSearchWorks() {
		EnterpriseListActivity list = open(EnterpriseListActivity.class,
				new Intent(app(), EnterpriseListActivity.class).putExtra("id", "1"));
		AdapterView<?> enterprises = list.findViewById(R.id.lv_enterprise_list);
		waitFor(() -> rows(enterprises, R.id.tv_enterprise_name).size() == 2);
		// Answers the search key with status 1 directly, without any request going out.
		reply(list, ConstantValues.enterprise_card_list_search, "{\"status\":\"1\",\"msg\":\"服务器繁忙\"}");
		assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
		assertEquals(0, enterprises.getCount());

		((EditText) list.findViewById(R.id.et_search)).setText("鲜果");
		// This search goes over the normal network path, showing the refusal left the screen able
		// to search again.
		list.findViewById(R.id.tv_search).performClick();
		waitFor(() -> rows(enterprises, R.id.tv_enterprise_name).size() == 1);
	}

	/** Back on a card page and closed at once: its delayed history clearing does not outlive the page. */
	@Test
	public void personalCardClosedRightAfterComingBack() {
		ActivityController<PersonalCardDetailActivity> card = Robolectric.buildActivity(PersonalCardDetailActivity.class,
				new Intent(app(), PersonalCardDetailActivity.class).putExtra("personal_id", "102")).setup();
		// Stopping and restarting first makes the page come back; the second chain destroys it
		// while whatever it posted on return is still pending.
		card.pause().stop().restart().start().resume();
		card.pause().stop().destroy();
		// Advancing the clock 300 ms runs anything posted with a shorter delay; the test passes if
		// nothing fails once the activity is gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** The category page's search box opens the whole register; its search button asks for a name. */
	@Test
	public void categorySearchBoxOpensWholeRegister() {
		HomeActivity home = hostTab(ClassifyFragment.class);
		home.findViewById(R.id.tv_search).performClick();
		// With the box empty, the search button only toasts, while tapping the box itself
		// navigates.
		assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.et_search).performClick();
		Intent all = started(EnterpriseListActivity.class);
		// No id extra means the list is not limited to a category, so all five enterprises the
		// server holds are expected.
		assertFalse(all.hasExtra("id"));
		AdapterView<?> enterprises = open(EnterpriseListActivity.class, all).findViewById(R.id.lv_enterprise_list);
		waitFor(() -> rows(enterprises, R.id.tv_enterprise_name).size() == 5);
	}

	/** Each web page asks its WebView for its own address (nothing is fetched here). */
	@Test
	public void webPagesLoadTheirUrls() {
		String news = "http://www.cardsite.example/news/7.html";
		IndexWebActivity index = open(IndexWebActivity.class, new Intent(app(), IndexWebActivity.class).putExtra("url", news));
		assertEquals(news, loaded(index.findViewById(R.id.wv_index_web)));

		WebActivity web = open(WebActivity.class);
		// WebActivity is opened with no extra and still loads a fixed address of its own.
		assertEquals("http://192.168.100.192:8080//spsw/hmlh/spsw.html?id=7", loaded(web.findViewById(R.id.web_wv)));

		EnterpriseCardDetailActivity enterprise = open(EnterpriseCardDetailActivity.class);
		assertEquals(app().getString(R.string.mine_video_business_card),
				((TextView) enterprise.findViewById(R.id.tv_base_title_center)).getText().toString());
		// The enterprise card page sets its title but loads nothing, so the shadow reports null.
		assertNull(loaded(enterprise.findViewById(R.id.wv_enterprise_card_detail)));
	}

	/** The address the web view was last asked to load. */
	private static String loaded(View webView) {
		return shadowOf((WebView) webView).getLastLoadedUrl();
	}

	/**
	 * Pops the next started Intent and asserts its target class; if nothing was started,
	 * getComponent fails on null.
	 */
	private static Intent started(Class<?> activity) {
		Intent intent = nextStarted();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The text of view textId in each row the list shows. */
	private static List<String> rows(AdapterView<?> list, int textId) {
		// A missing adapter yields an empty list, which lets waitFor poll before the screen has
		// set one.
		Adapter adapter = list.getAdapter();
		List<String> texts = new ArrayList<String>();
		// Each row is built afresh with a null convertView, so the texts come from the adapter's
		// data rather than from rows laid out on screen.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}
}
