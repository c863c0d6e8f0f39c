/*
 * Runs the game's main activity. onCreate sets up the game view, text-to-speech, the ad session
 * and the optional license and expiry locks, and lifecycle and key events are then passed on to
 * the MainView and the Chartboost object. Game code reaches the UI through static helpers that
 * post Messages to the shared static mHandler, whose handleMessage switch runs on the main thread
 * to show toasts, dialogs, store pages, banners, overlay views and the progress bar. Purchases go
 * through MakeMoney, which refuses billing on a device isRooted judges rooted and otherwise hands
 * an MSStoreProxy to runBillService. Dialog text travels in resMsg, set before showDialog and read
 * back in onCreateDialog and onPrepareDialog.
 */
package velnerel.game.Taxi.Google;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;

import java.io.DataOutputStream;
import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import velnerel.game.Taxi.MainView;
import velnerel.game.Taxi.def;

public class ArmActivity extends BillingActivity {

	private static final String TAG = "HiddenEye";
	public static final String	ROOT_PATH					= "";
	public static final String	ROOTING_PATH_1				= ROOT_PATH + "/system/bin/su";
	public static final String	ROOTING_PATH_2				= ROOT_PATH + "/system/xbin/su";
	public static final String	ROOTING_PATH_3				= ROOT_PATH + "/system/app/SuperUser.apk";
	public static final String	ROOTING_PATH_4				= ROOT_PATH + "/data/data/com.noshufou.android.su";
	
	/**
	 * Message codes for mHandler; each value is matched by one case in handleMessage, and no two
	 * message codes share a value.
	 */
	public static final int SHOW_PROGRESS = 110;
	public static final int ADD_VIEW = 112;
	public static final int DELETE_VIEW = 113;
	public static final int SHOW_DIALOG = 107;
	public static final int SHOW_WAITDIALOG = 108;
	public static final int HIDE_PROGRESS = 111;
	public static final int CALL = 4;
	public static final int EXIT = 5;
	public static final int GO_SKAFDOWNLOAD = 3;
	public static final int GO_SKAFSEARCH = 2;
	public static final int GO_GOOGLESEARCH = 7;
	public static final int GO_GOOGLEDOWNLOAD = 8;
	public static final int SHOW_METAPS = 120;
	public static final int SHOW_TAPJOY = 121;
	/**
	 * These two are message codes, while the MSDLG values below are dialog ids for showDialog;
	 * they share the numbers 0 and 1 but travel through different channels, so they do not clash.
	 */
	public static final int SHOW_SIMPLEDIALOG = 0;
	public static final int SHOW_PURCHASEDIALOG = 1;
	public static final int MSDLG_onERROR = 0;
	public static final int MSDLG_onQUIT = 1;
	public static final int MSDLG_onWAIT = 2;
	public static final int MSDLG_onEvent = 3;
	public static final int SHOW_BANNER = 140;
	public static final int HIDE_BANNER = 141;

	/**
	 * onCreate assigns false to this before testing it, so the runArmService check there is
	 * skipped while that assignment stays.
	 */
	public boolean bDoArmAuthentication = false;
	public boolean bDoExpireCheck = false;
	protected String strExpiredAt = null;

	/**
	 * Static so the static helpers can post to it; it is set from the instance handler in
	 * onCreate, so a helper called before then dereferences null.
	 */
	public static Handler mHandler;
	public static boolean bRunLock = false;
	public static boolean isGenuine = true;
	public static String AID="YOUR_AID";
	public static String airAID ="YOUR_AIR_AID";
	public static Context mContext;
	/**
	 * Static so the static doSpeech overloads can use it; it is created in onCreate with no init
	 * listener.
	 */
	private static TextToSpeech mTts = null; // TTS object
	protected static boolean bText2Speech = true;
	/**
	 * Last text handed to the engine, used by doSpeech to avoid restarting the same utterance.
	 */
	static String strSpeaking = null;
	/**
	 * Used as a queue: add appends at the end and ShowHelpMessage takes remove(0), the oldest
	 * entry.
	 */
	static Stack<String> stkStrHelp = new Stack<String>();

