/*
 * Stand-in for the Unity engine's player (the engine is not rebuilt here): a plain view with the members
 * that the activities call. Key methods answer true, as Unity does when it takes a key, and
 * UnitySendMessage logs what the game would be told, so that a run shows it.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	private final Bundle settings = new Bundle();

	public UnityPlayer( Context context )
	{
		super(context);
	}

	public static void UnitySendMessage( String gameObject, String method, String value )
	{
		Log.i("Unity", gameObject + "." + method + "(" + value + ")");
	}

	public Bundle getSettings() { return settings; }

	public void init( int glesMode, boolean trueColor8888 ) {}

	public View getView() { return this; }

	public void pause() {}

	public void resume() {}

	public void configurationChanged( Configuration newConfig ) {}

	public void windowFocusChanged( boolean hasFocus ) {}

	@Override public boolean onKeyDown( int keyCode, KeyEvent event ) { return true; }

	@Override public boolean onKeyUp( int keyCode, KeyEvent event ) { return true; }

	@Override public boolean onKeyMultiple( int keyCode, int repeatCount, KeyEvent event ) { return true; }
}
