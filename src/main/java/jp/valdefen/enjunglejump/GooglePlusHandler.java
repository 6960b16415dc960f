/*
 * Passes Google+ connection events to Unity's "GooglePlusManager" object. A success or a failure
 * becomes a message, and a disconnect makes the helper connect again. The class implements both
 * listener types, so one instance can be passed as both listener arguments of
 * GooglePlusHelper.init, as ActivityTest does.
 */
package jp.valdefen.enjunglejump;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.unity3d.player.UnityPlayer;

/**
 * 	GooglePlusの接続結果をUnityに通知
 */
public class GooglePlusHandler implements ConnectionCallbacks, OnConnectionFailedListener
{
	private GooglePlusHelper helper;

	public GooglePlusHandler( GooglePlusHelper helper )
	{
		this.helper = helper;
	}

	@Override
	public void onConnected( Bundle connectionHint )
	{
		UnityPlayer.UnitySendMessage("GooglePlusManager", "ConnectedFromNative", "");
	}

	/** 切断されたら接続し直す */
	@Override
	public void onDisconnected()
	{
		// The helper must already have been through init, since connect uses the client that init
		// builds.
		helper.connect();
	}

	@Override
	public void onConnectionFailed( ConnectionResult result )
	{
		// The error code is sent as a decimal string, so SIGN_IN_REQUIRED reaches Unity as "4".
		UnityPlayer.UnitySendMessage("GooglePlusManager", "ConnectionFailedFromNative", String.valueOf(result.getErrorCode()));
	}
}
