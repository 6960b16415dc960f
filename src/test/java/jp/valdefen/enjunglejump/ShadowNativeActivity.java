package jp.valdefen.enjunglejump;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the engine's native library that NativeActivity.onCreate loads: under Robolectric
 * NativeActivity's onCreate runs only Activity's, so UnityPlayerNativeActivity can start.
 */
@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity
{
	@RealObject private NativeActivity realActivity;

	@Implementation
	protected void onCreate( Bundle savedInstanceState )
	{
		reflector(ActivityReflector.class, realActivity).onCreate(savedInstanceState);
	}

	@ForType(Activity.class)
	interface ActivityReflector
	{
		@Direct
		void onCreate( Bundle savedInstanceState );
	}
}
