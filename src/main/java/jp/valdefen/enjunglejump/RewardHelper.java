/*
 * Asks the server's "interstitial_reward" path for a reward on HttpHelper's background thread. A
 * non-empty body is passed to Unity's "RewardManager". It needs init first for the config. Unlike
 * the daily present, it has no once-a-day check, so every call makes a request.
 */
package jp.valdefen.enjunglejump;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * 	インタースティシャル報酬の確認
 */
public class RewardHelper
{
	private static Activity activity;
	private static Config config;

	public static void init( Activity activity, Config config )
	{
		RewardHelper.activity = activity;
		RewardHelper.config = config;
	}

	public static void checkInterstitialReward()
	{
		final String url = config.getServerUrl() + "interstitial_reward";
		HttpHelper.executor.execute(new Runnable() {
			public void run() {
				String body = HttpHelper.get(url);
				// A null result (failure or a status other than 200) and an empty body both send
				// nothing.
				if (body != null && body.length() > 0) UnityPlayer.UnitySendMessage("RewardManager", "ReceiveInterstitialRewardFromNative", body);
			}
		});
	}
}
