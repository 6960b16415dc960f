/*
 * Reads the app's settings from the private "config" preferences file. Each getter has a default
 * for an absent key: ads on, screen lock off, and the server URL from resources. HttpHelper also
 * writes its daily marker into this file.
 */
package jp.valdefen.enjunglejump;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 	アプリの設定 (SharedPreferences "config")
 */
public class Config
{
	/******************************
	  管理変数
	******************************/
	private Context context;
	private SharedPreferences prefs;

	public Config( Context context )
	{
		this.context = context;
		prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/** 広告を表示するか */
	public boolean getEnableAdView()
	{
		return prefs.getBoolean("enableAdView", true);
	}

	/** true ならスクリーンロックを許す (WakeLock を取らない) */
	public boolean getScreenLockMode()
	{
		return prefs.getBoolean("screenLockMode", false);
	}

	/** ゲームサーバーのURL (末尾は "/") */
	public String getServerUrl()
	{
		// Callers append a path such as "daily_present" straight onto this, so a stored value must
		// end in "/".
		return prefs.getString("serverUrl", context.getString(R.string.server_url));
	}
}
