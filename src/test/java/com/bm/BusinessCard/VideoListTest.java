package com.bm.BusinessCard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.BusinessCard.activity.HomeActivity;
import com.bm.BusinessCard.activity.LoginActivity;
import com.bm.BusinessCard.activity.ShowShareListActivity;
import com.bm.BusinessCard.activity.VideoCardDetailActivity;
import com.bm.BusinessCard.adapter.IndexBusinessAdapter;
import com.bm.BusinessCard.adapter.IndexSaleAdapter;
import com.bm.BusinessCard.beans.IndexBusinessOrSaleBean;
import com.bm.BusinessCard.fragment.MineVideoBusinessCardFragment;
import com.bm.BusinessCard.fragment.VideoMediaListFragment;
import com.bm.BusinessCard.views.MyDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video lists, the video card page with its share record, my video pages. */
public class VideoListTest extends AppTestBase {

	/**
	 * The URLs below are built by concatenating onto this prefix, so they must match the app's
	 * strings character for character, double slash included.
	 */
	private static final String CONSOLE = "http://www.cardserver.example//administration/console/";

	/** Each tab lists its videos, newest first; a tapped row opens that card. */
	@Test
	public void indexTabsListVideosAndOpenCard() {
		signIn("demo_user");
		HomeActivity home = open(HomeActivity.class);
		PullToRefreshListView platform = home.findViewById(R.id.lv_plateform);
		waitFor(() -> titles(platform).size() == 20);
		assertEquals("运动健身指南", titles(platform).get(0));

		home.findViewById(R.id.ll_comany).performClick();
		PullToRefreshListView company = home.findViewById(R.id.lv_company);
		waitFor(() -> titles(company).size() == 3);
		assertEquals(Arrays.asList("云帆科技产品演示", "云帆网络科技企业宣传片", "云帆年会精彩瞬间"), titles(company));
		assertEquals(View.GONE, platform.getVisibility());
		assertEquals(View.VISIBLE, company.getVisibility());

		home.findViewById(R.id.ll_person).performClick();
		PullToRefreshListView person = home.findViewById(R.id.lv_person);
		waitFor(() -> titles(person).size() == 2);
		assertEquals(Arrays.asList("我的工作日常", "演示用户个人介绍"), titles(person));
		// Position 1 is the first data row, 我的工作日常, because position 0 is the pull header.
		person.getRefreshableView().performItemClick(null, 1, 0);
		assertCard(nextStarted(), "2", "1", "30");
	}

	/** Pull-up adds page 2 below page 1; pull-down goes back to page 1 alone. */
	@Test
	public void pullUpAppendsNextPagePullDownResets() throws Exception {
		HomeActivity home = open(HomeActivity.class);
		PullToRefreshListView platform = home.findViewById(R.id.lv_plateform);
		waitFor(() -> titles(platform).size() == 20);
		List<String> page1 = titles(platform);
		// Page 2 holds 3 rows, so the list grows from 20 to 23 and the new rows sit at 20 to 22.
		pull(platform, true);
		waitFor(() -> titles(platform).size() == 23);
		assertEquals(page1, titles(platform).subList(0, 20));
		assertEquals("城市形象宣传片", titles(platform).get(22));
		// Pull-down drops page 2 and shows page 1 in its original order.
		pull(platform, false);
		waitFor(() -> titles(platform).size() == 20);
		assertEquals(page1, titles(platform));
	}

