/*
 * Reports whether an active network is connected, looking up ConnectivityManager through the
 * stored context on every call.
 */
package com.solsanor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the system's ConnectivityManager whether a network is connected.
 */
public class ConnectionDetector
{
	private Context context;

	public ConnectionDetector(Context context)
	{
		this.context=context;
	}

	public boolean isConnectingToInternet()
	{
		ConnectivityManager connectivity=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info=connectivity.getActiveNetworkInfo();
		// With no active network the info is null, so the check returns false before isConnected
		// is reached.
		return info!=null && info.isConnected();
	}
}
