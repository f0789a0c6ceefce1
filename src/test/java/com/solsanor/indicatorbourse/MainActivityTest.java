/*
 * Robolectric tests that drive MainActivity through its bottom bar, web views, pull-to-refresh
 * layouts, back button and offline screen, and check what it shows and loads. Each test gets a
 * fresh activity from start(). Helpers tap tabs, fire a refresh the way a pull would, fetch the
 * WebViewClient the activity installed, and move the main looper's clock forward so delayed posts
 * run. Two shared assertions check the spinner and pull rules for both the main web view and each
 * pager page's web view.
 */
package com.solsanor.indicatorbourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Base of every expected link. LINKS[i] is the page that bottom tab i must load, for tabs 0 to
     * 3.
     */
    static final String SITE = "https://stockmarket.example/";
    static final String[] LINKS = {SITE + "heatmap/", SITE + "stock-exchange-learning-app/",
            SITE + "stock-market-forecast/", SITE + "top-50-stocks/"};
    /**
     * Kept so a test can pause and resume the same activity.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Clicks the bar's child at that index, which selects the tab and calls its listener the same
     * way a tap does.
     */
    void tap(int tab) {
        activity.bottomBar.getChildAt(tab).performClick();
    }

    /**
     * setRefreshing(true) alone does not call the refresh listener, so the listener is read from
     * the layout's private mListener field and called directly.
     */
    static void pull(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    static WebViewClient client(WebView web) {
        return shadowOf(web).getWebViewClient();
    }

    /**
     * Advances the paused main looper by millis and runs whatever falls due; idle(0) runs only
     * work that is already due.
     */
    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Refreshing is set before each callback, so a pass shows that the client's finish or error
     * callback itself turned the spinner off.
     */
    static void assertSpinnerStopsWhenAPageFinishesOrFails(WebView web, SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        client(web).onPageFinished(web, web.getUrl());
        assertFalse(layout.isRefreshing());
        layout.setRefreshing(true);
        client(web).onReceivedError(web, -2, "", web.getUrl());
        assertFalse(layout.isRefreshing());
    }

    /**
     * At y=30 the layout must be disabled and at 0 enabled again, so a pull only refreshes at the
     * page's top.
     */
    static void assertPullIsOnlyAllowedAtTheTop(WebView web, SwipeRefreshLayout layout) {
        web.scrollTo(0, 30);
        assertFalse(layout.isEnabled());
        web.scrollTo(0, 0);
        assertTrue(layout.isEnabled());
    }

    String title() {
        return activity.title.getText().toString();
    }

    @Test
    public void firstScreenShowsThePagerOnTabFour() {
        assertEquals(activity.getString(R.string.m1), title());
        assertEquals(View.VISIBLE, activity.re1.getVisibility());
        assertEquals(View.GONE, activity.pull_to_refresh.getVisibility());
        // The pager has three pages and opens on index 2, while the five-tab bar starts with index
        // 4 selected.
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(5, activity.bottomBar.getChildCount());
        assertEquals(4, activity.bottomBar.getSelectedPosition());
    }

    @Test
    public void bottomTabsSwitchTitlePaneAndPage() {
        // Titles are in tab order, so tap(2) expects m3 together with LINKS[2].
        int[] titles = {R.string.m5, R.string.m4, R.string.m3, R.string.m2};
        for (int tab = 0; tab < 4; tab++) {
            tap(tab);
            assertEquals(activity.getString(titles[tab]), title());
            assertEquals(View.VISIBLE, activity.pull_to_refresh.getVisibility());
            assertEquals(View.GONE, activity.re1.getVisibility());
            assertEquals(LINKS[tab], shadowOf(activity.web).getLastLoadedUrl());
        }
        // Tab 4 brings back the pager pane and hides the web pane.
        tap(4);
        assertEquals(activity.getString(R.string.m1), title());
        assertEquals(View.GONE, activity.pull_to_refresh.getVisibility());
        assertEquals(View.VISIBLE, activity.re1.getVisibility());
    }

    @Test
    public void pagerPagesLoadTheirOwnPages() {
        String[] urls = {SITE + "stock-market-filters", SITE + "stock-watch", SITE + "stock-market-watch"};
        FragmentPagerItemAdapter adapter = (FragmentPagerItemAdapter) activity.viewPager.getAdapter();
        for (int page = 0; page < 3; page++) {
            activity.viewPager.setCurrentItem(page);
            // Runs pending main-looper work before the page's view is read.
            idle(0);
            View view = adapter.getPage(page).getView();
            WebView web = view.findViewById(R.id.web);
            SwipeRefreshLayout layout = view.findViewById(R.id.swiperefresh_items);
            assertEquals(urls[page], shadowOf(web).getLastLoadedUrl());
            assertEquals("indicatorbourse", web.getSettings().getUserAgentString());
            assertTrue(web.getSettings().getJavaScriptEnabled());
            assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());

            // A true result means the client took over the navigation and loaded the link in the
            // same web view, as the next line checks.
            assertTrue(client(web).shouldOverrideUrlLoading(web, SITE + "x"));
            assertEquals(SITE + "x", shadowOf(web).getLastLoadedUrl());
            // After a link has been followed, a pull must reload the page's own start address, not
            // the followed link.
            pull(layout);
            assertEquals(urls[page], shadowOf(web).getLastLoadedUrl());
            assertSpinnerStopsWhenAPageFinishesOrFails(web, layout);
            assertPullIsOnlyAllowedAtTheTop(web, layout);
        }
    }

    @Test
    public void mainWebViewKeepsLinksAndStopsTheSpinner() {
        tap(0);
        WebView web = activity.web;
        assertTrue(client(web).shouldOverrideUrlLoading(web, SITE + "x"));
        assertEquals(SITE + "x", shadowOf(web).getLastLoadedUrl());
        assertSpinnerStopsWhenAPageFinishesOrFails(web, activity.pull_to_refresh);
    }

    @Test
    public void pullToRefreshIsOnlyAllowedAtTheTop() {
        assertPullIsOnlyAllowedAtTheTop(activity.web, activity.pull_to_refresh);
    }

    @Test
    public void refreshOnAWebTabReloadsItsStartLink() {
        tap(2);
        // Moving off the start link first shows that refresh loads LINKS[2] and does not reload
        // the current page.
        activity.web.loadUrl(SITE + "x");
        pull(activity.pull_to_refresh);
        assertEquals(LINKS[2], shadowOf(activity.web).getLastLoadedUrl());
    }

    @Test
    public void refreshOnThePagerTabRefreshesItsAdapterAndStopsAfterTwoSeconds() {
        // A one-element array lets the anonymous observer record the call, since a captured local
        // must be effectively final.
        final boolean[] changed = {false};
        activity.viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        pull(activity.pull_to_refresh);
        assertTrue(changed[0]);
        // On the pager tab, a refresh must load nothing in the main web view.
        assertNull(shadowOf(activity.web).getLastLoadedUrl());
        // The spinner must still run at 1900 ms and be off by 2000 ms, which confines the stop
        // delay to that window.
        idle(1900);
        assertTrue(activity.pull_to_refresh.isRefreshing());
        idle(100);
        assertFalse(activity.pull_to_refresh.isRefreshing());
    }

    @Test
    public void backAtAStartLinkStartsTheDoublePressExit() {
        tap(0);
        // On a start link, back does not navigate. It sets count to 1 and shows the exit toast.
        activity.onBackPressed();
        assertEquals(1, activity.count);
        assertEquals("به منظور خروج دوباه کلیک کنید", ShadowToast.getTextOfLatestToast());
        // count must survive 1900 ms and be reset to 0 by 2000 ms, the window for a second press.
        idle(1900);
        assertEquals(1, activity.count);
        idle(100);
        assertEquals(0, activity.count);
    }

    @Test
    public void backAwayFromTheStartLinkGoesBackUntilALinkLeadsThere() {
        tap(1);
        client(activity.web).shouldOverrideUrlLoading(activity.web, SITE + "x");
        // Two pushed entries give the web view a page to go back to.
        shadowOf(activity.web).pushEntryToHistory(LINKS[1]);
        shadowOf(activity.web).pushEntryToHistory(SITE + "x");
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.web).getGoBackInvocations());
        assertEquals(0, activity.count);
        assertNull(ShadowToast.getLatestToast());
        // Following LINKS[1] puts the tab back on its start link, so the next back press starts
        // the exit count instead of going back.
        client(activity.web).shouldOverrideUrlLoading(activity.web, LINKS[1]);
        activity.onBackPressed();
        assertEquals(1, activity.count);
    }

    @Test
    public void backAwayFromTheStartLinkWithNoHistoryDoesNothing() {
        tap(0);
        // A page loaded with no history behind it leaves nothing to go back to, so back must leave
        // the page, count and toasts unchanged.
        activity.web.loadUrl(SITE + "x");
        activity.onBackPressed();
        assertEquals(SITE + "x", activity.web.getUrl());
        assertEquals(0, activity.count);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void backOnOtherTabsStartsTheDoublePressExit() {
        // Unlike tab 1, tab 2 takes the exit path even after a link is followed, and its page
        // stays where it was.
        tap(2);
        client(activity.web).shouldOverrideUrlLoading(activity.web, SITE + "x");
        activity.onBackPressed();
        assertEquals(1, activity.count);
        assertEquals(SITE + "x", activity.web.getUrl());
    }

    @Test
    public void offlineResumeShowsTheOfflineScreenAndRetryKeepsIt() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline case. Pausing and resuming runs the activity's
        // resume path against it.
        shadowOf(manager).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.no_net.getVisibility());
        // Retry while still offline must leave the offline screen up.
        activity.retry.performClick();
        assertEquals(View.VISIBLE, activity.no_net.getVisibility());
    }

    @Test
    public void retryOnlineHidesTheOfflineScreenAndShowsThePager() {
        tap(1);
        // The offline screen is shown by hand while the network stays connected, so retry takes
        // its online branch. It returns to tab 4 and the pager, and the main web view's last load
        // stays LINKS[1].
        activity.no_net.setVisibility(View.VISIBLE);
        activity.retry.performClick();
        assertEquals(View.GONE, activity.no_net.getVisibility());
        assertEquals(4, activity.bottomBar.getSelectedPosition());
        assertEquals(activity.getString(R.string.m1), title());
        assertEquals(View.VISIBLE, activity.re1.getVisibility());
        assertEquals(LINKS[1], shadowOf(activity.web).getLastLoadedUrl());
        // A resume while online must not bring the offline screen back.
        controller.pause().resume();
        assertEquals(View.GONE, activity.no_net.getVisibility());
    }
}