	/** The search keeps the titles holding the text; list position 2 is the second row (0 is the pull header). */
	@Test
	public void searchFiltersByTitleAndTapSkipsHeaderRow() {
		signIn("demo_user");
		HomeActivity home = open(HomeActivity.class);
		PullToRefreshListView platform = home.findViewById(R.id.lv_plateform);
		waitFor(() -> titles(platform).size() == 20);
		((EditText) home.findViewById(R.id.mt_et_search)).setText("美食");
		home.findViewById(R.id.mt_tv_search).performClick();
		waitFor(() -> titles(platform).size() == 2);
		assertEquals(Arrays.asList("美食街探店记", "春季美食节开幕"), titles(platform));
		// Position 2 is the second match, 春季美食节开幕, opened as video 2.
		platform.getRefreshableView().performItemClick(null, 2, 0);
		assertCard(nextStarted(), "0", "0", "2");

		// another tab clears the box and the search with it
		home.findViewById(R.id.ll_comany).performClick();
		waitFor(() -> titles(home.findViewById(R.id.lv_company)).size() == 3);
		// Changing tab clears the search box.
		assertEquals("", label(home, R.id.mt_et_search));

		// a company search that matches nothing empties the list
		((EditText) home.findViewById(R.id.mt_et_search)).setText("没有这个标题");
		home.findViewById(R.id.mt_tv_search).performClick();
		// The empty result is awaited through the MyDialog it brings up. The rows are checked only
		// after it shows.
		waitFor(() -> shownMyDialog() != null);
		assertTrue(titles(home.findViewById(R.id.lv_company)).isEmpty());
	}

	/** A row reused for a record without picture or jobs shows none of the earlier record's. */
	@Test
	public void recycledRowsKeepNothingOfTheEarlierRecord() throws Exception {
		// Two share records for user "1" give the share list at least two rows to recycle.
		recordShare(1, "1");
		recordShare(2, "1");
		signIn("demo_user");
		PullToRefreshListView platform = open(HomeActivity.class).findViewById(R.id.lv_plateform);
		waitFor(() -> titles(platform).size() == 20);
		// The recycled row falls back to the default head, not the red picture it showed before.
		assertEquals(R.drawable.head_def, picture(recycled(platform, R.id.rv_video_media_head_img), R.id.rv_video_media_head_img));
		PullToRefreshListView shares = open(ShowShareListActivity.class).findViewById(R.id.lv_show_share_list);
		waitFor(() -> titles(shares).size() >= 2);
		assertEquals(R.drawable.head_def, picture(recycled(shares, R.id.rv_video_media_head_img), R.id.rv_video_media_head_img));

		Gson gson = new Gson();
		ArrayList<IndexBusinessOrSaleBean.Data> cards = new ArrayList<IndexBusinessOrSaleBean.Data>();
		// The second card has neither a picture nor jobs. Its recycled row must show the default
		// head and an empty position.
		cards.add(gson.fromJson("{\"title\":\"张伟\",\"jobs\":\"经理\"}", IndexBusinessOrSaleBean.Data.class));
		cards.add(gson.fromJson("{\"title\":\"李四\"}", IndexBusinessOrSaleBean.Data.class));
		View row = recycled(new IndexBusinessAdapter(app(), app(), cards), R.id.iv_index_newest_head_img);
		assertEquals(R.drawable.head_def, picture(row, R.id.iv_index_newest_head_img));
		assertEquals("", ((TextView) row.findViewById(R.id.tv_index_newest_position)).getText().toString());
		row = recycled(new IndexSaleAdapter(app(), app(), cards), R.id.iv_index_recommend_head_img);
		assertEquals(R.drawable.head_def, picture(row, R.id.iv_index_recommend_head_img));
		assertEquals("", ((TextView) row.findViewById(R.id.tv_index_recommend_position)).getText().toString());
	}

	/** A guest's company and person tabs open login; signed in and back, the tab lists that user's videos. */
	@Test
	public void guestOwnTabsLeadToLoginThenList() {
		// The controller is kept so the activity can be stopped, given a user, and restarted.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		waitFor(() -> titles(home.findViewById(R.id.lv_plateform)).size() == 20);
		home.findViewById(R.id.ll_person).performClick();
		assertEquals(LoginActivity.class.getName(), target(nextStarted()));
		home.findViewById(R.id.ll_comany).performClick();
		assertEquals(LoginActivity.class.getName(), target(nextStarted()));

		controller.pause().stop();
		signIn("demo_user");
		controller.restart().resume();
		// After the restart, the company tab tapped last lists the user's 3 videos without another
		// tap.
		waitFor(() -> titles(home.findViewById(R.id.lv_company)).size() == 3);
	}

