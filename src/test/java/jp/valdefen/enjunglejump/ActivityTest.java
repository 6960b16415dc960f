/*
 * Robolectric tests that start the game's activities and check what they tell Unity, Android and
 * the analytics tracker. The stubs log messages instead of sending them, so logged and count read
 * them back from the log by tag. Counts include every matching message logged so far in a test,
 * which is why some tests compare against a baseline.
 */
package jp.valdefen.enjunglejump;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.facebook.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest
{
	/** What the game told Unity (or the tracker logged), in order. */
	static List<String> logged( String tag )
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	/**
	 * Only exact matches count, so "X(false)" and "X(true)" are counted apart.
	 */
	private static int count( String message )
	{
		int n = 0;
		for (String m : logged("Unity")) if (m.equals(message)) n++;
		return n;
	}

	private static void idle()
	{
		// Runs the tasks posted to the main looper, so that broadcasts and handler posts take
		// effect before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void soundPausesAndIsRestoredOnceAfterResumeOrUnlock()
	{
		// setup takes the activity up to resumed, so the pause below is a real lifecycle step.
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		String restore = "SoundManager.RestoreBgmFromNative()";
		Intent unlock = new Intent(Intent.ACTION_USER_PRESENT);

		// Pausing tells Unity to pause the BGM, sets soundResume to 1, and registers no unlock
		// receiver yet.
		controller.pause();
		assertEquals(1, count("SoundManager.PauseBgmFromNative(false)"));
		assertEquals(1, AppHelper.soundResume);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(unlock).isEmpty());
		// This is a baseline, because starting the activity could already have restored the sound.
		int restored = count(restore);
		// Restricted input mode stands for a locked screen, so resume must wait for the unlock
		// instead of restoring.
		shadowOf(UnityPlayerBridge.keyGuardMng).setinRestrictedInputMode(true);
		controller.resume();
		assertEquals(restored, count(restore));
		// The unlock broadcast restores the sound exactly once and clears the flag back to 0.
		RuntimeEnvironment.getApplication().sendBroadcast(unlock);
		idle();
		assertEquals(restored + 1, count(restore));
		assertEquals(0, AppHelper.soundResume);

		// Second cycle: the screen is unlocked at resume, so the sound is restored then. The later
		// unlock broadcast must not restore it again, which gives a total of baseline plus 2.
		controller.pause();
		shadowOf(UnityPlayerBridge.keyGuardMng).setinRestrictedInputMode(false);
		controller.resume();
		RuntimeEnvironment.getApplication().sendBroadcast(unlock);
		idle();
		assertEquals(restored + 2, count(restore));
	}

	@Test
	public void keysGoToUnityOrAndroid() throws Exception
	{
		UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
		// The menu key is consumed only after enough time since the last menu event. The sleeps of
		// 50 ms and then 250 ms more fall on both sides of that wait.
		KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		KeyEvent menuUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
		// Back is consumed, and an ordinary key such as A is not.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

		activity.onKeyUp(KeyEvent.KEYCODE_MENU, menuUp);
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MENU, menu));
		Thread.sleep(50);
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MENU, menu));
		Thread.sleep(250);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, menu));
		// A fresh key-up starts the wait again, so an immediate press is refused.
		activity.onKeyUp(KeyEvent.KEYCODE_MENU, menuUp);
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MENU, menu));

		UnityPlayerNativeActivity nativeActivity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		// An ACTION_MULTIPLE event goes to Unity, whose stub returns true. A plain down event of A
		// is not consumed.
		assertTrue(nativeActivity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2)));
		assertFalse(nativeActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void optionsMenuQuitsTheGame()
	{
		UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
		RoboMenu menu = new RoboMenu(activity);
		// The menu has one item, titled by the first OptionsMenuLabels entry and carrying an icon.
		activity.onCreateOptionsMenu(menu);
		assertEquals(1, menu.size());
		MenuItem item = menu.getItem(0);
		assertEquals(activity.getResources().getStringArray(R.array.OptionsMenuLabels)[0], item.getTitle());
		assertNotNull(item.getIcon());

		// onPrepareOptionsMenu renames the item to menu_quit_app. Choosing it finishes the
		// activity and kills the process, which the shadow records so it can be checked.
		activity.onPrepareOptionsMenu(menu);
		assertEquals(activity.getString(R.string.menu_quit_app), item.getTitle());
		assertTrue(activity.onOptionsItemSelected(item));
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void adsAreShownAndHiddenThroughTheHandler()
	{
		View ad = Robolectric.setupActivity(UnityPlayerActivity.class).findViewById(R.id.adView);
		// Both the static enableAds and the bridge's enabledAd take effect only after idle runs
		// the posted work. Hiding sets INVISIBLE, not GONE.
		UnityPlayerActivity.enableAds(false);
		idle();
		assertEquals(View.INVISIBLE, ad.getVisibility());
		UnityPlayerActivity.enableAds(true);
		idle();
		assertEquals(View.VISIBLE, ad.getVisibility());
		new UnityPlayerBridge().enabledAd(false);
		idle();
		assertEquals(View.INVISIBLE, ad.getVisibility());
		new UnityPlayerBridge().enabledAd(true);
		idle();
		assertEquals(View.VISIBLE, ad.getVisibility());
		// With enableAdView stored as false, a newly started activity shows its ad hidden from the
		// start.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("enableAdView", false).commit();
		assertEquals(View.INVISIBLE, Robolectric.setupActivity(UnityPlayerActivity.class).findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void activityResultsReachTheActiveFacebookSession()
	{
		UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
		final List<Intent> results = new ArrayList<Intent>();
		Intent data = new Intent();
		// With no active session, a result must go through without error and reach nothing.
		activity.onActivityResult(1, Activity.RESULT_OK, data);

		Session.setActiveSession(new Session() {
			@Override public boolean onActivityResult( Activity a, int requestCode, int resultCode, Intent d ) { return results.add(d); }
		});
		activity.onActivityResult(1, Activity.RESULT_OK, data);
		// The active session is static, so it is cleared for the tests that follow.
		Session.setActiveSession(null);
		assertEquals(1, results.size());
		assertSame(data, results.get(0));
	}

	@Test
	public void analyticsDispatchesPageViewsAtStartAndPause()
	{
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		// Start dispatches exactly one view, "/start". The stub logs "accountId pageview page", so
		// only the end of the line is compared.
		assertEquals(1, logged("GoogleAnalytics").size());
		assertTrue(logged("GoogleAnalytics").get(0).endsWith("pageview /start"));
		AnalyticsHelper.trackPageView("/shop");
		// The queued "/shop" view is logged only when pause dispatches it.
		controller.pause();
		assertEquals(2, logged("GoogleAnalytics").size());
		assertTrue(logged("GoogleAnalytics").get(1).endsWith("pageview /shop"));
	}

	@Test
	public void googlePlusOutcomeGoesToUnity()
	{
		Activity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
		// Starting the activity connects once, and the stub client always fails with code 4.
		assertEquals(1, count("GooglePlusManager.ConnectionFailedFromNative(4)"));

		GooglePlusHelper helper = new GooglePlusHelper();
		GooglePlusHandler handler = new GooglePlusHandler(helper);
		// The new helper's init connects (second failure), and onDisconnected connects again
		// (third).
		helper.init(activity, handler, handler);
		handler.onDisconnected();
		assertEquals(3, count("GooglePlusManager.ConnectionFailedFromNative(4)"));
		handler.onConnected(null);
		assertEquals(1, count("GooglePlusManager.ConnectedFromNative()"));
	}

	@Test
	public void kumaInstallIsToldToUnity()
	{
		Activity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
		// The package is not installed at start, so Unity is told false.
		assertEquals(1, count("KumaManager.SetKumaInstalledFromNative(false)"));

		PackageInfo kuma = new PackageInfo();
		kuma.packageName = activity.getString(R.string.kuma_package);
		// After the shadow installs the package, a new check reports true once.
		shadowOf(activity.getPackageManager()).installPackage(kuma);
		KumaInstallChecker.Init(activity);
		assertEquals(1, count("KumaManager.SetKumaInstalledFromNative(true)"));
	}
}
