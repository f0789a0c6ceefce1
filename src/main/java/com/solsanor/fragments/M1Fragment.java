/*
 * Shows one web page per pager tab in a WebView inside a pull-to-refresh layout. The tab position
 * taken from the fragment arguments picks one of three URLs. That URL is loaded when the view is
 * created and loaded again on each refresh gesture. The WebViewClient keeps link navigation inside
 * the view and stops the refresh spinner when a page finishes or fails. The scroll listener
 * switches the refresh gesture on and off from the scroll offset.
 */
package com.solsanor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solsanor.ui.MyWebView;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.solsanor.indicatorbourse.R;

public class M1Fragment extends Fragment {

    MyWebView web;
    SwipeRefreshLayout pull_to_refresh;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The position comes from the arguments that the pager item adapter attaches. Positions 0
        // and 1 pick their own pages, and any other value (2 for the activity's third pager item)
        // takes the last branch.
        final int position = FragmentPagerItem.getPosition(getArguments());
        web = view.findViewById(R.id.web);
        pull_to_refresh = view.findViewById(R.id.swiperefresh_items);
        // This custom user agent string is sent with every request made from this view.
        web.getSettings().setUserAgentString("indicatorbourse");
        web.getSettings().setAppCacheEnabled(false);
        // With the app cache off and LOAD_NO_CACHE set, every load and refresh fetches the page
        // from the network instead of reusing a stored copy.
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The spinner is cleared both here and in onReceivedError, so a failed load cannot
                // leave it spinning.
                pull_to_refresh.setRefreshing(false);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pull_to_refresh.setRefreshing(false);
            }
        });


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


        pull_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This mapping must match the initial load below, so that a refresh reloads the
                // same page the tab first showed.
                if(position==0){
                    web.loadUrl("https://stockmarket.example/stock-market-filters");
                }else if(position==1){
                    web.loadUrl("https://stockmarket.example/stock-watch");
                }else {
                    web.loadUrl("https://stockmarket.example/stock-market-watch");
                }
            }
        });
        if(position==0){
            web.loadUrl("https://stockmarket.example/stock-market-filters");
        }else if(position==1){
            web.loadUrl("https://stockmarket.example/stock-watch");
        }else {
            web.loadUrl("https://stockmarket.example/stock-market-watch");
        }

    }
}
