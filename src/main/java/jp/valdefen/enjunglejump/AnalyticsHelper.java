/*
 * Keeps one analytics tracker for the whole process. Call init first, because trackPageView and
 * dispatch use the static tracker. Page views wait in the tracker until dispatch sends them
 * together.
 */
package jp.valdefen.enjunglejump;

import android.app.Activity;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * 	GoogleAnalyticsの補助
 */
public class AnalyticsHelper
{
	private static GoogleAnalyticsTracker tracker;

	public static void init( Activity activity )
	{
		tracker = GoogleAnalyticsTracker.getInstance();
		// The session's account id comes from the app's string resources.
		tracker.startNewSession(activity.getString(R.string.analytics_account_id), activity);
	}

	public static void trackPageView( String page )
	{
		tracker.trackPageView(page);
	}

	/** 溜まった計測を送信 */
	public static void dispatch()
	{
		tracker.dispatch();
	}
}