	/** A company without videos gets the prompt to fill in its video card, and an empty list. */
	@Test
	public void companyWithoutVideosIsPrompted() {
		signIn("lisi");
		HomeActivity home = open(HomeActivity.class);
		waitFor(() -> titles(home.findViewById(R.id.lv_plateform)).size() == 20);
		home.findViewById(R.id.ll_comany).performClick();
		waitFor(() -> shownMyDialog() != null);
		TextView prompt = shownMyDialog().findViewById(R.id.user_center_title);
		assertEquals(app().getString(R.string.fill_enterprise_video_media_info), prompt.getText().toString());
		assertTrue(titles(home.findViewById(R.id.lv_company)).isEmpty());
	}

	/** The signed-in user's card (type "0") loads with the user's id; share opens the panel and records it. */
	@Test
	public void cardPageSharesAndRecordsShare() {
		signIn("demo_user");
		// Type "0" is the signed-in user's own card, so uid=1 from the user replaces the "0" in
		// the intent.
		VideoCardDetailActivity page = open(VideoCardDetailActivity.class, card("0", "0", "5"));
		WebView web = page.findViewById(R.id.wv_prod_card_detail);
		assertEquals(CONSOLE + "media/media/5.do?uid=1", shadowOf(web).getLastLoadedUrl());
		// Read before the tap so the wait below can see the one added record.
		int before = server.shareCount("5", "1");
		page.findViewById(R.id.title_share).performClick();
		waitFor(() -> server.shareCount("5", "1") == before + 1);
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享到", shadowOf(panel).getTitle().toString());
		assertTrue(Arrays.toString(shadowOf(panel).getItems()).contains(CONSOLE + "media/media_share_ad/5.do?uid=1"));
	}