	/**
	 * onCreateDialog splits this on newlines and reads indexes 0 to 3 as title, message and the
	 * two button labels, so it needs at least four lines.
	 */
	public static String strLocaleQuit = "\ufffd\ufffd\u3049\n\u91ab\ufffd\ufffd?\n\ufffd\ufffd\ufffd\n\u75cd\u2465\ufffd";
	/**
	 * Text for the error, wait and event dialogs; it must be set before showDialog or removeDialog
	 * for the right text to appear.
	 */
	private String resMsg;
	protected MainView mGameView;

	public Chartboost cb;

	TransparentProgressDialog dlgProgress;

	/**
	 * obj is expected to be the MSStoreProxy built by MakeMoney; the handler passes it to
	 * runBillService on the main thread.
	 */
	public static void showPurchaseDialog( Object obj ) {
		mHandler.sendMessage(Message.obtain(mHandler, SHOW_PURCHASEDIALOG, obj ));
	}
	
	/**
	 * strPID is appended to a market details URI by the GO_GOOGLEDOWNLOAD case.
	 */
	public static void goGoogleDownload( String strPID ) {
		mHandler.sendMessage(Message.obtain(mHandler, GO_GOOGLEDOWNLOAD, strPID ));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.i(TAG, "111Chartboost Show!!");

		// These fields are assigned before super.onCreate, so they already hold these values while
		// the superclass's onCreate runs.
		bDoArmAuthentication = false;
		strExpiredAt = def.strExpiredAt;

		AID="";
		PID = "velnerel.game.Taxi.Google";
		CID = "YOUR_BILLING_PUBLIC_KEY";
		TapJoy_AppID = def.TapJoy_AppID;
		TapJoy_SKey = def.TapJoy_SecretKey;

		super.onCreate(savedInstanceState);
		
		mContext= this;
		mHandler = handler;
		mTts = new TextToSpeech(this, null);
		// Language code of the device locale, e.g. "ko" for Korean, which sets bKr and clears bJa.
		velnerel.lib.def.lang = Locale.getDefault().getLanguage();
		velnerel.lib.def.bKr = velnerel.lib.def.lang.equals("ko");
		velnerel.lib.def.bJa = velnerel.lib.def.lang.equals("ja");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
							
		// bRunLock starts equal to the authentication flag; the expiry check at the end of
		// onCreate may set it later.
		bRunLock = bDoArmAuthentication;
		resMsg = "ARM authentication fail.";
		if(bDoArmAuthentication && !runArmService()){
	    	showDialog(MSDLG_onERROR);
		}
        
        // Window flags and requestWindowFeature are applied before setContentView, as Android
        // rejects a feature request once content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	  	setContentView(R.layout.main);
	  	mGameView  = findViewById(R.id.mainview);
	  	// The view posts to the same handler, so its requests run on the main thread too.
	  	MainView.mHandler = handler;
	  	mGameView.pb = findViewById (R.id.progressBar1);
	  	MainView.setLoading(false);
	  	
		// Only NullPointerException is caught here; any other exception from the ad setup leaves
		// onCreate.
		try {
			this.cb = Chartboost.sharedChartboost();
			String appId = "YOUR_CHARTBOOST_APP_ID";
			String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
			this.cb.onCreate(this, appId, appSignature, null);
			cb.startSession();
			this.cb.showInterstitial();
			Log.i(TAG, "22Chartboost Show!!");
			} catch (NullPointerException e) {
			Log.i(TAG, "22Chartboost NullPointerException!!");
			System.out.println("Chartboost NullPointerException!!");
		}

		// strExpiredAt is parsed as an RFC 3339 time. Once the current time is past it, bRunLock
		// is set, so the game view runs no scene, and the error dialog is shown (its Quit button
		// finishes the activity). It is checked last, so that everything the later callbacks use
		// is already set up.
		if(strExpiredAt!=null)// 클라이언점검
		{
		 	Time tExpire = new Time();
	    	Time tNow = new Time();
	    	tNow.setToNow();
	    	tExpire.parse3339( strExpiredAt );
	   	 	if( tNow.after(tExpire) ){
	   	 		bRunLock = true;
	   	 		resMsg = "\u5360\uc2fc\ub509\uc619\u75ab\uaff8\ud017\u5360\uc3d9\uc619\u5360\uc3d9\ucb55\u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\ufffd\u044d\uc619\u5360\uc3d9\uc619 \u7670\uade3\ucc76\u5360\uc3d9\uc619\u5360\uc3d9\uc619 \u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9cf\uafac\uc619 \u7515\uace4\uc619\u5360\uc3d9\uc619\ufffd\uace4\uc619 \u5360\uc3d9\uc619\u5360\uc388\ub63b\u5360\ufffd\u5360\uc388\ub63b\u5360\uc3d9\uc619\u5360\uc37d\uacab\u5360\uc3d9\uc619\u5360\uc2f8\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd\n\u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619 \u5360\uc388\ub63b\u5360\uc3d9\uc619\ufffd\uacfb\ud3d2\u5360\uc3d9\uc619\u7531\ufffd\u7344\uc3c9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619.";
				showDialog(MSDLG_onERROR);
	    	}
	    }
	}

