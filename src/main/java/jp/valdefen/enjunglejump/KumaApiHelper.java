/*
 * init stores the given activity in a static field, and no method here reads it.
 */
package jp.valdefen.enjunglejump;

import android.app.Activity;

/**
 * 	クマAPIの補助
 */
public class KumaApiHelper
{
	private static Activity activity;

	public static void init( Activity activity )
	{
		KumaApiHelper.activity = activity;
	}
}
