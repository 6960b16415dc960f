/*
 * Owns the Google+ client. init builds the client with the given listeners and connects at once.
 * connect can be called again later, as the handler does after a disconnect. Calling connect
 * before init finds no client.
 */
package jp.valdefen.enjunglejump;

import android.app.Activity;

import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.plus.PlusClient;

/**
 * 	GooglePlusの補助
 */
public class GooglePlusHelper
{
	private PlusClient mPlusClient;

	/** クライアントを作って接続 */
	public void init( Activity activity, ConnectionCallbacks callbacks, OnConnectionFailedListener listener )
	{
		mPlusClient = new PlusClient.Builder(activity, callbacks, listener).build();
		connect();
	}

	public void connect()
	{
		mPlusClient.connect();
	}
}