	/** Another type, or a guest, keeps the owner's id from the intent; without a video id nothing loads and no share shows. */
	@Test
	public void cardPageOwnerIdAndMissingId() {
		// A guest has no user to substitute, so the intent's "0" stays.
		VideoCardDetailActivity guest = open(VideoCardDetailActivity.class, card("0", "0", "2"));
		assertEquals(CONSOLE + "media/media/2.do?uid=0",
				shadowOf((WebView) guest.findViewById(R.id.wv_prod_card_detail)).getLastLoadedUrl());

		// Type "1" keeps the owner's id from the intent: uid=2.
		VideoCardDetailActivity other = open(VideoCardDetailActivity.class, card("1", "2", "27"));
		assertEquals(CONSOLE + "media/media/27.do?uid=2",
				shadowOf((WebView) other.findViewById(R.id.wv_prod_card_detail)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, other.findViewById(R.id.title_share).getVisibility());
		// the page keeps only back: a volume key is left to the system
		assertFalse(other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(other.isFinishing());

		// Without a video id, no page loads and the share button is hidden.
		VideoCardDetailActivity none = open(VideoCardDetailActivity.class, card("1", "2", null));
		assertNull(shadowOf((WebView) none.findViewById(R.id.wv_prod_card_detail)).getLastLoadedUrl());
		assertEquals(View.GONE, none.findViewById(R.id.title_share).getVisibility());
	}

	/** The user's shares, 20 a page, pull-up adds the rest; a tap opens that video's card. */
	@Test
	public void shareListPagesAndOpensCard() throws Exception {
		// 23 records for user "3" give 20 rows on page 1 and 3 on page 2.
		for (int media = 1; media <= 23; media++) {
			recordShare(media, "3");
		}
		signIn("lisi");
		ShowShareListActivity shares = open(ShowShareListActivity.class);
		PullToRefreshListView list = shares.findViewById(R.id.lv_show_share_list);
		waitFor(() -> titles(list).size() == 20);
		assertEquals("城市形象宣传片", titles(list).get(0));
		assertEquals("分享：1次", rows(list, R.id.tv_play_count).get(0));
		pull(list, true);
		waitFor(() -> titles(list).size() == 23);
		assertEquals("年终盛典回顾", titles(list).get(22));
		// Position 23 minus the header is row 22, the last row, opened as video 23.
		list.getRefreshableView().performItemClick(null, 23, 0);
		assertCard(nextStarted(), "0", "3", "23");
	}

	/** An empty page ends pull-up; pull-down turns it back on and shows page 1 alone. */
	@Test
	public void shareListEndStopsPullUpPullDownResets() throws Exception {
		// 21 records: page 1 holds 20, page 2 holds 1, and page 3 is empty.
		for (int media = 1; media <= 21; media++) {
			recordShare(media, "2");
		}
		signIn("zhangwei");
		PullToRefreshListView list = open(ShowShareListActivity.class).findViewById(R.id.lv_show_share_list);
		waitFor(() -> titles(list).size() == 20);
		pull(list, true);
		waitFor(() -> titles(list).size() == 21);
		// The empty third page turns pull-up off (mode PULL_FROM_START), and the 21 rows stay.
		pull(list, true);
		waitFor(() -> list.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
		assertEquals(21, titles(list).size());
		// Pull-down turns pull-up back on (BOTH) and keeps page 1 alone.
		pull(list, false);
		waitFor(() -> titles(list).size() == 20);
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
	}

	/** My video card page in a home tab loads the user's card. */
	@Test
	public void myVideoCardPageLoadsUsersCard() {
		signIn("zhangwei");
		HomeActivity home = hostTab(MineVideoBusinessCardFragment.class);
		WebView web = home.findViewById(R.id.wv_video_business_card);
		// The path ends in the signed-in account's id, 2.
		assertEquals("http://www.cardsite.example//administration/console//personalcard/personal_app/2.do",
				shadowOf(web).getLastLoadedUrl());
	}

	/** My videos, newest first; pull-up past the end says so and keeps the rows, pull-down reloads page 1. */
	@Test
	public void myVideoListPagesAndOpensCard() throws Exception {
		signIn("demo_user");
		HomeActivity home = hostTab(VideoMediaListFragment.class);
		PullToRefreshListView list = home.findViewById(R.id.ptrlv_video_pullList);
		List<String> mine = Arrays.asList("我的工作日常", "演示用户个人介绍", "云帆科技产品演示", "云帆网络科技企业宣传片", "云帆年会精彩瞬间");
		waitFor(() -> titles(list).size() == 5);
		assertEquals(mine, titles(list));
		// The user has only 5 videos, so pull-up finds nothing more, shows the toast, and keeps
		// the rows.
		pull(list, true);
		assertEquals("没有更多的数据了", waitForToast());
		assertEquals(mine, titles(list));

		// The reload brings back the same titles, so the row count cannot show that it finished.
		// The adapter's change notice is awaited instead.
		AtomicBoolean changed = new AtomicBoolean();
		((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed.set(true);
			}
		});
		pull(list, false);
		waitFor(changed::get);
		assertEquals(mine, titles(list));
		// Position 1 is the first row, opened as video 30.
		list.getRefreshableView().performItemClick(null, 1, 0);
		Intent card = nextStarted();
		assertEquals("0", card.getStringExtra("video_card_type"));
		assertEquals("30", card.getStringExtra("video_detail_id"));
	}

	/** A guest sent to login from my card page sees the card of the user who signed in there. */
	@Test
	public void myVideoCardPageLoadsAfterLogin() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		// Hosts the fragment in a fresh tab of an activity started without a user.
		home.tabHost.addTab(home.tabHost.newTabSpec("x").setIndicator("x"), MineVideoBusinessCardFragment.class, null);
		home.tabHost.setCurrentTabByTag("x");
		waitFor(() -> true);
		assertEquals(LoginActivity.class.getName(), target(nextStarted()));
		controller.pause().stop();
		signIn("zhangwei");
		// Restarting after sign-in loads the card of the user who signed in.
		controller.restart().resume();
		assertEquals("http://www.cardsite.example//administration/console//personalcard/personal_app/2.do",
				shadowOf((WebView) home.findViewById(R.id.wv_video_business_card)).getLastLoadedUrl());
	}

	/** Without a user both my-video pages send the user to login, naming themselves, and load nothing. */
	@Test
	public void myVideoPagesWithoutUserLeadToLogin() {
		HomeActivity home = hostTab(MineVideoBusinessCardFragment.class);
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent's type extra names the page that sent it.
		assertEquals("MineVideoBusinessCardFragment", login.getStringExtra("type"));
		assertNull(shadowOf((WebView) home.findViewById(R.id.wv_video_business_card)).getLastLoadedUrl());

		home = hostTab(VideoMediaListFragment.class);
		login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("VideoMediaListFragment", login.getStringExtra("type"));
	}

	/** The intent that opens a video's card page: card type, owner's user id and video id. */
	private static Intent card(String type, String userId, String videoId) {
		return new Intent(app(), VideoCardDetailActivity.class).putExtra("video_card_type", type)
				.putExtra("video_user_id", userId).putExtra("video_detail_id", videoId);
	}

	private static void assertCard(Intent intent, String type, String userId, String videoId) {
		assertEquals(VideoCardDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(type, intent.getStringExtra("video_card_type"));
		assertEquals(userId, intent.getStringExtra("video_user_id"));
		assertEquals(videoId, intent.getStringExtra("video_detail_id"));
	}

	/** A share record as the card page sends it. */
	private static void recordShare(int mediaId, String userId) throws Exception {
		// Sends the same save request the card page sends. Anything other than 200 fails the
		// setup.
		HttpURLConnection connection = (HttpURLConnection) new URL(CONSOLE + "mediashare/save/" + mediaId + "/" + userId
				+ ".do").openConnection();
		assertEquals(200, connection.getResponseCode());
		connection.disconnect();
	}

	/**
	 * Returns the first MyDialog still showing, or null.
	 */
	private static Dialog shownMyDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof MyDialog && dialog.isShowing()) {
				return dialog;
			}
		}
		return null;
	}

	/** Calls the listener the list was given, as a pull does. */
	@SuppressWarnings("unchecked")
	private static void pull(PullToRefreshListView list, boolean up) throws ReflectiveOperationException {
		// Reads the library's private listener field by name. It fails if the field is renamed,
		// and it throws if no two-way listener was set.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list);
		if (up) {
			listener.onPullUpToRefresh(list);
		} else {
			listener.onPullDownToRefresh(list);
		}
	}

	/** Row 1 bound into row 0's view after that view showed a loaded picture, as a scrolled list does. */
	private static View recycled(Object list, int imageId) {
		// Takes a bare adapter or a pull list. The header adapter is unwrapped so that index 0 is
		// the first data row, not the pull header.
		Adapter adapter = list instanceof Adapter ? (Adapter) list
				: ((HeaderViewListAdapter) ((PullToRefreshListView) list).getRefreshableView().getAdapter()).getWrappedAdapter();
		// The red drawable stands in for a picture loaded into row 0. Binding row 1 into the same
		// view must replace it.
		View row = adapter.getView(0, null, null);
		((ImageView) row.findViewById(imageId)).setImageDrawable(new ColorDrawable(Color.RED));
		return adapter.getView(1, row, null);
	}

	private static int picture(View row, int imageId) {
		return shadowOf(((ImageView) row.findViewById(imageId)).getDrawable()).getCreatedFromResId();
	}

	private static List<String> titles(View list) {
		return rows(list, R.id.tv_media_title);
	}

	/** The text of view textId in each row the list shows, the pull header and footer left out. */
	private static List<String> rows(View list, int textId) {
		// Each row is built without a view to reuse, so earlier recycling cannot leak into the
		// texts. A missing adapter gives an empty list.
		AdapterView<?> view = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView()
				: (AdapterView<?>) list;
		Adapter adapter = view.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> texts = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, view).findViewById(textId)).getText().toString());
		}
		return texts;
	}
}
