/*
 * Extends WebView so that each scroll change is passed on: onScrollChanged first does WebView's
 * own handling, then hands only the new vertical offset to the listener from setOnScrollListener.
 * A later call replaces the listener, and null stops the calls.
 */
package com.solsanor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that hands its new vertical scroll offset to a listener whenever it scrolls.
 */
public class MyWebView extends WebView
{
	public interface IScrollListener
	{
		void onScrollChanged(int t);
	}

	private IScrollListener scrollListener;

	public MyWebView(Context context)
	{
		super(context);
	}
	public MyWebView(Context context, AttributeSet attrs)
	{
		super(context,attrs);
	}
	public MyWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs,defStyle);
	}

	public void setOnScrollListener(IScrollListener listener)
	{
		scrollListener=listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l,t,oldl,oldt);
		if(scrollListener!=null)
		{
			// The horizontal and old offsets are dropped, so scrollTo(0, 30) reaches the listener
			// as 30.
			scrollListener.onScrollChanged(t);
		}
	}
}
