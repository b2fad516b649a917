/*
 * Shows online leaderboard pages for one game level in a WebView and lets an unnamed player
 * register a user name. The three rank buttons and the level spinner call getMyRank, get24Rank or
 * getAllRank. Each of these runs getType, which sets the level code and the local score array,
 * then loads a URL built from the data query string assembled in onCreate. Registration posts the
 * form on a worker thread in resNewUser, stores the returned name and uid on the shared
 * DogMain.appsPodGame, and reports back through mHandler, which updates the views on the main
 * thread and saves the name. The static state field records the last view chosen, so changing the
 * level in the spinner reloads that same view.
 */
package com.elvora.highscore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.utils.Xml;
import com.elvora.dog2c.DogMain;
import com.elvora.dog2c.R;
import com.elvora.game.Game;
import com.elvora.game.service.AppsPodGame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

/**
 * Acts as its own click listener for all five buttons; onClick tells them apart by view id.
 */
public class RankingListShowActivity extends Activity implements View.OnClickListener{
	
	private ImageButton myRankbutton;		/**  我的排名按钮 */
	private ImageButton rank24Button;
	private ImageButton allRankButton;
	private ImageButton backRankButton;
	/**
	 * Base URL for all three views; the two list views append their query with GET, while the
	 * player's own view posts to it.
	 */
	private String myScoreRankingPath = "http://"+Game.host+"/api/apps/scores2";			/**  我的排名路径 */
	private String resNewUserPath = "http://"+Game.host+"/api/user/reg/";	/**注册路径**/
	private WebView rankWebView;				/**  排名网页 */
	private ImageButton resButton;
	/**
	 * data holds the device and app fields as a query string built once in onCreate; type holds
	 * the level code last returned by getType.
	 */
	private String data,type;						/**  拼接的参数 */
	/**
	 * Score array sent with the player's own ranking; getType replaces it with the row for the
	 * selected level.
	 */
	private int[]	scores;
	private Spinner spinnerType;			/**  选择关卡的下拉列表 */
	/**
	 * Static, so it outlives this activity; it starts at 0, and the onCreate call to getAllRank
	 * sets it to 3.
	 */
	private static int state = 0;			/**  1：我的排名，2：24排名，3：总排名 */
	private AlertDialog dialog;
	private AlertDialog resNewDialog;
	private TextView textViewHI;
	private static final String nameFile = "record3";
	/**
	 * Static user name shared by loadName, saveName and the handler; it stays null until a file
	 * read or a registration succeeds.
	 */
	public static String name=null;
	private AppsPodGame appsPodGame;
	
	/**
	 * Created at the end of onCreate on the main thread, so messages sent from the registration
	 * thread run here. what 1 means registration succeeded; what 2 shows a toast whose string
	 * resource id is in arg1.
	 */
	public Handler mHandler;
	
	public RankingListShowActivity(){
		
	}
	
	/**
	 * The fields set here are overwritten in onCreate by the intent extra when an intent is
	 * present.
	 */
	public RankingListShowActivity(AppsPodGame appsPodGame,int[]	scores){
		this.appsPodGame = appsPodGame;
		this.scores = scores;
	}
	
	public int[] getScores() {
		return scores;
	}

	public void setScores(int[] scores) {
		this.scores = scores;
	}

	public AppsPodGame getAppsPodGame() {
		return appsPodGame;
	}

