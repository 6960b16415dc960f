/*
 * Keeps the running activity and the config in static fields for the whole app. soundResume is a
 * flag that the activity's pause, resume and unlock handling read and write. PrepareKillProcess
 * uses the activity, so init must come first.
 */
package jp.valdefen.enjunglejump;

import android.app.Activity;

/**
 * 	アプリ全体の補助
 */
public class AppHelper
{
	/******************************
	  管理変数
	******************************/
	private static Activity activity;
	private static Config config;
	/** 1: onPause で BGM を止めたので、復帰かロック解除で戻す */
	public static int soundResume = 0;

	public static void init( Activity activity )
	{
		AppHelper.activity = activity;
	}

	public static void setConfig( Config config )
	{
		AppHelper.config = config;
	}

	/** アプリを終了する */
	public static void PrepareKillProcess()
	{
		activity.finish();
		// finish only closes the activity, so the app then kills its own process by pid to end the
		// app itself.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
