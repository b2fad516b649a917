/*
 * Runs the program's online calls (CommitScore, HConnection, HStatistics, the ranking activity and
 * DogMain's dialogs) against the local game server and checks the results against that server's
 * properties file. Answers arrive off the test thread and through the main looper, so checks go
 * through await, which idles the Robolectric main looper until its condition holds. Tests that
 * point Game.host at a missing path, a closed port or their own socket restore it afterwards; most
 * do so in a finally block.
 */
package com.elvora.highscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.elvora.dog2c.DogMain;
import com.elvora.dog2c.Launcher;
import com.elvora.dog2c.R;
import com.elvora.game.Game;
import com.elvora.game.service.AppsPodGame;
import com.elvora.game.service.HConnection;
import com.elvora.game.service.HRequest;
import com.elvora.game.service.HResponse;
import com.elvora.game.service.HStatistics;
import com.elvora.game.service.Md5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Jobs 6-9 and the score: the program's own calls against the game-server stand-in Launcher starts. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

	/** What the server's answers bring back to a listener. */
	static class Heard implements CommitScoreListener {
		/**
		 * These fields are volatile because they may be set from a thread other than the one
		 * polling them in await.
		 */
		volatile boolean info;
		volatile int rank, num;
		/**
		 * news and gift are null when the init answer offers none. The gift test relies on this to
		 * see that a gift was taken and the news read.
		 */
		Game.NewsInfo news;
		Game.Gift gift;

		public void backBound(String auid) {
		}

		/**
		 * commit uses num as its done signal, so an answer carrying num 0 would make its wait
		 * fail.
		 */
		public void backRank(int ranking, String msg, int num) {
			rank = ranking;
			this.num = num;
		}

		public void backUserInfo(AppsPodGame a, Game.NewsInfo news, Game.Gift gift, ArrayList<Game.Resource> res) {
			this.news = news;
			this.gift = gift;
			info = true;
		}

		public void backShopInfo(ArrayList<Game.PropInfo> props) {
		}

		public void backTakeGift(String msg, int code) {
		}
	}

	/** Idles the main looper until c holds, for at most 10 s. */
	static void await(BooleanSupplier c) {
		// 500 rounds of 20 ms make about 10 s. Each round idles the main looper so posted
		// callbacks can run.
		for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		// A last idle runs before the assert, so a condition met during the final sleep still
		// passes, and a timeout ends in an assertion failure rather than a hang.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(c.getAsBoolean());
	}

	/** The server's data file. */
	static Properties data() throws Exception {
		Properties p = new Properties();
		// The path is relative, so the tests must run from the project root.
		try (FileInputStream in = new FileInputStream("stubs/server/gameserver.properties")) {
			p.load(in);
		}
		return p;
	}

	static AlertDialog dialog(CharSequence title) {
		// Only AlertDialogs that are showing and match the title count. A null result means not
		// shown yet.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing() && title.equals(shadowOf((AlertDialog) d).getTitle()))
				return (AlertDialog) d;
		return null;
	}

	/** A new install: DogMain starts, reports it, and the init's gift and news dialogs show. */
	static void online() throws Exception {
		Properties p = data();
		// Dismissing earlier dialogs makes a second online() in the same test wait for the new
		// install's own gift and news dialogs.
		for (Dialog d : ShadowDialog.getShownDialogs())
			d.dismiss();
		// firstBoolean marks a new install, so start reports it.
		Game.firstBoolean = true;
		Launcher.start();
		await(() -> dialog(p.getProperty("gift.1.title")) != null && dialog(p.getProperty("news.1.title")) != null);
	}

	static Heard init() {
		Heard h = new Heard();
		CommitScore c = new CommitScore(DogMain.appsPodGame);
		// The listener is added before gameInitialize, so the answer has somewhere to go.
		c.addCommitScoreListener(h);
		c.gameInitialize();
		await(() -> h.info);
		return h;
	}

	static Heard commit(int score) {
		Heard h = new Heard();
		// Each call commits the given score for the same level id.
		new CommitScore(h).commit(score, "DOG2_041", 1, 60, 0, 0, 0);
		await(() -> h.num > 0);
		return h;
	}

	/** Fills the register dialog and confirms it. */
	static void confirm(RankingListShowActivity r, String name, String pass) {
		// resButton opens the register dialog, which is then the latest AlertDialog.
		r.findViewById(R.id.resButton).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.userNameEditText)).setText(name);
		((EditText) d.findViewById(R.id.userPassWord)).setText(pass);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets what the positive button posted to the main looper run before confirm
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Registers and waits for the answer: a prompt, or the name greeted. */
	static void register(RankingListShowActivity r, String name, String pass) {
		// The toast count is read before confirming, so either a new toast (a refusal) or the
		// greeting ends the wait.
		int toasts = ShadowToast.shownToastCount();
		TextView hi = (TextView) r.findViewById(R.id.hiTestView);
		confirm(r, name, pass);
		await(() -> ShadowToast.shownToastCount() > toasts || ("HI," + name).equals(hi.getText().toString()));
	}

	/** Message 5 opens the ranking with the AppsPodGame extra. */
	static RankingListShowActivity ranking() {
		// Drains earlier started activities, so the next one read is the one message 5 starts.
		while (shadowOf(DogMain.instance).getNextStartedActivity() != null)
			;
		DogMain.instance.mHandler.sendEmptyMessage(5);
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(DogMain.instance).getNextStartedActivity();
		assertEquals(RankingListShowActivity.class.getName(), i.getComponent().getClassName());
		assertNotNull(i.getSerializableExtra("AppsPodGame"));
		return Robolectric.buildActivity(RankingListShowActivity.class, i).setup().get();
	}

	@Test
	public void installFallsBackOfflineAndTakesTheServersAuidOnline() {
		// With firstBoolean false, start does not report an install, and the test calls newInstall
		// itself.
		Game.firstBoolean = false;
		Launcher.start();
		String host = Game.host;
		AppsPodGame app = DogMain.appsPodGame;
		// A 404 answer makes newInstall fall back to an offline auid starting with "_".
		Game.host = host + "/missing"; // the server answers 404
		new CommitScore(app).newInstall("");
		await(() -> app.getAuid().startsWith("_"));
		// The auid is cleared so the second fallback is seen afresh.
		app.setAuid("");
		// Port 1 refuses the connection, which must give the same fallback.
		Game.host = "127.0.0.1:1";
		new CommitScore(app).newInstall("");
		await(() -> app.getAuid().startsWith("_"));
		// The offline auid is "_" followed by the MD5 of the mid.
		assertEquals("_" + Md5.MD5(app.getMid()), app.getAuid());
		Game.host = host;
		Heard h = new Heard();
		new CommitScore(h).gameInitialize();
		await(() -> h.info);
		// With the host restored and an init answered, a new install takes the server's auid,
		// which starts with "a".
		CommitScore c = new CommitScore(app);
		c.addCommitScoreListener(DogMain.instance);
		c.newInstall("");
		await(() -> app.getAuid().startsWith("a"));
	}

	@Test
	public void giftOkAddsItsNumOnceAndNewsYesIsRecorded() throws Exception {
		Properties p = data();
		online();
		int power = Game.power;
		// Yes on the news dialog records readNews as 1.
		dialog(p.getProperty("news.1.title")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, DogMain.readNews);
		dialog(p.getProperty("gift.1.title")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		int num = Integer.parseInt(p.getProperty("gift.1.num"));
		// OK on the gift dialog adds gift.1.num to power.
		await(() -> Game.power == power + num);
		// the next init offers neither the taken gift nor the read news
		await(() -> {
			// Each poll runs a full init, itself awaited, so the outer wait retries until an init
			// offers neither item.
			Heard h = init();
			return h.news == null && h.gift == null;
		});
		// Power is unchanged after the inits, so the gift was added only once.
		assertEquals(power + num, Game.power);
	}

	@Test
	public void committedResultIsRankedAndABetterOneRanksHigher() throws Exception {
		online();
		// The commits run in the order 300, 100, 400. The lower score ranks below, the higher
		// ranks above, and num grows by one per commit.
		Heard h300 = commit(300), h100 = commit(100), h400 = commit(400);
		assertTrue(h300.rank >= 1 && h100.rank > h300.rank && h400.rank < h100.rank);
		assertEquals(h300.num + 2, h400.num);
	}

	@Test
	public void rankingRegistersAndGoesBack() throws Exception {
		online();
		RankingListShowActivity r = ranking();
		register(r, "Rex", "secret");
		TextView hi = (TextView) r.findViewById(R.id.hiTestView);
		assertEquals("HI,Rex", hi.getText().toString());
		// A second online() acts as a new install, so the greeting is hidden.
		online(); // another player, on a new install
		r = ranking();
		hi = (TextView) r.findViewById(R.id.hiTestView);
		assertEquals(View.GONE, hi.getVisibility());
		// An empty name and password give the regPrompt toast.
		register(r, "", "");
		assertEquals(r.getString(R.string.regPrompt), ShadowToast.getTextOfLatestToast());
		register(r, "Rex", "secret");
		// A name already registered gives regPrompt535.
		assertEquals(r.getString(R.string.regPrompt535), ShadowToast.getTextOfLatestToast());
		register(r, "Max", "secret");
		assertEquals("HI,Max", hi.getText().toString());
		assertEquals(View.VISIBLE, hi.getVisibility());
		// Status 19 is set first. Back in the ranking activity then returns the status to 0 and
		// finishes the activity.
		Game.instance.setGameStatus(19);
		r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, Game.game_status);
		assertTrue(r.isFinishing());
	}

	@Test
	public void registrationLeavesTheUiThreadAndPostsThePassword() throws Exception {
		online();
		String host = Game.host;
		// A socket with backlog 1 on a free loopback port, with Game.host pointed at it, sends the
		// register request to this test's thread.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			Game.host = "127.0.0.1:" + s.getLocalPort();
			RankingListShowActivity r = ranking();
			// a redirect starts two pages before one finishes
			WebView w = (WebView) r.findViewById(R.id.webView1);
			WebViewClient client = shadowOf(w).getWebViewClient();
			// Two page starts and one finish must leave no progress dialog with that title
			// showing.
			client.onPageStarted(w, "a", null);
			client.onPageStarted(w, "b", null);
			client.onPageFinished(w, "b");
			assertNull(dialog("请等待"));
			CountDownLatch clicked = new CountDownLatch(1);
			StringBuilder got = new StringBuilder();
			// The thread reads header lines up to the blank line, keeping Content-Length, then
			// reads that many body chars. ISO-8859-1 maps each byte to one char.
			Thread server = new Thread(() -> {
				try (Socket c = s.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "ISO-8859-1"));
					int length = 0;
					for (String l; !(l = in.readLine()).isEmpty(); got.append(l).append('\n'))
						length = l.toLowerCase().startsWith("content-length:") ? Integer.parseInt(l.substring(15).trim()) : length;
					for (int i = 0; i < length; i++)
						got.append((char) in.read());
					// the answer comes only once the confirm has returned
					if (clicked.await(5, TimeUnit.SECONDS)) {
						String xml = "<response><uid>u1</uid><username>Rex</username></response>";
						c.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + xml.length() + "\r\n\r\n" + xml).getBytes("ISO-8859-1"));
					} else
						s.close(); // no answer, and no retry taken
				} catch (Exception e) {
				}
			});
			server.start();
			// The server answers only after clicked is counted down, which happens once confirm
			// returns. A confirm that waited here for the reply would hit the 5 s limit and get no
			// greeting.
			confirm(r, "Rex", "secret");
			clicked.countDown();
			TextView hi = (TextView) r.findViewById(R.id.hiTestView);
			await(() -> "HI,Rex".equals(hi.getText().toString()));
			server.join();
			// The first line is the request line. It must be a POST to /api/user/reg/, and the
			// body must end with the name and pass fields.
			String line = got.substring(0, got.indexOf("\n"));
			assertTrue(line, line.startsWith("POST /api/user/reg/ "));
			assertTrue(got.toString(), got.toString().endsWith("name=Rex&pass=secret"));
		} finally {
			Game.host = host;
		}
	}

	@Test
	public void connectionWaitsForTheAnswerAndTellsAFailure() throws Exception {
		Launcher.start();
		HConnection con = new HConnection();
		con.addConnectionParam("content", "/test/one", true);
		// getResponse returns the answer: code 200, a body containing num 1, and no error message.
		con.connect(DogMain.instance, new HRequest("user/action", "POST"));
		HResponse res = con.getResponse();
		assertEquals(200, res.responseCode);
		assertTrue(new String(res.inputStream.readAllBytes(), "UTF-8").contains("<num>1</num>"));
		assertNull(con.getErrorMsg());
		String host = Game.host;
		// With a closed port, getResponse still returns, and an error message is set.
		Game.host = "127.0.0.1:1";
		try {
			con = new HConnection();
			con.connect(DogMain.instance, new HRequest("user/action", "POST"));
			con.getResponse();
			assertNotNull(con.getErrorMsg());
		} finally {
			Game.host = host;
		}
	}

	@Test
	public void twentiethViewSendsTheBatchAndClearsIt() {
		Launcher.start();
		HStatistics st = HStatistics.getInstance(DogMain.instance);
		// The forced send empties what earlier screens queued, so the table count starts from
		// zero.
		st.addViewHistoryByName("/test/start", true); // forced: sends what earlier screens left
		String host = Game.host;
		// A separate GameServer on a free port records the views it receives.
		GameServer s = GameServer.start(0);
		Game.host = "127.0.0.1:" + s.getPort();
		try {
			List<String> sent = new ArrayList<String>();
			for (int i = 1; i <= 20; i++) {
				sent.add("/test/view" + i);
				st.addViewHistoryByName("/test/view" + i, false);
				// Views 1 to 19 stay in the action table. The twentieth sends the batch and leaves
				// the table at 0.
				assertEquals(i < 20 ? i : 0, st.getReadableDatabase().query("action", null, null, null, null, null, null).getCount());
			}
			await(() -> s.views().size() == 20);
			// The server got all 20 views, in the order they were added.
			assertEquals(sent, s.views());
			// forced without a new view, after the last call closed the database
			st.addViewHistoryByName("/test/kept", false);
			// A forced call with null after one kept view sends that view, making 21.
			st.addViewHistoryByName(null, true);
			await(() -> s.views().size() == 21);
		} finally {
			s.stop();
			Game.host = host;
		}
	}

	@Test
	public void shopShowsTheServersProps() throws Exception {
		Properties p = data();
		DogMain a = Launcher.start();
		// Status 19 is set, then message 7 opens the shop. Every prop.N.title, counted from 1
		// until one is missing, must appear, and dismissing the dialog returns the status to 0.
		Game.instance.setGameStatus(19);
		a.mHandler.sendEmptyMessage(7);
		await(() -> dialog(a.getString(R.string.shop_title)) != null);
		AlertDialog d = dialog(a.getString(R.string.shop_title));
		String shown = shadowOf(d).getMessage().toString();
		for (int i = 1; p.getProperty("prop." + i + ".title") != null; i++)
			assertTrue(shown.contains(p.getProperty("prop." + i + ".title")));
		d.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, Game.game_status);
	}
}