	public void setAppsPodGame(AppsPodGame appsPodGame) {
		this.appsPodGame = appsPodGame;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.rankinglistshow);	
		textViewHI = (TextView) findViewById(R.id.hiTestView);
		myRankbutton = (ImageButton) findViewById(R.id.MyRankShow);
		myRankbutton.setOnClickListener(this);
		rank24Button = (ImageButton) findViewById(R.id.Rank24Show);
		rank24Button.setOnClickListener(this);
		allRankButton = (ImageButton) findViewById(R.id.allRankShow);
		allRankButton.setOnClickListener(this);
		rankWebView = (WebView) findViewById(R.id.webView1);
		backRankButton = (ImageButton) findViewById(R.id.backButton);
		backRankButton.setOnClickListener(this);
		resButton = (ImageButton) findViewById(R.id.resButton);
		resButton.setOnClickListener(this);
		rankWebView.requestFocus();
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setWebview(rankWebView);
		Intent intent = getIntent();
		if(intent != null){
			// The intent extra under the key "AppsPodGame" supplies the object every request reads
			// its fields from.
			this.appsPodGame = (AppsPodGame) intent.getSerializableExtra("AppsPodGame");
		}
		loadName();
		// The greeting reads the name on the shared DogMain.appsPodGame, not the static name just
		// loaded; an empty name counts the same as null.
		if(DogMain.appsPodGame.getName() !=null && !"".equals(DogMain.appsPodGame.getName())){
			textViewHI.setVisibility(View.VISIBLE);
			textViewHI.setText("HI,"+DogMain.appsPodGame.getName());
			resButton.setVisibility(View.GONE);
		}else{
			/**注册用户*/
			textViewHI.setVisibility(View.GONE);
			resButton.setVisibility(View.VISIBLE);
		}
		// Fields are joined in this fixed order with no leading '&', so each caller adds the
		// separator it needs.
		data = "Uid=" +appsPodGame.getUid() 
			+ "&Auid=" +appsPodGame.getAuid() 
			+ "&Mid=" + appsPodGame.getMid() 
			+ "&AppId=" + appsPodGame.getAppId() 
			+ "&Ct=" + appsPodGame.getCt() 
			+ "&Model=" +appsPodGame.getModel() 
			+ "&Ver=" + appsPodGame.getVer() 
			+ "&Os=" + appsPodGame.getOs() 
			+ "&Cs=" + appsPodGame.getCs() 
			+ "&Lang=" + appsPodGame.getLang() 
			+ "&Ctry=" + appsPodGame.getCtry();
		spinnerType = (Spinner) findViewById(R.id.spinner1);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.type,R.layout.myrankspinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerType.setAdapter(adapter);
		// Registered before the first load, so a later level change reloads whichever view state
		// names.
		spinnerType.setOnItemSelectedListener(new TypeListener());
		getAllRank();

		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// After a successful registration, the register button is swapped for the
				// greeting, and the name is copied into the static field and written to the file.
				case 1:
					/**设置注册消失**/
					resButton.setVisibility(View.GONE);
					textViewHI.setText("HI,"+DogMain.appsPodGame.getName());
					textViewHI.setVisibility(View.VISIBLE);
					
