/*
 * Runs the game screen on Android: it starts the libgdx Game, plays a logo video, and talks to the
 * score service. onCreate loads saved progress if the "record" file exists, or otherwise grants 10
 * power, then schedules an alarm, initializes Game, and shows a SurfaceView. surfaceCreated starts
 * the logo video, and its completion swaps in the game view. Service replies come through the
 * CommitScoreListener callbacks; backUserInfo posts messages to mHandler, which shows the gift and
 * news dialogs on the UI thread. Handler codes 5 and 7 open the ranking list or request shop
 * items, whose reply backShopInfo shows in a dialog.
 */
package com.elvora.dog2c;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.elvora.dog2c.R;
import com.elvora.game.Game;
import com.elvora.game.service.AlarmReceiver;
import com.elvora.game.service.AppsPodGame;
import com.elvora.game.service.HStatistics;
import com.elvora.highscore.CommitScore;
import com.elvora.highscore.CommitScoreListener;
import com.elvora.highscore.RankingListShowActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class DogMain extends AndroidApplication implements OnCompletionListener, SurfaceHolder.Callback,CommitScoreListener,OnPreparedListener{  

	public static final boolean IS_DEBUG = false;
	/**
	 * Set in onCreate and used as the Context for dialogs and for statistics on exit.
	 */
	public static DogMain instance;
	private Notification mNotify;
	private NotificationManager mNotifyMgr;
	boolean bind;
	private String data;
	/**
	 * Records the last answer to the news dialog: 1 for YES, 0 for NO.
	 */
	public static int readNews;
	private WebView webView;
	private AlertDialog newsDialog;
	private AlertDialog giftDialog;
	private Game.Gift giftInfo;
	private Game.NewsInfo news;
	private CommitScore commitScore;
	public Handler mHandler;
	private Display currDisplay;
	private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private int videoWidth;
    private int videoHeight;

	String auid;
	String uid;
	String name;
	private Boolean booleanGift = true;
	public Boolean booleanNews = true;
	 private String file="record";
	private int newsNum = 0;
	public static String VERSION="Version 1.5";
	/**灵敏器*/
	public static SensorManager manager;
	public static Sensor acceleromoterSensor;
	public static AppsPodGame appsPodGame;
	private SurfaceHolder holder;
	private MediaPlayer player;
	private int vHeight;
	private int vWidth;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Replaces the default with "Version " plus the installed package's versionName when that
		// lookup succeeds.
		VERSION=getSoftwareVersion();
		giftInfo = new Game.Gift();
		news = new Game.NewsInfo();
		

				try
				{
					// If construction throws, the error is only printed and appsPodGame keeps its
					// previous value, which later CommitScore calls still receive.
					appsPodGame = new AppsPodGame(this);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
		// Schedules an AlarmReceiver broadcast 20*1000 ms = 20 seconds from now; onDestroy
		// schedules it again.
		setAlarmTime(this, 20*1000);
		instance=this;
		
		try{
			// The file is opened only to test that it exists; a FileNotFoundException marks a
			// first run and grants 10 extra power instead of loading.
			instance.openFileInput(file).close();
			// Game.loadBoolean is cleared before loading, so a later onCreate in the same process
			// does not reload the saved state.
			if(Game.loadBoolean){
				Game.loadBoolean=false;
				Game.loadPower();
				Game.load();}
		}
		catch(FileNotFoundException e){
			Game.power+=10;
			e.printStackTrace();
		}
		catch(IOException e){
			e.printStackTrace();
		}
		getWindow().setBackgroundDrawable(null); 
		//屏幕尺寸
		Game.SCREEN_W = getWindowManager().getDefaultDisplay().getWidth();
		Game.SCREEN_H = getWindowManager().getDefaultDisplay().getHeight();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//常亮;
		
		/**锁定横屏*/
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
		
		
		// Kept in static fields so game code can reach the accelerometer without this activity.
		manager=(SensorManager) instance.getSystemService(SENSOR_SERVICE);
			acceleromoterSensor=manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
						
		//初始化	
		initialize(new Game(), false);
		// The logo video plays over the game view until its completion puts the game view back.
		setContentView(R.layout.main);
		surfaceView = (SurfaceView) findViewById(R.id.vedio);
		surfaceHolder = surfaceView.getHolder();
		// Playback cannot start before the surface exists, so the video starts from surfaceCreated
		// rather than here.
		surfaceHolder.addCallback(this);
		
		 // Created inside onCreate on the main thread, so handleMessage runs on the UI thread even
		 // when service callbacks post from elsewhere. Code 1 shows the gift dialog, 2 the news
		 // dialog, 5 the ranking list, and 7 requests shop info.
		 mHandler = new Handler() {
             @Override
             public void handleMessage(Message msg) {
                     switch (msg.what) {
                     case 1:
                     	// Shows whatever backUserInfo last copied into giftInfo; only OK claims
                     	// the gift, and its result arrives in backTakeGift.
                     	giftDialog = new AlertDialog.Builder(instance)
                         .setTitle(giftInfo.getTitle())
                         .setMessage(giftInfo.getMessage())
                         .setNegativeButton("cancel",
                                         new DialogInterface.OnClickListener() {
                                                 public void onClick(DialogInterface dialog,int which) {
                                                 }
                                         })
                         .setPositiveButton("OK",
                                         new DialogInterface.OnClickListener() {
                                                 public void onClick(DialogInterface dialog,
                                                                 int which) {
                                                	 commitScore = new CommitScore(appsPodGame);
                     						        commitScore
                     						                .addCommitScoreListener(instance);
                     						        commitScore.takeGift(giftInfo.getGid(),
                     						                giftInfo.getNum(), giftInfo.getPid());
                                                 }
                                         }).show();

                     break;
             case 2:
                     // Either button reports the answer for this news id through takeNews, with 0
                     // for NO and 1 for YES, and stores the same value in readNews.
                     newsDialog = new AlertDialog.Builder(instance)
                                     .setTitle(news.getTitle())
                                     .setMessage(
                                                     news.getContent())
                                     .setNegativeButton(
                                                     "NO",
                                                     new DialogInterface.OnClickListener() {

                                                             public void onClick(
                                                                             DialogInterface dialog,
                                                                             int which) {
                                                            readNews=0;
                                                            commitScore = new CommitScore(appsPodGame);                     
              						commitScore.addCommitScoreListener(instance);
              						commitScore.takeNews(news.getNid(), 0);
                                                             }
                                                     })
                                     .setPositiveButton(
                                                     "YES",
                                                     new DialogInterface.OnClickListener() {
                                                             public void onClick(
                                                                             DialogInterface dialog,
                                                                             int which) {
                                                            	readNews=1;
                                                            	commitScore = new CommitScore(appsPodGame);
          						        commitScore.addCommitScoreListener(instance);
          						        commitScore.takeNews(news.getNid(), 1);
                                                             }

                                                     }).show();

             break;   
             case 5:
                     // Passes the shared appsPodGame to the ranking screen as an extra.
                     startActivity(new Intent(instance, RankingListShowActivity.class).putExtra("AppsPodGame", appsPodGame));
                     break;
             case 7:
                     // The reply arrives in backShopInfo.
                     commitScore = new CommitScore(appsPodGame);
                     commitScore.addCommitScoreListener(instance);
                     commitScore.getShopInfo();
                     break;
                     }
             }
     };
		// Reported once the handler exists: the answers post the gift and news dialogs through it.
				try
				{
					// Game.firstBoolean is cleared first so that newInstall is sent once; its
					// reply, backBound, starts the rest of the service exchange.
					if(Game.firstBoolean){
						Game.firstBoolean=false;
						commitScore=new CommitScore(appsPodGame);
				commitScore.addCommitScoreListener(this);
				commitScore.newInstall("");
					}
				}
				catch(Exception e){e.printStackTrace();}

	}
	
   
    /**
     * MediaPlayer.create returns null when the resource cannot be opened, and the call on it then
     * throws; surfaceCreated catches that and logs it. setDisplay needs the surface, which is why
     * only surfaceCreated calls this method.
     */
    private void playVideo() throws IllegalArgumentException,
            IllegalStateException, IOException {
    	mediaPlayer=MediaPlayer.create(this, R.raw.logo);
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.start();
        Log.v("mplayer", ">>>play video");
}


	/**
	 * Vibrates for 100 ms.
	 */
	public void vibrate() throws Throwable {
		Vibrator myVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		myVibrator.vibrate(100);
	}	
	
	/**
	 * Builds the same dialog for any id. Its buy button opens this package's store page, and quit
	 * finishes the activity.
	 */
	@Override
	protected Dialog onCreateDialog(int id) { 
		return new AlertDialog.Builder(this)
			.setTitle(R.string.lvl_info1)
			.setMessage(R.string.lvl_info2)
			.setPositiveButton(R.string.buy,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {				     
                     Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id="+DogMain.this.getPackageName()));
                     startActivity(i);         
				}
			})
			.setNegativeButton(R.string.quit,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					DogMain.this.finish();
				}
			})
			.create();
	}
	
	
	
	@Override
	protected void onDestroy() {
		// Reschedules the 20-second alarm and saves the game before the base class tears down.
		setAlarmTime(this, 20*1000);		
		Game.save();
		super.onDestroy();
	}

	protected void onStart() {
		super.onStart();	
	}
	protected void onResume() {
		super.onResume();
		
	}
	protected void onPause() {		
		super.onPause();		
	}
	protected void onStop() {
		super.onStop();
				
	}
	/**
	 * Falls back to the built-in string when the package lookup fails.
	 */
	public String getSoftwareVersion()
	{
		String versionname="Version 1.55";
		try {
			//获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(),0);
			versionname="Version "+packInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) 
			{
			Log.e("error","Package name not found", e);
			}
			 return versionname;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back exits only when Game.game_status is 0: it finishes, disposes the game, records an
		// exit event and kills the process. In any other status Back is consumed and does nothing
		// here.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:		
			if (Game.game_status == 0) {				
				finish();					
				Game.instance.dispose();
				if(DogMain.instance!=null){
					HStatistics.getInstance(DogMain.instance).addViewHistoryByName("/sys/exit" , true);}
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
			}
			return true;
		// These keys are consumed so that the base class never handles them.
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_CALL:	
		case KeyEvent.KEYCODE_STAR:
		case KeyEvent.KEYCODE_SYM:
		case KeyEvent.KEYCODE_MENU:
			return true;		
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * timeInMillis is a delay in milliseconds from now, counted on the elapsed-realtime clock.
	 * Each call schedules a broadcast to AlarmReceiver.
	 */
	private  void  setAlarmTime(Context context, long timeInMillis)
	{
		AlarmManager am =(AlarmManager)  context.getSystemService(ALARM_SERVICE);
		Intent intent =  new Intent(DogMain. this,AlarmReceiver. class);
		// FLAG_CANCEL_CURRENT cancels an earlier PendingIntent for the same receiver and request
		// code 0 and replaces it, so only the newest alarm stays armed.
		PendingIntent sender = PendingIntent.getBroadcast( this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// The time is counted on the elapsed-realtime clock, and the alarm wakes the device when
		// it fires.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeInMillis, sender);
	}


	@Override
	public void onCompletion(MediaPlayer player) {
		// Replaces the video layout with libgdx's game view once the logo finishes.
		setContentView(graphics.getView(), createLayoutParams());
		 DogMain.this.getApplication();
	}
	@Override
	public void onPrepared(MediaPlayer player) {
		 // Reads the size from the mediaPlayer field, not from the player argument; both refer to
		 // the same player only after playVideo has run.
		 videoWidth = mediaPlayer.getVideoWidth();
	        videoHeight = mediaPlayer.getVideoHeight();

	        // A zero width or height skips both the resize and the start.
	        if (videoHeight != 0 && videoWidth != 0) {
	        	surfaceHolder.setFixedSize(videoWidth, videoHeight);
	        	mediaPlayer.start();
            
	        }
			
	}	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.v("mplayer", ">>>surface changed");	
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		 try {
	            playVideo();
	        } catch (Exception e) {
	            Log.e("mplayer", ">>>error", e);
	        }
 
	        Log.v("mplayer", ">>>surface created");
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		 Log.v("mplayer", ">>>surface destroyed");
	}
	 
@Override
public void backRank(int rank, String msg, int result) {
	
	
}
/**
 * msg carries the auid. Storing it on appsPodGame before gameInitialize lets the new request use
 * it.
 */
@Override
public void backBound(String msg) {
	auid = msg;
	
	appsPodGame.setAuid(auid);
	commitScore = new CommitScore(appsPodGame);
	commitScore.addCommitScoreListener(this);
	commitScore.gameInitialize();
	
}

@Override
public void backUserInfo(AppsPodGame appsPod, Game.NewsInfo curNews,Game.Gift gift, ArrayList<Game.Resource> resources) {

	// bind is copied to appsPodGame only when true, so an earlier true is never reset here.
	uid = appsPod.getUid();
	bind=appsPod.isBind();
	name=appsPod.getName();
	appsPodGame.setUid(uid);
	if(bind){
		appsPodGame.setBind(bind);
	}
appsPodGame.setName(name);

// The gift fields are copied into the long-lived giftInfo, because the dialog and backTakeGift
// read giftInfo later. Posting message 1 moves the dialog onto the UI thread.
if(gift != null){
 giftInfo.setNum(gift.getNum());
 giftInfo.setMessage(gift.getMessage());
 giftInfo.setGid(gift.getGid());
 giftInfo.setPid(gift.getPid());
 giftInfo.setTitle(gift.getTitle());
	//打开一个弹出层.  
		 Message msg = mHandler.obtainMessage();  
         msg.what = 1;  
         mHandler.sendMessage(msg);                        	                  	 
 }
//获取最新的新闻  
 
	 
  if(curNews != null){
	  news.setTitle(curNews.getTitle());
	  news.setContent(curNews.getContent());
	  news.setNid(curNews.getNid());
	  news.setUrl(curNews.getUrl());
	  news.setNewsPopup(curNews.getNewsPopup());
		
		 Message msg = mHandler.obtainMessage();  
         msg.what = 2;  
         mHandler.sendMessage(msg);                     
  	  }
		
}

@Override
public void backShopInfo(final ArrayList<Game.PropInfo> shopInfo) {
	// The props come from the service's thread; the dialog is shown on the UI thread, and closing
	// it returns the game to the main menu.
	runOnUiThread(new Runnable() {
		public void run() {
			// Each prop becomes one line of the form "title: desc (price)".
			StringBuilder props = new StringBuilder();
			for (Game.PropInfo p : shopInfo)
				props.append(p.getTitle()).append(": ").append(p.getDesc()).append(" (").append(p.getPrice()).append(")\n");
			new AlertDialog.Builder(instance).setTitle(R.string.shop_title).setMessage(props)
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							// Closing the dialog in any way sets the game status to 0.
							Game.instance.setGameStatus(0);
						}
					}).setPositiveButton("OK", null).show();
		}
	});
}

