/*
 * Stand-in for the Google Analytics tracker (its server can't be reached here): it keeps the page
 * views tracked since the last dispatch and, on dispatch, logs each one instead of sending it.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker
{
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();
	private final List<String> pageViews = new ArrayList<String>();
	private String accountId;

	public static GoogleAnalyticsTracker getInstance() { return instance; }

	public synchronized void startNewSession( String accountId, Context context )
	{
		this.accountId = accountId;
		pageViews.clear();
	}

	public synchronized void trackPageView( String page ) { pageViews.add(page); }

	public synchronized boolean dispatch()
	{
		for (String page : pageViews) Log.i("GoogleAnalytics", accountId + " pageview " + page);
		pageViews.clear();
		return true;
	}
}