					name= DogMain.appsPodGame.getName();
					saveName();
					break;
				case 2:
					// The 3000 passed as the duration is forwarded as given.
					Toast.makeText(RankingListShowActivity.this, getString(msg.arg1), 3000).show();
					break;
				default:
					break;
				}
			}
		};
		
	}

	@Override
	protected void onDestroy() {
		// Writes only when a name was loaded or registered, so nothing is written for a player who
		// never had a name.
		if(name != null){
			saveName();
		}
		super.onDestroy();
	}
	
	/**
	 * Reads one string in DataInput's modified UTF-8 from the app's private file through
	 * DogMain.instance, which lets it run without an activity. Any failure, such as the file not
	 * existing on first run, is printed and leaves name unchanged.
	 */
	public static void loadName(){
		try {
			FileInputStream fis = DogMain.instance.openFileInput(nameFile);
		    DataInputStream dis = new DataInputStream(fis);
		    name = dis.readUTF();
		    Log.i("mytest","loadName:::"+name);
		    dis.close();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Overwrites the private file with the current name in the format loadName reads. IO errors
	 * are only logged, and the finally block closes the stream whether or not the write succeeded.
	 */
	public static void saveName(){
		DataOutputStream dos = null;
		try {
			FileOutputStream fos = DogMain.instance.openFileOutput(nameFile,MODE_PRIVATE);
				dos = new DataOutputStream(fos);
				Log.i("mytest","saveName:::"+name);
				dos.writeUTF(name);
		}catch(IOException e) {
			Log.i("mytest","saveName:::"+e.getMessage());
		}finally{
			try {
				if(dos != null){
					dos.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	public void onClick(View v) {
		switch(v.getId()){
		// Each rank button loads its view and marks itself with difficult_02 while the other two
		// get difficult_01.
		case R.id.MyRankShow:
			getMyRank();
			myRankbutton.setBackgroundResource(R.drawable.difficult_02);
			rank24Button.setBackgroundResource(R.drawable.difficult_01);
			allRankButton.setBackgroundResource(R.drawable.difficult_01);
			break;
		case R.id.Rank24Show:
			get24Rank();
			myRankbutton.setBackgroundResource(R.drawable.difficult_01);
			rank24Button.setBackgroundResource(R.drawable.difficult_02);
			allRankButton.setBackgroundResource(R.drawable.difficult_01);
			break;
		case R.id.allRankShow:
			getAllRank();
			myRankbutton.setBackgroundResource(R.drawable.difficult_01);
			rank24Button.setBackgroundResource(R.drawable.difficult_01);
			allRankButton.setBackgroundResource(R.drawable.difficult_02);
			break;
		case R.id.backButton:
			// Sets game status 0 before closing; the back key does the same in onKeyDown.
			Game.instance.setGameStatus(0);
			finish();
			break;
		case R.id.resButton:
			View view = LayoutInflater.from(this).inflate(R.layout.resnewdialogview, null);
			final EditText nameEditText = (EditText) view.findViewById(R.id.userNameEditText);
			final EditText passWordEditText = (EditText) view.findViewById(R.id.userPassWord);
			
			resNewDialog = new AlertDialog.Builder(this)
			.setTitle("").setView(view).setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String userName = nameEditText.getText().toString();
					String userPassWord = passWordEditText.getText().toString();
					// If either field is empty, a toast is shown and nothing is sent.
					if(userName == null || "".equals(userName) || userPassWord == null || "".equals(userPassWord)){
						Toast.makeText(RankingListShowActivity.this, getString(R.string.regPrompt), 3000).show();
					}else{
						// The request runs on its own thread because Android rejects network calls
						// on the main thread; the result comes back through mHandler.
						new Thread() {
							@Override
							public void run() {
								resNewUser(userName,userPassWord);
							}
						}.start();
					}
					
				}
			}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).show();
			break;
		}
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Game.instance.setGameStatus(0);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Applies the WebView settings again when the activity pauses.
		setWebview(rankWebView);
	}

	/**
	 * 设置WebView的状态以及点击屏幕外拿到它的焦点
	 */
	private void setWebview(final WebView webView) {
		// JavaScript is enabled for the rank pages, and a plain WebViewClient keeps link
		// navigation inside this view.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Taking focus on touch lets fields inside the page receive key input; returning
				// false leaves the touch for the WebView to handle.
				webView.requestFocus();
				return false;
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		// The scale follows the screen width in integer math: a 1280-pixel width gives 127, and an
		// 800-pixel width gives 800*127/1280 = 79.
		webView.setInitialScale(width * 127 / 1280);

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Overrides the style set on the line above, so scrollbars overlay inside the content.
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// The object is exposed to page scripts under the name "testaaa" only on API 17 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			webView.addJavascriptInterface(new RunOnJS(), "testaaa");
	}

	class RunOnJS {
		public void runOnAndroidJS(String str) {
			
		}
	}
	
	/**
	 * 点击我的排名按钮，获取我的排名
	 */
	private void getMyRank() {
		state = 1;
		// Called mainly so that getType sets scores for the selected level; this URL does not
		// include the level code.
		type = getType();
		StringBuilder str = new StringBuilder();
		str.append("&compare=1");
		// Adds one result parameter per score; for scores {120, 80} the suffix is
		// "&compare=1&result=120&result=80".
		for(int i=0;i<scores.length;i++){
			str.append("&result=");
			str.append(scores[i]);
		}
		Log.i("mytest", data.toString());
		// All parameters travel in the URL; the post body is null.
		rankWebView.postUrl(myScoreRankingPath +"?"+ data + str.toString(), null);
		// The client shows a waiting dialog when a page starts, after dismissing any earlier one,
		// and dismisses it when the page finishes; get24Rank and getAllRank install the same pair.
		rankWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (dialog != null)
					dialog.dismiss();
				View view1 = LayoutInflater.from(RankingListShowActivity.this).inflate(R.layout.waitforranking, null);

				dialog = new AlertDialog.Builder(RankingListShowActivity.this)
				.setTitle("Loading...").setView(view1).show();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 获取24小时排名
	 */
	private void get24Rank() {
		state = 2;
		type = getType();
		// day=1 selects the 24-hour list, while getAllRank sends day=0; for level "2-3" the query
		// begins "?compare=1&type=DOG2_023&day=1&Uid=".
		String myScoreRankingPath1 = myScoreRankingPath+"?compare=1&type="+type+"&day="+1+"&"+data;
		Log.i("mytest", myScoreRankingPath1);
		rankWebView.loadUrl(myScoreRankingPath1);
		rankWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (dialog != null)
					dialog.dismiss();
				View view1 = LayoutInflater.from(RankingListShowActivity.this).inflate(R.layout.waitforranking, null);
				dialog = new AlertDialog.Builder(RankingListShowActivity.this)
				.setTitle("请等待").setView(view1).show();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 获取所有排名
	 */
	private void getAllRank() {	
		state = 3;
		type = getType();
		String myScoreRankingPath2 = myScoreRankingPath+"?compare=1&type="+type+"&day="+0+"&"+data;
		Log.i("mytest", myScoreRankingPath2);
		rankWebView.loadUrl(myScoreRankingPath2);
		rankWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (dialog != null)
					dialog.dismiss();
				View view1 = LayoutInflater.from(RankingListShowActivity.this).inflate(R.layout.waitforranking, null);
				dialog = new AlertDialog.Builder(RankingListShowActivity.this)
				.setTitle("请等待").setView(view1).show();
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
			}
		});
		
	}
	
	private String getType() {
		// Maps a label "r-c" to the code DOG2_0rc and to score row (r-1)*4+(c-1); for example
		// "3-2" gives DOG2_032 and row 9. A null or unmatched label keeps the previous type and
		// scores, and type is null before the first match.
		String obj = (String) spinnerType.getItemAtPosition(spinnerType.getSelectedItemPosition());
		if(obj!=null){
			if("1-1".equals(obj)){
				type = "DOG2_011";
				scores = Game.Record.score[0];
			}else if("1-2".equals(obj)){
				type = "DOG2_012";
				scores = Game.Record.score[1];
			}else if("1-3".equals(obj)){
				type = "DOG2_013";
				scores = Game.Record.score[2];
			}else if("1-4".equals(obj)){
				type = "DOG2_014";
				scores = Game.Record.score[3];
			}else if("2-1".equals(obj)){
				type = "DOG2_021";
				scores = Game.Record.score[4];
			}else if("2-2".equals(obj)){
				type = "DOG2_022";
				scores = Game.Record.score[5];
			}else if("2-3".equals(obj)){
				type = "DOG2_023";
				scores = Game.Record.score[6];
			}else if("2-4".equals(obj)){
				type = "DOG2_024";
				scores = Game.Record.score[7];
			}else if("3-1".equals(obj)){
				type = "DOG2_031";
				scores = Game.Record.score[8];
			}else if("3-2".equals(obj)){
				type = "DOG2_032";
				scores = Game.Record.score[9];
			}else if("3-3".equals(obj)){
				type = "DOG2_033";
				scores = Game.Record.score[10];
			}else if("3-4".equals(obj)){
				type = "DOG2_034";
				scores = Game.Record.score[11];
			}else if("4-1".equals(obj)){
				type = "DOG2_041";
				scores = Game.Record.score[12];
			}else if("4-2".equals(obj)){
				type = "DOG2_042";
				scores = Game.Record.score[13];
			}else if("4-3".equals(obj)){
				type = "DOG2_043";
				scores = Game.Record.score[14];
			}else if("4-4".equals(obj)){
				type = "DOG2_044";
				scores = Game.Record.score[15];
			}
		}
		return type;
	}
	/**
	 * 注册
	 */
	private void resNewUser(final String name,final String password) {
		try {	
			HttpURLConnection connection = null;
			// Both values are URL-encoded as UTF-8 to form the urlencoded body.
			String params = "name=" + URLEncoder.encode(name, "UTF-8") +"&pass="+ URLEncoder.encode(password, "UTF-8");
			connection = getConn(connection, resNewUserPath, "POST");
			// doOutput must be set before getOutputStream opens the connection; that is why the
			// two helpers run first.
			connection = sendPOSTRequest(connection);
			connection.getOutputStream().write(params.getBytes("UTF-8"));
			
			// Sends the request and blocks until the status line arrives.
			int responseCode = connection.getResponseCode();
			Log.i("mytest","resNewUser:   "+responseCode);
			if (responseCode < 400) {
				Xml xml = null;
				Xml.Element element = null;
				// The gzip header is checked because getConn advertises gzip; either way the body
				// is parsed as UTF-8 XML.
				if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
					xml = new Xml();
					element = xml.parse(new InputStreamReader(
							new GZIPInputStream(connection.getInputStream()),
							"utf8"));
				} else {
					
					xml = new Xml();
					element = xml.parse(new InputStreamReader(connection.getInputStream(),"utf8"));
				
				}
				// The username and uid children are stored on the shared game object before the
				// message is sent, so the handler can read the name from there.
				DogMain.appsPodGame.setName(element.getChildByName("username").getText());
				DogMain.appsPodGame.setUid(element.getChildByName("uid").getText());
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}else if(535 == responseCode){
				mHandler.obtainMessage(2, R.string.regPrompt535, 0).sendToTarget();
			}else if(543 == responseCode){
				mHandler.obtainMessage(2, R.string.regPrompt543, 0).sendToTarget();
			}else {
				mHandler.obtainMessage(2, R.string.regPrompt, 0).sendToTarget();
			}
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.obtainMessage(2, R.string.regPrompt, 0).sendToTarget();
		}
	}
	private HttpURLConnection sendPOSTRequest(HttpURLConnection conn) {
		conn.setDoOutput(true);
		// 因为这个是post请求,设立需要设置为true
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// 设置请求的头
		return conn;
	}
	/**
	 * The incoming conn value is replaced by a new connection. It sends the same appsPodGame
	 * fields that the query string uses, this time as request headers, and sets a 7-second connect
	 * timeout.
	 */
	private HttpURLConnection getConn(HttpURLConnection conn, String path, String requestMethod) throws Exception {
		URL mURL = new URL(path);
		conn = (HttpURLConnection) mURL.openConnection();
		conn.addRequestProperty("Uid", appsPodGame.getUid());
		conn.addRequestProperty("Auid", appsPodGame.getAuid());
		conn.addRequestProperty("AppId", appsPodGame.getAppId());
		conn.addRequestProperty("Mid", appsPodGame.getMid());
		conn.addRequestProperty("Ct", appsPodGame.getCt());
		conn.addRequestProperty("Model", appsPodGame.getModel());
		conn.addRequestProperty("Ver", appsPodGame.getVer());
		conn.addRequestProperty("Os", appsPodGame.getOs());
		conn.addRequestProperty("Cs", appsPodGame.getCs());
		conn.addRequestProperty("Lang", appsPodGame.getLang());
		conn.addRequestProperty("Ctry", appsPodGame.getCtry());
		conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
		conn.setConnectTimeout(7 * 1000);

		conn.setRequestMethod(requestMethod);

		return conn;
	}
	
	/**
	 * On a level change, reloads the view recorded in state; when state is 0, nothing is loaded.
	 */
	public class TypeListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			
			Log.i("mytest", "state:"+state+"aaaaaaaaaaaaaaaa");
			
			switch (state) {
				case 1:{
					Log.i("mytest",state+"");
					getMyRank();
					break;
				}case 2:{
					Log.i("mytest",state+"");
					get24Rank();
					break;
				}case 3:
					Log.i("mytest",state+"");
					getAllRank();
					break;
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		
		}
		
	}
	
}