	/**
	 * Regaining focus resumes the game view again, on top of the call in onResume.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {

		if (hasFocus) {
			mGameView.onResume();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		this.cb.onDestroy(this);
		// Ending the process with System.exit means the static fields (handler, context, TTS,
		// flags) are not carried into a later launch.
		System.exit(1);
	}

	protected void onRestart() {
		super.onRestart();
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		cb.onStart(this);
	}

	@Override
	protected void onResume() {
		Log.d("kikoTest", "ArmActivity onResume()");
		super.onResume();

		// runInstallReport is called on every resume, not only the first.
		runInstallReport(null);

		mGameView.onResume();
	}

	@Override
	protected void onPause() {
		Log.d("kikoTest", "ArmActivity onPause()");
		super.onPause();

		mGameView.onPause();
	}

	/**
	 * Back first closes an open Chartboost view; with none open it closes the activity, and so
	 * does EXIT.
	 */
	@Override public void onBackPressed() {
		if (this.cb.onBackPressed()) {
			// If a Chartboost view exists, close it and return
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.cb.onStop(this);
	}

	/**
	 * Back first pauses any running scene; the game view gets the key only when the superclass
	 * does not consume it.
	 */
	public boolean onKeyDown(int iKeyCode, KeyEvent event) {
		if(iKeyCode == KeyEvent.KEYCODE_BACK) {
			if(mGameView.scene!=null) {
				mGameView.scene.pause();
			}
		}
		return super.onKeyDown(iKeyCode, event) ? true : mGameView.onKeyDown(iKeyCode, event);
	}

	/**
	 * result is reset to -1 and bComplete to false so the caller can poll MarketBilling; on a
	 * rooted device bComplete turns true while result stays -1. isRooted sleeps one second on the
	 * calling thread, and nType must index both price and code arrays.
	 */
	public static void MakeMoney(int nType) {
		MarketBilling.result = -1;
		MarketBilling.bComplete = false;
		
		Log.d("Test", "MakeMoney() " + nType );
		if( isRooted() ){
			showBriefMsg("System is rooted.\r\nInApps-Billing is NOT Available.");
			MarketBilling.bComplete = true;
		}else{			
			MSStoreProxy proxy = new MSStoreProxy();
	 	 	proxy.nType = nType;
			proxy.nPrice = def.nPriceCashItem[nType];
			proxy.strPID = def.strCodeCashItem[nType];
			Log.d("Test", "MakeMoney in showPurchaseDialog call! proxy.strPID =  " + proxy.strPID );
			showPurchaseDialog(proxy);
		}
	}

	public static void MetapsCall() {
		mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.SHOW_METAPS, null));
	}

	public static void TapJoyCall() {
		mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.SHOW_TAPJOY, null));
	}

	public static void showBanner() {
		mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.SHOW_BANNER, null));
	}

	public static void hideBanner() {
		mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.HIDE_BANNER, null));
	}

	/**
	 * szMsg must actually be a String, since both the handler case and this cast treat it as one.
	 */
	public static void showBriefMsg(CharSequence szMsg) {
		mHandler.sendMessage(Message.obtain(mHandler, SHOW_SIMPLEDIALOG, szMsg));
    	doSpeech((String)szMsg, true);
	}

	/**
	 * setLanguage is a real change, not a probe: a true result leaves the engine set to the device
	 * locale.
	 */
	public boolean canSpeakLocale() {
		boolean retVal = false;
		if( mTts != null ) {
			int nResult = mTts.setLanguage(Locale.getDefault());
			if (nResult != TextToSpeech.LANG_MISSING_DATA && nResult != TextToSpeech.LANG_NOT_SUPPORTED)
				retVal = true;
		}
		return retVal;
	}

	public boolean canSpeakLocale( Locale lo ) {
		boolean retVal = false;
		if( mTts != null ) {
			int nResult = mTts.setLanguage(lo);
			if (nResult != TextToSpeech.LANG_MISSING_DATA && nResult != TextToSpeech.LANG_NOT_SUPPORTED)
				retVal = true;
		}
		return retVal;
	}

	/**
	 * Speaks in the device's default locale.
	 */
	public static String doSpeech(String szMsg, boolean bFlush) {
		return doSpeech(szMsg, Locale.getDefault(), bFlush);
	}

	public static void stopSpeech() {
		if( mTts!=null && bText2Speech ) mTts.stop();
	}

	public static boolean isSpeaking() {
		return ( ( mTts!=null ) && mTts.isSpeaking() );
	}	

	public static void AddHelpMessage( String szMsg ) {
		stkStrHelp.add( szMsg );
	}

	/**
	 * Each call shows at most one queued message, and only while nothing is being spoken, so
	 * messages appear one after another.
	 */
	static void ShowHelpMessage() {
		if( !stkStrHelp.isEmpty() && !isSpeaking() ) {
			showBriefMsg( stkStrHelp.remove(0) );
		}
	}

	/**
	 * The engine's language is changed only when loc is not the same Locale object it reports; if
	 * that locale lacks data or support the text is returned unspoken.
	 */
	public static String doSpeech(String szMsg, Locale loc, boolean bFlush) {
		try {
			if (szMsg != null && mTts != null && bText2Speech) {
				if( loc != mTts.getLanguage() ) {
					int nResult = mTts.setLanguage(loc);
					if (nResult == TextToSpeech.LANG_MISSING_DATA || nResult == TextToSpeech.LANG_NOT_SUPPORTED)
						return szMsg;
				}
				// A repeat is skipped only if the same text is still playing; e.g. doSpeech("Go")
				// twice in a row speaks once, while "Go" after "Stop" is spoken even mid-speech.
				if (!mTts.isSpeaking() || !szMsg.equals(strSpeaking)) {
					mTts.speak(
							szMsg,
							bFlush ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD,
							null);
					strSpeaking = szMsg;
				}
			}
		} catch (Exception e) {
			Log.d("velnerel.lib", "TTS failed." + e.toString());
		}
		// Every path, including the catch, returns szMsg unchanged, so callers can wrap a message
		// in doSpeech and still use it.
		return szMsg;
	}

	/**
	 * Created as a field of the activity, so it is bound to the main thread's looper and every
	 * case may touch views.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case SHOW_SIMPLEDIALOG:
				{
					String strMsg = (String)msg.obj;
					// messages with a line break stay on screen longer
					Toast toast = Toast.makeText(getApplicationContext(), strMsg,
							strMsg.indexOf('\n') == -1 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}
				break;
			// msg.obj is the number appended to a tel: URI; ACTION_CALL dials at once instead of
			// opening the dialer.
			case CALL:
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+msg.obj));
				callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(callIntent);
				break;
			case EXIT:
				onBackPressed();
				break;
			// Opens the store app by its explicit component; if it is missing, startActivity
			// throws and a toast is shown instead.
			case GO_SKAFSEARCH:
				try {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
					intent.setAction("COLLAB_ACTION"); //Activity action
					intent.putExtra("com.skt.skaf.COL.URI", "SEARCH_ACTION/0/\uf9cd\ub348\uad79\ufffd\u317d\ub120".getBytes());
					intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"TStore\ufffd\ufffd\ufffd\ub304\ubd46\ufffd\ufffd\ufffd\uafa8\ub583\ufffd\ub348\ub58e.",
							Toast.LENGTH_LONG).show();
				}
				break;
			case GO_GOOGLESEARCH:
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("market://search?q=pub:VELNEREL"));
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "\u63f4\u0448\ufffd\uf9cd\ub349\ud3c6\ufffd\ufffd\ufffd\ub304\ubd46\ufffd\ufffd\ufffd\uafa8\ub583\ufffd\ub348\ub58e.", Toast.LENGTH_LONG).show();
				}
				break;
			// With no app handling market: URIs startActivity throws, and the catch shows a toast.
			case GO_GOOGLEDOWNLOAD:
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + msg.obj));
					startActivity(intent);
				} catch (Exception e) {		
					Toast.makeText(getApplicationContext(), "\u63f4\u0448\ufffd\uf9cd\ub349\ud3c6\ufffd\ufffd\ufffd\ub304\ubd46\ufffd\ufffd\ufffd\uafa8\ub583\ufffd\ub348\ub58e.", Toast.LENGTH_LONG).show();			
				}
				break;
			case GO_SKAFDOWNLOAD:
				try {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
					intent.setAction("COLLAB_ACTION"); //Activity action
					intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + msg.obj).getBytes()); //상품상세
					intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"TStore\ufffd\ufffd\ufffd\ub304\ubd46\ufffd\ufffd\ufffd\uafa8\ub583\ufffd\ub348\ub58e.",
							Toast.LENGTH_LONG).show();
				}
				break;

			case SHOW_DIALOG:  
				resMsg = (String)msg.obj;
				showDialog(MSDLG_onEvent);
				break;
			// A null text selects the bare spinner dialog, shown when arg1 is 1 and cancelled
			// otherwise; a text selects the MSDLG_onWAIT dialog, shown or removed on the same arg1
			// rule.
			case SHOW_WAITDIALOG:
				resMsg = (String)msg.obj;
				if( resMsg == null )
				{
					if( msg.arg1 == 1 ) {
						dlgProgress = TransparentProgressDialog.show(mContext);
					}
					else
					{
						dlgProgress.cancel();
					}
				}
				else
				{
					if( msg.arg1 == 1 ) showDialog(MSDLG_onWAIT);
					else removeDialog(MSDLG_onWAIT);
				}
				break;
			case SHOW_PURCHASEDIALOG:  
	 			Log.d("Test", "runBillService call!!" );
	 			runBillService(msg.obj);
				break;
			case SHOW_METAPS:  
				try{
					goMetapsOfferWall();
				}catch( Exception e ){}
				break;
			case SHOW_TAPJOY:  
				try{
					UseTapJoy();
				}catch( Exception e ){}
				break;
			case SHOW_BANNER:  
				try{
					startDirectTap();
				}catch( Exception e ){}
				break;
			case HIDE_BANNER:  
				try{
					hideDirectTap();
				}catch( Exception e ){}
				break;
			// A view that still has a parent is taken out of it first, as addView takes no child
			// with a parent.
			case ADD_VIEW:
				try {
					RelativeLayout rl = findViewById(R.id.view);
					View av = (View)msg.obj;
					
					View parent = (View) av.getParent();
					if ( parent != null){
						((ViewGroup)parent).removeView(av);
					}
					rl.addView(av);
				} catch (IllegalStateException e) {
					e.toString();
				}
				break; 
			// The view's parent is removed from the layout first, then the view itself.
			case DELETE_VIEW:
				try {
					RelativeLayout rd = findViewById(R.id.view);
					View dv = (View)msg.obj;
					
					View parent = (View) dv.getParent();
					if ( parent != null){
						rd.removeView(parent);
					}
					rd.removeView(dv);
				} catch (IllegalStateException e) {
					e.toString();
				}
				break;
			case SHOW_PROGRESS:
				findViewById (R.id.progressBar1).setVisibility(View.VISIBLE);
				break;
			case HIDE_PROGRESS:
				findViewById (R.id.progressBar1).setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Runs on every showDialog, unlike onCreateDialog, so a reused wait or event dialog shows the
	 * current resMsg; an empty resMsg shows the loading string instead.
	 */
	protected void onPrepareDialog( int id, Dialog dialog )
	{
		super.onPrepareDialog(id, dialog);

		switch( id )
		{
		case MSDLG_onWAIT:
			((ProgressDialog)dialog).setMessage("".equals(resMsg) ? 
					getString(R.string.ms_msg_Loading) : resMsg);
			break;
		case MSDLG_onEvent:
			((AlertDialog)dialog).setMessage(resMsg);
			break;
		}
	}

	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog;
		switch (id) {
		// Not cancelable: only the positive button (finish) or the negative one (no action)
		// dismiss it.
		case MSDLG_onQUIT:
			String[] strQuit = strLocaleQuit.split("\n");
			dialog = new AlertDialog.Builder(ArmActivity.this)
		    	.setIcon(R.drawable.app_icon_small)
		    	.setTitle(strQuit[0])
		    	.setMessage(strQuit[1])
		    	.setPositiveButton(strQuit[2],new DialogInterface.OnClickListener()
		    	{
		    		public void onClick(DialogInterface dialog, int whichButton)
		 			{
		    			ArmActivity.this.finish();
		    		}
		    	}).setCancelable(false)
		 		.setNegativeButton(strQuit[3],new DialogInterface.OnClickListener()
		        {
		    		public void onClick(DialogInterface dialog, int which)
		    		{  			
		    		}
		        })
				.create();
			break;
		// The message is fixed when the dialog is first built; onPrepareDialog does not update
		// this id, so a later resMsg is not shown in it.
		case MSDLG_onERROR:
			dialog = new AlertDialog.Builder(ArmActivity.this)
		    	.setTitle("System Alert")
		    	.setMessage(resMsg)
				.setPositiveButton("Quit",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						ArmActivity.this.finish();
					}
				})
		    	.create();
			break;
		// Indeterminate and not cancelable; the message comes from onPrepareDialog, so the wait
		// dialog can only be closed with removeDialog.
		case MSDLG_onWAIT:
			dialog = new ProgressDialog(this);
			((ProgressDialog)dialog).setIndeterminate(true);
			dialog.setCancelable(false);
			break;
		case MSDLG_onEvent:
			dialog = new AlertDialog.Builder(this)
		    	.setIcon(android.R.drawable.ic_dialog_info)
		    	.setTitle(getString(android.R.string.dialog_alert_title))
		    	.setMessage(resMsg)
		    	.setPositiveButton(getString(android.R.string.ok), null)
		    	.create();
			break;
		default:
			dialog = super.onCreateDialog(id); 
		}
		return dialog;
	}

	@SuppressLint("DefaultLocale")
	public static boolean isNamedProcessRunning(String processName ) {
		boolean isRunning = false;
		if (processName != null) {
			String uPN = processName.toUpperCase();
			ActivityManager manager = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				String uRPN = process.processName.toUpperCase();
				if (uPN.equals(uRPN) || uRPN.contains(uPN)) {
					isRunning = true;
					break;
				}
			}
		}
		return isRunning;
	}

	static boolean bRootedCheck = false;
	/**
	 * Written by both the background su thread and the file scan in isRooted.
	 */
	static boolean bRooted = false;
	public static String [] RootFilesPath = {
		"/system/bin/su",
		"/system/xbin/su",
		"/system/app/SuperUser.apk",
		"/data/data/com.noshufou.android.su"
	};
	/**
	 * Starts a thread that runs su and counts any exit value other than 255 as root, waits a fixed
	 * second, then scans RootFilesPath if that has not yet set bRooted. A failed exec leaves
	 * bRooted as it was, and a slow thread may still write it after this returns.
	 */
	public static boolean isRooted () {		
		 		
			{ Thread thread = new Thread() {
				public void run() {
					try {
						Process p = Runtime.getRuntime().exec("su");
						DataOutputStream os = new DataOutputStream(p.getOutputStream());
						os.writeBytes("echo \"Do I have root?\" >/system/sd/temporary.txt\n");
						os.writeBytes("exit\n");
						os.flush();
						try {
							p.waitFor();
							bRooted = p.exitValue() != 255;
						} catch (InterruptedException e) {
						}
					}
					catch (Exception e) {
					}
					super.run();
				}
	        };
	        thread.start();
	        
	        // 1 second check
	        try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	        
	        if ( !bRooted ) {
	        	bRooted = checkRootingFiles(RootFilesPath);
	        }
		}

	    return bRooted;
	}
	
	/**
	 * Returns true at the first path that exists as a regular file; a path that exists as a
	 * directory does not count.
	 */
	private static boolean checkRootingFiles(String[] filePaths) {
		boolean result = false;
		File file;
		for ( String path : filePaths ) {
			file = new File(path);
			if ( file != null && file.exists() && file.isFile() ) {
				result = true;
				break;
			}
			result = false;
		}
		
		return result;
	}


	/**
	 * A dialog with the TransparentDialog style that holds only a spinner; show builds, displays
	 * and returns it so the caller can cancel it later.
	 */
	static class TransparentProgressDialog extends Dialog {

		public static TransparentProgressDialog show(Context context) {
			TransparentProgressDialog dialog = new TransparentProgressDialog(context);
			ProgressBar pb = new ProgressBar(context);
			dialog.addContentView(pb, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.show();
			return dialog;
		}
		
		public TransparentProgressDialog(Context context) {
			super(context, R.style.TransparentDialog);
		}
		
	}
	
	/**
	 * Returns "" when no context is set yet, "not Found" if the package lookup fails, otherwise
	 * the versionName.
	 */
	public String getVersionName() {
		String result;
		PackageInfo pi;
		
		if ( mContext == null ) {
			result = "";
		} else {
			result = "not Found";
			try {			
				pi = mContext.getPackageManager().getPackageInfo( 
						mContext.getPackageName(), 0);
			} catch ( PackageManager.NameNotFoundException e ) {
				return result;
			}
			result = pi.versionName;
		}
		
		return result;
	}
	
	/**
	 * Same rules as getVersionName, but returns versionCode as a decimal string, e.g. 12 gives
	 * "12".
	 */
	public String getVersionCode() {
		String result;
		PackageInfo pi;
		
		if ( mContext == null ) {
			result = "";
		} else {
			result = "not Found";
			try {			
				pi = mContext.getPackageManager().getPackageInfo( 
						mContext.getPackageName(), 0 );
			} catch ( PackageManager.NameNotFoundException e ) {
				return result;
			}
			result = Integer.toString( pi.versionCode );
		}
		
		return result;
	}
	
	/**
	 * True when the package manager knows the package name; it needs mContext to be set.
	 */
	public static boolean isInstalledPackage(String strPackageName) {
		boolean isInstalledFlag = false;
		try {
			mContext.getPackageManager().getPackageInfo(strPackageName,
					0);
			isInstalledFlag = true;
		} catch (PackageManager.NameNotFoundException e) {
			isInstalledFlag = false;
		}
		return isInstalledFlag;
	}

}
