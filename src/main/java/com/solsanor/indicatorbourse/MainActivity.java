/*
 * Hosts the main screen: a five-tab bottom bar switches between a shared WebView container (tabs
 * 0–3, each loading a fixed link) and a pager of three M1Fragment pages (tab 4, selected at
 * start). init looks up the views and then wires the WebView client and the tab, retry and refresh
 * listeners. onResume shows or hides a no-connection overlay, and the retry button repeats that
 * check. onBackPressed uses the selected tab, the last intercepted URL and the WebView's current
 * URL to choose between going back in history and a two-press exit that shares the count field.
 */
package com.solsanor.indicatorbourse;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.eightbitlab.bottomnavigationbar.BottomBarItem;
import com.eightbitlab.bottomnavigationbar.BottomNavigationBar;
import com.solsanor.fragments.M1Fragment;
import com.solsanor.ui.IRANSansMobileBold;
import com.solsanor.ui.MyWebView;
import com.solsanor.utils.ConnectionDetector;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class MainActivity extends AppCompatActivity {
    MyWebView web;
    SwipeRefreshLayout pull_to_refresh;
    BottomNavigationBar bottomBar;
    RelativeLayout re1, no_net;
    ViewPager viewPager;
    IRANSansMobileBold title;
    Button retry;
    /**
     * Counts back presses in the current exit window. Any value above 0 makes the next
     * exit-eligible press quit, and each first press schedules a reset to 0 after 2000 ms.
     */
    int count = 0;
    /**
     * Page for bottom tab 0, which onBackPressed also treats as tab 0's home page.
     */
    private String link0 = "https://stockmarket.example/heatmap/";
    /**
     * link1 to link3 belong to tabs 1 to 3. last holds the most recent URL seen by
     * shouldOverrideUrlLoading, starts empty, and is never set by the tab or refresh listeners'
     * own loadUrl calls.
     */
    private String link1 = "https://stockmarket.example/stock-exchange-learning-app/",
            link2 = "https://stockmarket.example/stock-market-forecast/",
            link3 = "https://stockmarket.example/top-50-stocks/",
            last = "";

    /**
     * Example: on tab 1 showing link1, the first press sets count to 1, posts a reset and shows a
     * toast. A second press within 2 s finds count > 0 and exits. After 2 s count is back to 0 and
     * the sequence starts over.
     */
    @Override
    public void onBackPressed() {
        if (bottomBar.getSelectedPosition() == 1) {
            // This matches only when the latest in-page link navigation went to link1.
            if (last.contentEquals(link1)) {
                if (count > 0) {
                    System.exit(0);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            count = 0;
                        }
                    }, 2000);
                    count++;
                    Toast.makeText(MainActivity.this, "به منظور خروج دوباه کلیک کنید", Toast.LENGTH_SHORT).show();
                }
            } else {
                // If the last click did not land on home, the current URL decides whether the page
                // is tab 1's home.
                if (web.getUrl().contentEquals(link1)) {
                    if (count > 0) {
                        System.exit(0);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                count = 0;
                            }
                        }, 2000);
                        count++;
                        Toast.makeText(MainActivity.this, "به منظور خروج دوباه کلیک کنید", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Away from home, back walks the WebView history. With no history the press is
                    // ignored and does not count toward exit.
                    if (web.canGoBack()) {
                        web.goBack();
                    }
                }
            }
        } else if (bottomBar.getSelectedPosition() == 0) {
            if (last.contentEquals(link0)) {
                if (count > 0) {
                    System.exit(0);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            count = 0;
                        }
                    }, 2000);
                    count++;
                    Toast.makeText(MainActivity.this, "به منظور خروج دوباه کلیک کنید", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (web.getUrl().contentEquals(link0)) {
                    if (count > 0) {
                        System.exit(0);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                count = 0;
                            }
                        }, 2000);
                        count++;
                        Toast.makeText(MainActivity.this, "به منظور خروج دوباه کلیک کنید", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (web.canGoBack()) {
                        web.goBack();
                    }
                }
            }
        } else {
            // Tabs 2, 3 and 4 never use WebView history; every press there goes through the
            // two-press exit.
            if (count > 0) {
                System.exit(0);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        count = 0;
                    }
                }, 2000);
                count++;
                Toast.makeText(this, "به منظور خروج دوباه کلیک کنید", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * init runs first because setActionBarColor works on the action bar whose custom view init
     * installs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        setActionBarColor(Color.parseColor("#c40a49"));
    }

    public void setActionBarColor(int actionBarColor) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(actionBarColor));
        actionBar.setDisplayShowTitleEnabled(false);

        // Restore default title.
        actionBar.setDisplayShowTitleEnabled(true);
    }

    /**
     * These Window setters exist only from API 21, so older devices keep their default bar colors.
     */
    public void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#930334"));
            window.setNavigationBarColor(Color.parseColor("#930334"));

        }
    }

    /**
     * The view fields are assigned before any listener is registered, because each listener reads
     * them when it fires.
     */
    private void init() {
        setStatusBarColor();
        pull_to_refresh = findViewById(R.id.swiperefresh_items);
        viewPager = findViewById(R.id.viewpager);
        re1 = findViewById(R.id.re1);
        retry = findViewById(R.id.retry);
        bottomBar = findViewById(R.id.bottomBar);
        no_net = findViewById(R.id.no_net);
        web = findViewById(R.id.web);

        // Pull-to-refresh is only allowed while the page is scrolled to the top.
        web.setOnScrollListener(new MyWebView.IScrollListener() {
            @Override
            public void onScrollChanged(int t) {
                if (t == 0) {

                    pull_to_refresh.setEnabled(true);
                } else {
                    pull_to_refresh.setEnabled(false);

                }
            }
        });
        // All three pages are M1Fragment. The adapter passes each page its index, so the order
        // here decides which URL M1Fragment loads (0, 1, then the default branch).
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add(R.string.mt3, M1Fragment.class)
                .add(R.string.mt2, M1Fragment.class)
                .add(R.string.mt1, M1Fragment.class)
                .create());

        viewPager.setAdapter(adapter);

        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);
        // Index 2 is the last page, so the pager opens on the page M1Fragment loads in its default
        // branch.
        viewPager.setCurrentItem(2);

        web.getSettings().setUserAgentString("indicatorbourse");
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setAppCacheEnabled(false);
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Records in-page link targets for onBackPressed's home checks before loading them
                // in the same view.
                last = url;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This client serves the activity's WebView only, so these callbacks stop the
                // spinner just for loads on tabs 0–3.
                pull_to_refresh.setRefreshing(false);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pull_to_refresh.setRefreshing(false);
            }
        });

        retry.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile_Bold.ttf"));


        // Tab indexes follow the addTab order: item1 is 0 through item5 is 4. onSelect, onRefresh
        // and onBackPressed all depend on these indexes.
        BottomBarItem item1 = new BottomBarItem(R.drawable.ic_map, R.string.m5);
        BottomBarItem item2 = new BottomBarItem(R.drawable.ic_baseline_menu_book_24, R.string.m4);
        BottomBarItem item3 = new BottomBarItem(R.drawable.ic_baseline_wb_incandescent_24, R.string.m3);
        BottomBarItem item4 = new BottomBarItem(R.drawable.ic_baseline_search_24, R.string.m2);
        BottomBarItem item5 = new BottomBarItem(R.drawable.ic_baseline_remove_from_queue_24, R.string.m1);

        bottomBar.addTab(item1);
        bottomBar.addTab(item2);
        bottomBar.addTab(item3);
        bottomBar.addTab(item4);
        bottomBar.addTab(item5);


        ActionBar actionBar = getSupportActionBar();

        // Setting DISPLAY_SHOW_CUSTOM as the only option replaces the other display flags, so the
        // custom layout's title view carries the tab name.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setCustomView(R.layout.activity_top);

        title = actionBar.getCustomView().findViewById(R.id.title);
        title.setText(R.string.m1);



        // The start state is tab 4, with the pager container shown and the WebView container
        // hidden. The visibilities are set directly because the select listener is registered only
        // afterwards.
        bottomBar.selectTab(4, false);
        pull_to_refresh.setVisibility(View.GONE);
        re1.setVisibility(View.VISIBLE);
        bottomBar.setOnSelectListener(new BottomNavigationBar.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // Tabs 0–3 show the web container, hide the pager and load their link. Tab 4 only
                // swaps the visibility back, and the WebView keeps whatever page it had.
                if (position == 0) {
                    title.setText(R.string.m5);
                    pull_to_refresh.setVisibility(View.VISIBLE);
                    re1.setVisibility(View.GONE);

                    web.loadUrl(link0);

                } else if (position == 1) {
                    title.setText(R.string.m4);
                    pull_to_refresh.setVisibility(View.VISIBLE);
                    re1.setVisibility(View.GONE);

                    web.loadUrl(link1);
                } else if (position == 2) {
                    title.setText(R.string.m3);
                    pull_to_refresh.setVisibility(View.VISIBLE);
                    re1.setVisibility(View.GONE);

                    web.loadUrl(link2);
                } else if (position == 3) {
                    title.setText(R.string.m2);
                    pull_to_refresh.setVisibility(View.VISIBLE);
                    re1.setVisibility(View.GONE);

                    web.loadUrl(link3);
                } else if (position == 4) {
                    title.setText(R.string.m1);
                    pull_to_refresh.setVisibility(View.GONE);
                    re1.setVisibility(View.VISIBLE);
                }
            }
        });

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is hidden only when the detector reports a connection. The bottom
                // bar then returns to tab 4. Without a connection the overlay stays shown.
                if (new ConnectionDetector(v.getContext()).isConnectingToInternet()) {
                    no_net.setVisibility(View.GONE);
                    bottomBar.selectTab(4, false);
                } else {
                    no_net.setVisibility(View.VISIBLE);
                }
            }
        });
        pull_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh target depends on the selected bottom tab, not on the pager.
                int pos = bottomBar.getSelectedPosition();
                if (pos == 0) {
                    web.loadUrl(link0);

                } else if (pos == 1) {
                    web.loadUrl(link1);
                } else if (pos == 2) {
                    web.loadUrl(link2);
                } else if (pos == 3) {
                    web.loadUrl(link3);
                } else {
                    // For tab 4 the pager adapter is notified, and the spinner is cleared after a
                    // fixed 2 s, since nothing loads in the activity's WebView to trigger
                    // onPageFinished.
                    viewPager.getAdapter().notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pull_to_refresh.setRefreshing(false);
                        }
                    }, 2000);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connection is checked on every resume, so the overlay matches the current state
        // after the app returns from the background.
        if (new ConnectionDetector(this).isConnectingToInternet()) {
            no_net.setVisibility(View.GONE);
        } else {
            no_net.setVisibility(View.VISIBLE);
        }
    }
}
