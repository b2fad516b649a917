/*
 * Calls a game server's HTTP API, with each public request method doing its work on a new thread.
 * That thread opens a connection through getConn, which attaches identity headers taken from
 * DogMain.appsPodGame, applies sendPOSTRequest's settings, then reads the XML reply and passes the
 * parsed values to the single CommitScoreListener. Callbacks therefore run on that background
 * thread, not on the caller's. Exceptions are printed and swallowed, so a failed request produces
 * no callback. The exception is newInstall, which falls back to a local Auid and then runs
 * gameInitialize.
 */
package com.elvora.highscore;

import android.util.Log;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Xml;
import com.elvora.dog2c.DogMain;
import com.elvora.game.Game;
import com.elvora.game.service.AppsPodGame;
import com.elvora.game.service.Md5;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class CommitScore {
	/**
	 * Filled by getShopInfo and handed whole to backShopInfo; it is never cleared, so each call
	 * appends to the items from earlier calls.
	 */
	public  ArrayList<Game.PropInfo> propInfos = new ArrayList<Game.PropInfo>();
	public  ArrayList<Game.Resource> resources = new ArrayList<Game.Resource>();
	private  Game.PropInfo propInfo;
	private  CommitScoreListener listener;
	private  Game.NewsInfo newsInfo;
	private  Game.Gift gift;

	/**
	 * Scratch reference reassigned for each resource-info element in gameInitialize.
	 */
	private  Game.Resource resource;
	/**
	 * Endpoint URLs are built from Game.host when the instance is created, so a later change to
	 * Game.host does not reach an existing instance.
	 */
	private  String path = "http://"+Game.host+"/api/apps/scores/";
	private  String installPath = "http://"+Game.host+"/api/apps/inst/";
	private  String gameInitializePath = "http://"+Game.host+"/api/apps/init2";
	private  String stagePropertyPath = "http://"+Game.host+"/api/apps/prop_user";
	private  String getShopInfoPath = "http://"+Game.host+"/api/apps/shop";
	private  String takeGiftPath = "http://"+Game.host+"/api/user/takeGift";
	private  String takeNewsPath = "http://"+Game.host+"/api/user/readNews";
	private  String downloadListPath = "http://"+Game.host+"/api/apps/resget/";
	
	/**
	 * getConn overwrites this with DogMain.appsPodGame on every request, so a value passed to the
	 * constructor is replaced at the first request.
	 */
	private AppsPodGame appsPodGame;
	
	public  CommitScore() {
	}
	
	public  CommitScore(AppsPodGame appsPodGame) {
		this.appsPodGame = appsPodGame;
	}
	
	public CommitScore(CommitScoreListener listener) {
		this.listener = listener;
	}

	/**
	 * Only one listener is held; this replaces any earlier one rather than adding another.
	 */
	public void addCommitScoreListener(CommitScoreListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 通过resId取得资源列表
	 * @param resId 资源id
	 */
	public void downloadList(final String resId) {
		
		new Thread() {
			@Override
			public void run() {

				try {
					HttpURLConnection conn = null;
					// String.valueOf turns a null resId into the text "null" instead of throwing,
					// and the value is URL-encoded.
					String path = downloadListPath + "?type="+"xml"+"&resId="+URLEncoder.encode(String.valueOf(resId), "UTF-8");
					conn = getConn(conn, path, "GET");
					// sendPOSTRequest only sets doOutput and headers; the request method stays as
					// getConn set it.
					conn = sendPOSTRequest(conn);
					int responseCode = conn.getResponseCode();
					Log.i("mytest", "getListPath:   " + responseCode);
					Xml.Element list = null;
					// Any status below 400 is parsed as a reply. Gzip is undone only when
					// Content-Encoding is exactly "gzip".
					if (responseCode < 400) {
						if("gzip".equals(conn.getHeaderField("Content-Encoding"))){
						list = new Xml().parse(new InputStreamReader(new GZIPInputStream(conn.getInputStream()),"utf8"));
						}else{
							list = new Xml().parse(new InputStreamReader(conn.getInputStream(),"utf8"));
						}
						
						Array<Xml.Element> listElement = list.getChildrenByName("resource-info");
						for (int i = 0; i < listElement.size; i++) {
							
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * 上传成绩
	 * @param best  分区帅分数
	 * @param type  冒险，竞速等
	 * @param pass  通关
	 * @param tm    时普
	 * @param value1 值1
	 * @param value2 值2
	 * @param value3 值3
	 */
	public  void commit(final int best, final String type, final int pass,final int tm,final double value1,final double value2,final double value3) {

		new Thread() {
			@Override
			public void run() {
				StringBuilder xml = new StringBuilder();
				xml.append("<?xml version='1.0' encoding='UTF-8'?>");
				xml.append("<request>");
				// Only type needs escaping, since the other attributes are numbers, and compare is
				// always 1. For example, commit(1200,"race",1,95,0,0,0) yields <result type="race"
				// compare="1" pass ="1" tm="95" value1="0.0" value2="0.0"
				// value3="0.0">1200</result>.
				xml.append("<result type=\"" + escapeXml(type) + "\" compare=\""+1+"\" pass =\""+pass+"\" tm=\""+tm+"\" value1=\""+value1+"\" value2=\""+value2+"\" value3=\""+value3+"\">");
				xml.append(best);
				xml.append("</result>");
				xml.append("</request>");
				Log.i("mytest", xml.toString());
				byte[] entity = null;
				try {
					// Java guarantees UTF-8 support, so this catch is not reached in practice.
					entity = xml.toString().getBytes("UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

				try {
					HttpURLConnection conn = null;
					conn = getConn(conn, path, "POST");
					conn = sendPOSTRequest(conn);
					OutputStream out = null;
					try {
						// The body must be written before getResponseCode, because reading the
						// response ends the request.
						out = conn.getOutputStream();
						out.write(entity);
						out.flush();
					} catch (IOException e) {
						Log.i("mytest", "aaaaaaaaa" +e.getMessage());
						e.printStackTrace();
					} finally {
						if (out != null)
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
					}

					int responseCode = conn.getResponseCode();
					Log.i("mytest", "commit:   " + responseCode);
					Xml.Element rank = null;
					if (responseCode < 400) {
						if("gzip".equals(conn.getHeaderField("Content-Encoding"))){
							rank = new Xml().parse(new GZIPInputStream(conn.getInputStream()));
							
						}else{
							rank = new Xml().parse(conn.getInputStream());
							
						}
						Log.i("mytest", "commit:   1111111111111111" + rank.toString());

						// The reply must contain ranking, msg and num children with integer
						// ranking and num. A missing child or bad number throws, is swallowed, and
						// no callback is made.
						listener.backRank(
								Integer.parseInt(rank.getChildByName("ranking")
										.getText()),
								rank.getChildByName("msg").getText(),
								Integer.parseInt(rank.getChildByName("num")
										.getText()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}.start();

	}

	// 转义XML属性值中的特殊字符
	private static String escapeXml(String value) {
		// & is replaced first so the ampersands of the entities added afterwards are not escaped
		// again. For example, R&D"x" becomes R&amp;D&quot;x&quot;. A null value becomes the text
		// "null".
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Returns the err-code child, or null when the reply has none.
	 */
	private Xml.Element checkError(Xml.Element doc) {
		return doc.getChildByName("err-code");
	}

	private HttpURLConnection sendPOSTRequest(HttpURLConnection conn) {
		conn.setDoOutput(true);
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		return conn;

	}

	/**
	 * The conn argument is not used; a new connection to path is opened on each call. Identity
	 * headers are added from DogMain.appsPodGame, gzip is requested, and connecting times out
	 * after 10 seconds.
	 */
	private HttpURLConnection getConn(HttpURLConnection conn, String path,
			String requestMethod) throws Exception {
		HttpURLConnection conn1 = (HttpURLConnection) new URL(path)
				.openConnection();
		//认证信息，每次网络请求都要带上
		appsPodGame = DogMain.appsPodGame;
		conn1.addRequestProperty("Uid", appsPodGame.getUid());
		conn1.addRequestProperty("Auid", appsPodGame.getAuid());
		conn1.addRequestProperty("AppId", appsPodGame.getAppId());
		conn1.addRequestProperty("Mid", appsPodGame.getMid());
		conn1.addRequestProperty("Ct", appsPodGame.getCt());
		conn1.addRequestProperty("Model", appsPodGame.getModel());
		conn1.addRequestProperty("Ver", appsPodGame.getVer());
		conn1.addRequestProperty("Os", appsPodGame.getOs());
		conn1.addRequestProperty("Cs", appsPodGame.getCs());
		conn1.addRequestProperty("Lang", appsPodGame.getLang());
		conn1.addRequestProperty("Ctry", appsPodGame.getCtry());
        conn1.setRequestProperty("Accept-Encoding", "gzip,deflate"); 
		conn1.setConnectTimeout(10000);
		conn1.setRequestMethod(requestMethod);
		return conn1;

	}

	/**
	 * uid为空时请求新安装的Auid,失败时用Mid生成一个本地Auid
	 * @param uid
	 */
	public  void newInstall(final String uid) {
	
			new Thread() {
				@Override
				public void run() {
					// Runs only when uid is the empty string; a null or non-empty uid returns at
					// once without a request or callback.
					if (!"".equals(uid)) {
						return;
					}
					try {
						HttpURLConnection conn = null;
						conn = getConn(conn, installPath, "GET");
						conn = sendPOSTRequest(conn);
						int responseCode = conn.getResponseCode();
						Log.i("mytest", "newInstall:   " + responseCode);
						Xml.Element doc = null;
						if (responseCode < 400) {
							if ("gzip".equals(conn.getHeaderField("Content-Encoding"))) {
								doc = new Xml().parse(new GZIPInputStream(conn.getInputStream()));
							} else {
								doc = new Xml().parse(conn.getInputStream());
							}

							if (checkError(doc) != null) {
								this.interrupt();
							}

							Log.i("mytest", doc.toString());

							// The reply's auid text is delivered through backBound.
							listener.backBound(doc.getChildByName("auid").getText());

						} else {
							// A failing status is thrown so that it takes the same local-Auid
							// fallback as a network or parse error.
							throw new IOException("newInstall: " + responseCode);
						}
					} catch (Exception e) {
						Log.i("auid",e.getLocalizedMessage() +"newInstall");
						// The fallback Auid is an underscore followed by Md5.MD5 of the Mid. It is
						// stored with Game.saveApp, and then gameInitialize starts on another
						// thread.
						DogMain.appsPodGame.setAuid("_"+Md5.MD5(DogMain.appsPodGame.getMid()));
						Game.saveApp(appsPodGame.getAuid());
						gameInitialize();
						e.printStackTrace();
					}
				}
			}.start();

	}
	
	/**
	 * 取得User信息,包括user的信息，新闻，礼物和资源
	 */
	public  void gameInitialize() {
		
			new Thread() {
				@Override
				public void run() {

					try {
						HttpURLConnection conn = null;
						Log.i("mytest", String.valueOf(appsPodGame));
						// The query asks for c=0 and an XML reply.
						String path = gameInitializePath + "?c=0"+"&type="+"xml";
						conn = getConn(conn, path, "GET");
						conn = sendPOSTRequest(conn);
						int responseCode = conn.getResponseCode();
						Log.i("mytest", "gameInitialize:   " + responseCode);
						Xml.Element doc = null;
						if (responseCode < 400) {
							if("gzip".equals(conn.getHeaderField("Content-Encoding"))){
								 doc = new Xml().parse(new InputStreamReader(new GZIPInputStream(conn.getInputStream()),"utf8"));
								}else{
									doc =new Xml().parse(new InputStreamReader(conn.getInputStream(),"utf8"));
								}
							
							String elementinfo = doc.toString();
							Log.i("mytest", "gameInitialize:   " + elementinfo);
							Xml.Element userInfo = doc.getChildByName("user-info");
							// An is-bound of 1 marks the user bound and 0 unbound; any other
							// integer leaves the flag unchanged, and non-numeric text throws.
							if (1==Integer.parseInt((userInfo.getChildByName("is-bound").getText()))) {
								appsPodGame.setBind(true);
							}else if(Integer.parseInt((userInfo.getChildByName("is-bound").getText()))==0){
								appsPodGame.setBind(false);
							}
							appsPodGame.setAuid(userInfo.getChildByName("auid").getText());
							appsPodGame.setName(userInfo.getChildByName("username").getText());
							// The news block is optional. Within it, title, content, url and popup
							// are optional but nid is required.
							if (doc.getChildByName("news-info")!=null) {
								Xml.Element newsInfo = doc.getChildByName("news-info");
								// The field is replaced only when news is present, so a reply
								// without news leaves the value from an earlier call, or null.
								CommitScore.this.newsInfo= new Game.NewsInfo();
								if (newsInfo.getChildByName("title")!=null) {
									CommitScore.this.newsInfo.setTitle(newsInfo.getChildByName("title").getText());
								}
								if (newsInfo.getChildByName("content")!=null) {
									CommitScore.this.newsInfo.setContent(newsInfo.getChildByName("content").getText());
								}
								if (newsInfo.getChildByName("url")!=null) {
									CommitScore.this.newsInfo.setUrl(newsInfo.getChildByName("url").getText());	
								}
								if (newsInfo.getChildByName("popup")!=null) {
									CommitScore.this.newsInfo.setNewsPopup(Integer.parseInt(newsInfo.getChildByName("popup").getText()));
									}
								CommitScore.this.newsInfo.setNid(newsInfo.getChildByName("nid").getText());
								
							}
							// In the gift block only popup is optional; any other missing child
							// throws and cancels the whole callback.
							if (doc.getChildByName("gift-info")!=null) {
								Xml.Element giftInfo = doc.getChildByName("gift-info");
								gift = new Game.Gift();
								gift.setPid(giftInfo.getChildByName("pid").getText());
								gift.setNum(Double.parseDouble(giftInfo.getChildByName("num").getText()));
								gift.setType(Integer.parseInt(giftInfo.getChildByName("type").getText()));
								gift.setGid(giftInfo.getChildByName("gid").getText());
								gift.setMessage(giftInfo.getChildByName("message").getText());
								gift.setTitle(giftInfo.getChildByName("title").getText());
								if (giftInfo.getChildByName("popup")!=null) {
									gift.setPopup(Integer.parseInt(giftInfo.getChildByName("popup").getText()));
								}
							}
						

							// Resources are appended to the shared list on every call.
							Array<Xml.Element> list = doc.getChildrenByName("resource-info");
							for (int i = 0; i < list.size; i++) {
								Xml.Element element = list.get(i);
								resource = new Game.Resource();
								resource.setRes_id(element.getChildByName("res-id").getText());
								resource.setTitle(element.getChildByName("title").getText());
								resource.setUrl(element.getChildByName("url").getText());
								resource.setVersion(element.getChildByName("version").getText());
								resources.add(resource);
							}
							// The listener receives the shared resources list itself, so later
							// calls keep appending to the list it was given.
							listener.backUserInfo(appsPodGame,newsInfo,gift,resources);

							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}.start();

	}

	public  void getShopInfo() {
		
			new Thread() {
				@Override
				public void run() {
					try {
						HttpURLConnection conn = null;
						conn = getConn(conn, getShopInfoPath, "GET");
						conn = sendPOSTRequest(conn);
						int responseCode = conn.getResponseCode();	
						Xml.Element list = null;
						if (responseCode < 400) {
							if("gzip".equals(conn.getHeaderField("Content-Encoding"))){
								list = new Xml().parse(new InputStreamReader(new GZIPInputStream(conn.getInputStream()),"utf8"));
								}else{
									list = new Xml().parse(new InputStreamReader(conn.getInputStream(),"utf8"));
								}
							
							// Every prop-infos element must carry status, level, title, desc, num,
							// price, pid, pic and type.
							Array<Xml.Element> listElement = list.getChildrenByName("prop-infos");
							for (int i = 0; i < listElement.size; i++) {
								Xml.Element element = listElement.get(i);
								Log.i("mytest", "gameInitialize:   " + element.toString());
								propInfo = new Game.PropInfo();
								propInfo.setStatus(Integer.parseInt(element.getChildByName("status").getText()));
								propInfo.setLevel(Integer.parseInt(element.getChildByName("level").getText()));
								propInfo.setTitle(element.getChildByName("title").getText());
								propInfo.setDesc(element.getChildByName("desc").getText());
								propInfo.setNum(Integer.parseInt(element.getChildByName("num").getText()));
								propInfo.setPrice(Double.parseDouble(element.getChildByName("price").getText()));
								propInfo.setPid(element.getChildByName("pid").getText());
								propInfo.setPic(element.getChildByName("pic").getText());
								propInfo.setType(Integer.parseInt(element.getChildByName("type").getText()));
								// spec is read only for types 5 and 6, where it must be present.
								if (Integer.parseInt(element.getChildByName("type").getText())==5||Integer.parseInt(element.getChildByName("type").getText())==6) {
									propInfo.setSpec(element.getChildByName("spec").getText());
								}
								propInfos.add(propInfo);
							}
							// The same accumulating propInfos list is passed on each call.
							listener.backShopInfo(propInfos);
						}
					} catch (Exception e) {
						Log.i("mytest", "getShopInfo:   " + e.getMessage());
						e.printStackTrace();
					}
				}
			}.start();

	}
	
	/**领取物品
	 * @param gid 礼物的字符标识
	 * @param num 领取的个数
	 * @param pid 领取的物品的字符标识码
	 */
	public  void takeGift(final String gid,final double num,final String pid) {
		new Thread() {
			@Override
			public void run() {

				try {
					HttpURLConnection conn = null;

					// gid and pid are URL-encoded, while num is appended in Java's double form,
					// for example 3.0.
					String path = takeGiftPath + "?gid=" + URLEncoder.encode(String.valueOf(gid), "UTF-8")
							+ "&num=" + num+"&pid="+URLEncoder.encode(String.valueOf(pid), "UTF-8");
					conn = getConn(conn, path, "GET");
					conn = sendPOSTRequest(conn);
					int responseCode = conn.getResponseCode();
					Log.i("mytest", responseCode+":"+ "takeGift");
					Xml.Element doc = null;
					if (responseCode < 400) {
						if("gzip".equals(conn.getHeaderField("Content-Encoding"))){
						doc = new Xml().parse(new InputStreamReader(new GZIPInputStream(conn.getInputStream()),"utf8"));
						}else{
							doc = new Xml().parse(new InputStreamReader(conn.getInputStream(),"utf8"));
						}
						
						Log.i("mytest", "GIFT::::"+doc.toString());
						// Both msg and an integer code are required before backTakeGift is called.
						String msg = doc.getChildByName("msg").getText();
						int code = Integer.parseInt(doc.getChildByName("code").getText());
						Log.i("mytest", "GIFT::::44444444444444444");
						listener.backTakeGift(msg, code);
						}

				} catch (Exception e) {
					Log.i("mytest", "GIFT::::"+e.getMessage());
					e.printStackTrace();
				}

			}
		}.start();

	}
	
	
	/**告诉web服务器新闻已读
	 * @param nid 新闻唯一标识
	 * @param status 新闻状态
	 */
	public  void takeNews(final String nid,final int status) {
	
			new Thread() {
				@Override
				public void run() {
					HttpURLConnection conn = null;
					try {

						String path = takeNewsPath + "?nid=" + URLEncoder.encode(String.valueOf(nid), "UTF-8")
								+ "&status=" + status;
						conn = getConn(conn, path, "GET");
						conn = sendPOSTRequest(conn);
						// getResponseCode is called only to send the request and wait for it; the
						// reply is ignored and no callback follows.
						conn.getResponseCode();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();

		}

	}
