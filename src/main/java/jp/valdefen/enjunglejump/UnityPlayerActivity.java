/*
 * Hosts the Unity player inside a plain Activity and ties the player to the Android lifecycle, the
 * wake lock, background music and the banner ad. onCreate builds and initializes the UnityPlayer,
 * hands it to UnityPlayerBridge, creates a bright-screen wake lock, adds the player's view and
 * then loads the ad. Later callbacks read the bridge's config, receiver and keyguard manager, so
 * the bridge must be initialized first. onPause unregisters the unlock receiver and sets
 * AppHelper.soundResume to 1. resumeUnitySound re-registers the receiver and restores music unless
 * the keyguard still blocks input. Back goes to Unity, and one options item quits the app.
 */
package jp.valdefen.enjunglejump;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import java.util.EnumMap;
import java.util.HashMap;

/**
 * 	UnityPlayerのActivity
 */
public class UnityPlayerActivity extends Activity
{
	/******************************
	  管理変数
	******************************/
	private UnityPlayer mUnityPlayer;
	/**
	 * Created in onCreate. Acquired in onStart and onResume, and released in onPause, onStop and
	 * onDestroy.
	 */
	private PowerManager.WakeLock mWakeLock;
	public boolean enableAdView = true;
	//広告
	public AdView mAdView;

	/******************************
	  定数
	******************************/
	private static final String	TAG = "ReversimanxActivity";
	/**
	 * Milliseconds allowed between Menu key-down events before onKeyDown starts consuming them.
	 */
	static private final long LONG_PRESS_TIME = 200;

	// Options Menu
	private enum	EOptionsMenu
	{
		QUIT,
	}

	private int menuID;							// 現在のＩＤ

	/**
	 * Menu id and icon per enum entry. The id is also the index into the OptionsMenuLabels string
	 * array.
	 */
	static private final EnumMap<EOptionsMenu, Integer>	OPTIONS_MENU_ID = new EnumMap<EOptionsMenu, Integer>( EOptionsMenu.class );
	static private final EnumMap<EOptionsMenu, Integer>	OPTIONS_MENU_ICON = new EnumMap<EOptionsMenu, Integer>( EOptionsMenu.class );
	/**
	 * Reverse map from a menu item id back to its enum entry, used by onOptionsItemSelected.
	 */
	static private final HashMap<Integer, EOptionsMenu>	OPTIONS_MENU_VALUE = new HashMap<Integer, EOptionsMenu>();

	/**
	 * Assigns ids counting up from 0, so QUIT gets id 0 and its label is OptionsMenuLabels[0].
	 */
	static
	{
		int		nCounter = 0;
		OPTIONS_MENU_ID.put( EOptionsMenu.QUIT, nCounter++ );
		OPTIONS_MENU_ICON.put( EOptionsMenu.QUIT, android.R.drawable.ic_menu_close_clear_cancel );

		for (EOptionsMenu id : EOptionsMenu.values())
		{
			OPTIONS_MENU_VALUE.put( OPTIONS_MENU_ID.get( id ), id );
		}
	}
	/**
	 * Time of the last Menu key-down that was not consumed. Zero means the key is up, and onKeyUp
	 * resets it.
	 */
	static private long timer = 0;

    /******************************
	 	Activity
	 ******************************/

	/**
	 * アクティビティ生成
	 */
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		// タイトルを非表示にする
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// レイアウト設定
		setContentView( R.layout.main );

		mUnityPlayer = new UnityPlayer(this);
		// Reads gles_mode from the player's own settings, using 1 when the setting is absent.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);

