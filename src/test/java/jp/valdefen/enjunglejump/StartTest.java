/*
 * Checks that both activity types start the same way. Unity's view is the first child of the
 * UnityLayout frame, and the bridge knows the activity. The purchase status text is gone and the
 * ad shows. A wake lock is held unless screenLockMode is set.
 */
package jp.valdefen.enjunglejump;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	private static void assertStarted( Activity activity, boolean wakeLockHeld ) throws Exception
	{
		// Waits for the requests queued at launch to finish before checking.
		HttpHelper.executor.submit(() -> {}).get();
		FrameLayout layout = (FrameLayout) activity.findViewById(R.id.UnityLayout);
		assertSame(UnityPlayerBridge.getUnityPlayer().getView(), layout.getChildAt(0));
		assertSame(activity, UnityPlayerBridge.getActivity());
		assertEquals(View.GONE, activity.findViewById(R.id.text_purchase_status).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
		// Checks the last wake lock created: with screenLockMode it must not be held.
		assertEquals(wakeLockHeld, ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void playerActivityStartsWithoutWakeLockInScreenLockMode() throws Exception
	{
		// The preference is written before setup, so the activity reads it while starting.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("screenLockMode", true).commit();
		assertStarted(Robolectric.setupActivity(UnityPlayerActivity.class), false);
	}

	@Test
	public void nativeActivityStarts() throws Exception
	{
		assertStarted(Robolectric.setupActivity(UnityPlayerNativeActivity.class), true);
	}
}
