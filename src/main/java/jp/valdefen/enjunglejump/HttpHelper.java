/*
 * Talks to the game server with HTTP GET on one background thread, which RewardHelper shares. init
 * stores the activity and config. runDailyPresentChecker then asks the server at most once per
 * calendar day and passes a non-empty answer to Unity. get returns the body or null and never
 * throws an IOException.
 */
package jp.valdefen.enjunglejump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 	ゲームサーバーとの通信
 */
public class HttpHelper
{
	/******************************
	  管理変数
	******************************/
	private static Activity activity;
	private static Config config;
	/** Requests run one at a time off the main thread, so two resumes can't both pass the daily check. */
	static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static void init( Activity activity, Config config )
	{
		HttpHelper.activity = activity;
		HttpHelper.config = config;
	}

	/** デイリープレゼントの確認 (1日1回、失敗したら次の復帰でもう一度) */
	public static void runDailyPresentChecker()
	{
		// The URL and the preferences are taken on the calling thread, before the task is queued.
		final String url = config.getServerUrl() + "daily_present";
		final SharedPreferences prefs = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		executor.execute(new Runnable() {
			public void run() {
				// The day key is an eight-digit year-month-day string in the device's default time
				// zone. Locale.US keeps the digits ASCII whatever the device language is.
				String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
				// The day is stored only after a successful request, so a match here means today's
				// present was already fetched.
				if (today.equals(prefs.getString("dailyPresentDay", null))) return;
				String body = get(url);
				// A failed request leaves the stored day as it was, so the next call asks again.
				if (body == null) return;
				// commit writes the day before Unity hears anything. An empty body also marks the
				// day as done, but nothing is sent.
				prefs.edit().putString("dailyPresentDay", today).commit();
				if (body.length() > 0) UnityPlayer.UnitySendMessage("PresentManager", "ReceiveDailyPresentFromNative", body);
			}
		});
	}

	/** GET して本文を返す。接続できないか 200 以外なら null */
	static String get( String url )
	{
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Any status other than 200, 404 included, gives the same null as a connection
				// error.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Reads to the end of the stream in chunks of up to 4096 bytes.
				for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
				// The body is always decoded as UTF-8, whatever the response headers say.
				return out.toString("UTF-8");
			} finally {
				// Runs on both return paths, and also when reading throws.
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