		// Must run before AdRequest and before any lifecycle method, because those read config,
		// receiver and keyGuardMng from the bridge.
		UnityPlayerBridge.initialize( this, mUnityPlayer );

		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright while held. The class name serves
		// as the lock's tag.
		mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());

		FrameLayout layout = (FrameLayout) findViewById(R.id.UnityLayout);
		layout.addView(mUnityPlayer.getView(),
		new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// 広告をセット
		UnityPlayerBridge.AdRequest( this );
	}

    //アクティビティー復帰時にサウンドを再開する処理
    private void resumeUnitySound(){
    	// While the keyguard restricts input, music is left paused. The receiver restores it once
    	// ACTION_USER_PRESENT arrives.
    	if(UnityPlayerBridge.keyGuardMng.inKeyguardRestrictedInputMode() == false 
    	&& AppHelper.soundResume == 1){
    		UnityPlayer.UnitySendMessage("SoundManager", "RestoreBgmFromNative", "");
			AppHelper.soundResume=0;
    	}

    	// Registered on every resume and unregistered in onPause, so registrations stay paired.
    	IntentFilter filter = new IntentFilter();
    	filter.addAction(Intent.ACTION_USER_PRESENT);
    	registerReceiver(UnityPlayerBridge.receiver, filter);
    }


	@Override
	protected void onDestroy ()
	{
		ReleaseWakeLock();
		super.onDestroy();
	}

	//アプリが一時停止時に入る処理 
	@Override
	protected void onPause()
	{
		unregisterReceiver(UnityPlayerBridge.receiver);
		// Flags that music must be restored, by resumeUnitySound or by the receiver, whichever
		// sees the flag first.
		AppHelper.soundResume=1;
		UnityPlayer.UnitySendMessage("SoundManager", "PauseBgmFromNative", "false");
		ReleaseWakeLock ();
		mUnityPlayer.pause();
		super.onPause();
		//GoogleAnalyticsに送信
		AnalyticsHelper.dispatch();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs the daily present check each time the activity resumes.
		HttpHelper.runDailyPresentChecker();
    
		mUnityPlayer.resume();
		resumeUnitySound();
		AcquireWakeLock();
	}

	
	//アプリが起動開始時に入る処理 
	@Override protected void onStart()
	{
		super.onStart();
		mUnityPlayer.resume();
		// スクリーンロックの設定を確認してロックを取得
		AcquireWakeLock();
		// GoogleAnalytics送信
		AnalyticsHelper.trackPageView("/start");
		AnalyticsHelper.dispatch();
	}

	//アプリが停止した時の処理
	@Override
	protected void onStop ()
	{
		ReleaseWakeLock();
		mUnityPlayer.pause();
		super.onStop();
	}

	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return mUnityPlayer.onKeyMultiple(keyCode, repeatCount, event);
    }

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is handed to Unity, Menu is throttled, and all other keys get default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			result = mUnityPlayer.onKeyDown(keyCode, event);
		}
		else if( keyCode == KeyEvent.KEYCODE_MENU ){
			// Example: down at 1000 ms stores the time and returns false. A down at 1150 ms is
			// within 200 ms, so timer moves to 1150 and false is returned. A down at 1400 ms is
			// 250 ms later, so true consumes it.
			if( timer == 0 ){
				timer = System.currentTimeMillis();
			}
			else if( System.currentTimeMillis() - timer > LONG_PRESS_TIME )
			{
				result = true;
			}
			else
			{
				timer = System.currentTimeMillis();
			}
		}
		else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if( keyCode ==  KeyEvent.KEYCODE_MENU ){
			timer = 0;
		}
		// Back releases go to Unity, matching onKeyDown. All other keys use default handling.
		return keyCode ==  KeyEvent.KEYCODE_BACK ? mUnityPlayer.onKeyUp(keyCode, event) : super.onKeyUp(keyCode,event);
	}
		
	/**　オプションメニュー 生成 */
	@Override public boolean onCreateOptionsMenu (Menu menu)
	{
		String[] menus = getResources().getStringArray( R.array.OptionsMenuLabels );

		for (EOptionsMenu id : EOptionsMenu.values())
		{
			// After the loop, menuID holds the last item's id, which onPrepareOptionsMenu reads.
			// With only QUIT that id is 0.
			menuID = OPTIONS_MENU_ID.get( id );
			MenuItem item = menu.add( 0, menuID, 0, menus[menuID] );
			item.setIcon( OPTIONS_MENU_ICON.get( id ) );
		}

		return super.onCreateOptionsMenu( menu );
	}

	/** オプションメニュー 展開イベント */
	@Override public boolean onPrepareOptionsMenu (Menu menu)
	{
		// menuIDは onCreateOptionsMenu() で設定した値を使用する
		MenuItem item = menu.findItem( menuID );

		// Sets the title from menu_quit_app each time the menu opens, replacing the array label.
		item.setTitle( getString( R.string.menu_quit_app ) );

		return true;
	}


	/******************************
	  WakeLock
	******************************/

	/** WakeLock 取得 */
	public void AcquireWakeLock ()
	{
		// スクリーンロックの設定を確認してロックを取得する
		if (!UnityPlayerBridge.config.getScreenLockMode() && mWakeLock != null) mWakeLock.acquire();
	}

	/** WakeLock 解放 */
    public boolean ReleaseWakeLock ()
	{
		boolean	released = false;

		// The isHeld check skips release when the lock is not held, since releasing an unheld
		// reference-counted lock throws.
		if (mWakeLock != null && mWakeLock.isHeld())
		{
			mWakeLock.release();
			released = true;
		}

		return released;
	}

    //広告の表示設定を変更
	public static void enableAds(final boolean enabled)
	{
	    // Runs on the looper of the bridge's handler, so callers may be on any thread.
	    // UnityPlayerBridge.mAdView must already be set by AdRequest.
	    UnityPlayerBridge.handler.post(new Runnable() {
			public void run() {
			    if (enabled) {
			    	UnityPlayerBridge.mAdView.setVisibility(View.VISIBLE);
			    } else {
			    	UnityPlayerBridge.mAdView.setVisibility(View.INVISIBLE);
			    }
			}
		});
	}

    /**
     * オプションメニュー選択イベント
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
    	boolean	processed = true;
    	int id = item.getItemId();

    	// Ids not in the map fall through to default handling. Known ids return true.
    	if (OPTIONS_MENU_VALUE.containsKey( id )) {
    		switch (OPTIONS_MENU_VALUE.get( id )) {
    			case QUIT:
    				AppHelper.PrepareKillProcess();
    				break;
    			default:
    				break;
    		}
    	} else {
    		processed = super.onOptionsItemSelected( item );
    	}

    	return processed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Forwards the result so the bridge can pass it to an active Facebook session.
    	UnityPlayerBridge.onActivityResult(requestCode, resultCode, data);
    }
}
