/*
 * Tells Unity's "KumaManager" whether the package named by the kuma_package string resource is
 * installed, as the text "true" or "false".
 */
package jp.valdefen.enjunglejump;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

/**
 * 	クマのインストール確認
 */
public class KumaInstallChecker
{
	/** インストールされているかをUnityに通知 */
	public static void Init( Activity activity )
	{
		boolean installed = true;
		try {
			activity.getPackageManager().getPackageInfo(activity.getString(R.string.kuma_package), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Only the not-found exception from getPackageInfo turns the answer to false.
			installed = false;
		}
		UnityPlayer.UnitySendMessage("KumaManager", "SetKumaInstalledFromNative", String.valueOf(installed));
	}
}
