/*
 * Stand-in for Facebook's sign-in session (the sign-in service is not rebuilt here): there is no
 * active session until one is set, and a session takes activity results without doing anything.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session
{
	private static Session activeSession;

	public static Session getActiveSession() { return activeSession; }

	public static void setActiveSession( Session session ) { activeSession = session; }

	public boolean onActivityResult( Activity activity, int requestCode, int resultCode, Intent data )
	{
		return false;
	}
}