@Override
public void backTakeGift(String msg, int result) {
	
Log.i("mytest", "backTakeGift::"+msg);
	
	// Only result 200 credits the gift, adding giftInfo's count to Game.power; any other result
	// changes nothing.
	if(200 == result){
		
		Game.power += giftInfo.getNum();
		
	}
	
}
/**
 * Enables JavaScript, keeps navigation inside the WebView, makes the background transparent, and
 * asks for focus on touch while still letting the touch pass on.
 */
private void setWebview(WebView wView){
	 WebSettings settings= wView.getSettings();
	 settings.setJavaScriptEnabled(true);
	 wView.setWebViewClient(new WebViewClient());
	 //设置为透明
	 wView.setBackgroundColor(Color.TRANSPARENT);
	 wView.setOnTouchListener(new View.OnTouchListener() 
		{
			public boolean onTouch(View v, MotionEvent event) 
			{
				wView.requestFocus();
				return false;
				
			}
		});
	 //按现在的尺寸来缩放
	 DisplayMetrics dm = new DisplayMetrics();
	 this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	 int width = dm.widthPixels; 
	 // The scale grows with screen width; for example, a width of 1280 gives 1280*127/1280 = 127.
	 int scale=width*127/1280;
	 webView.setInitialScale(scale);
/*------------去除网页默认的滚动条-----------*/
	 webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

	 webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
/*------------js和andriod的交互-----------*/
/*第一个参数为 把RunOnJS的实例对象传递到JS里面去，    
第二个参数为在JS里面调用RunOnJS的实例化对象的时候，所需要用的Key名字*/
	 webView.addJavascriptInterface(new RunOnJS(), "testaaa");
}
public void showNofity(){

	 // 定义Notification的各种属性  

	        mNotify = new Notification( R.drawable.icon,"notify",

	                        System.currentTimeMillis());

	       // FLAG_AUTO_CANCEL and FLAG_ONGOING_EVENT are both set on the notification.
	       mNotify.flags=Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;

	 Intent intent = new Intent();
	
	 // The PendingIntent wraps an Intent with no target.
	 PendingIntent pendingIntent =PendingIntent.getActivity(this, 0, intent, 0);

	 //定义要显示的内容         

	 mNotify.setLatestEventInfo(this,"title", "content", pendingIntent);

	 NotificationManager mNotifyMgr = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);

	        // Posting again with the same id replaces the earlier notification.
	        mNotifyMgr.notify(99999, mNotify);
}
/*供网页脚本调用的空接口对象*/ 
class RunOnJS {
    public  void  runOnAndroidJS(String ss)   {
    }

	 }

}
