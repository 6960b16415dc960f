/*
 * Holds static state shared by the activities and the Unity side: the current activity, the
 * player, Config, the keyguard manager, the unlock receiver and the ad view. initialize stores the
 * activity and player, loads Config, initializes the helper classes and Google Plus, then creates
 * the receiver and the keyguard manager. AdRequest finds the banner, loads it and sets its
 * visibility from Config. Every field is static and set by these methods, so they must run before
 * any reader.
 */
package jp.valdefen.enjunglejump;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.facebook.Session;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

/**
 * 	Unityとネイティブの橋渡し
 */
public class UnityPlayerBridge
{
	/******************************
	  管理変数
	******************************/
	public static Activity activity;
	private static UnityPlayer unityPlayer;
    public static KeyguardManager keyGuardMng;
	public static Config config;
	private static TextView purchaseStatusText;
	/**
	 * Created when the class loads and bound to that thread's looper. Posted runnables run on that
	 * thread.
	 */
	public static Handler handler = new Handler();
	public static boolean enableAdView = true;
	//GooglePlus
	private static GooglePlusHelper			 	mGooglePlus;
	private static GooglePlusHandler mGooglePlusHandler;
	//受け取り用
	public static BroadcastReceiver receiver;
	//広告
	public static AdView mAdView;

	/** 初期化 */
	public static void initialize( Activity activity, UnityPlayer unityPlayer )
	{
		UnityPlayerBridge.activity = activity;
		UnityPlayerBridge.unityPlayer = unityPlayer;
		config = new Config(activity.getApplicationContext());

		// Hides the purchase status text at startup. The layout must contain text_purchase_status,
		// or the cast result is null and setVisibility fails.
		purchaseStatusText = (TextView)activity.findViewById(R.id.text_purchase_status);
		purchaseStatusText.setVisibility(View.GONE);

		//各種初期化
		AppHelper.init(activity);
		AppHelper.setConfig(config);

		KumaApiHelper.init(activity);
		AnalyticsHelper.init(activity);
		RewardHelper.init(activity, config);
		RewardHelper.checkInterstitialReward();

		//GooglePlusの初期化
		mGooglePlus = new GooglePlusHelper();
	    mGooglePlusHandler = new GooglePlusHandler( mGooglePlus );
		mGooglePlus.init( activity, mGooglePlusHandler,  mGooglePlusHandler );

		//クマのインストール確認
		KumaInstallChecker.Init(activity);

		//各種チェック
		HttpHelper.init(activity, config);
		
		// Restores music when the user unlocks, but only if onPause set soundResume to 1. Clearing
		// the flag stops resumeUnitySound from restoring a second time.
		receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
			    if( (intent.getAction().equals(Intent.ACTION_USER_PRESENT) == true)
			    && AppHelper.soundResume==1)
			    {
			    	UnityPlayer.UnitySendMessage("SoundManager", "RestoreBgmFromNative", "");
			    	AppHelper.soundResume=0;
			    }
			}
		};

        keyGuardMng = (KeyguardManager)activity.getSystemService(Context.KEYGUARD_SERVICE);
    }

	public static Activity getActivity()
	{
		return activity;
	}

	public static UnityPlayer getUnityPlayer()
	{
		return unityPlayer;
	}

    public static void AdRequest( final Activity activity ){

    	mAdView = (AdView) activity.findViewById(R.id.adView);
    	mAdView.loadAd(new AdRequest.Builder().build());
    	// The ad is loaded in every case, and Config only decides whether it is visible or
    	// invisible.
    	enableAdView = config.getEnableAdView();

        if( enableAdView ){
        	mAdView.setVisibility(AdView.VISIBLE);
        }
        else{
        	mAdView.setVisibility(AdView.INVISIBLE);
        }
    }
    
    /**
     * Instance method. It needs an instance and a prior AdRequest call, because it uses mAdView.
     */
    public void enabledAd(final boolean enabled){
	    handler.post(new Runnable() {
			public void run() {
			    if (enabled) {
			    	mAdView.setVisibility(View.VISIBLE);
			    } else {
			    	mAdView.setVisibility(View.INVISIBLE);
			    }
			}
		});
    }
    
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result only when a Facebook session is active.
		if (Session.getActiveSession() != null)
			Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
	}
}
