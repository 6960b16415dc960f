/*
 * Stand-in for the Google+ client (sign-in is not rebuilt here): no account is signed in on this
 * machine, so connect always answers SIGN_IN_REQUIRED to the failure listener.
 */
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;

public class PlusClient
{
	private final OnConnectionFailedListener failedListener;

	private PlusClient( OnConnectionFailedListener failedListener ) { this.failedListener = failedListener; }

	public void connect()
	{
		failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
	}

	public static class Builder
	{
		private final OnConnectionFailedListener failedListener;

		public Builder( Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener )
		{
			this.failedListener = failedListener;
		}

		public PlusClient build() { return new PlusClient(failedListener); }
	}
}
