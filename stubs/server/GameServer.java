/*
 * Stand-in for the game's online service (the server at Game.host), a plain HTTP server on 127.0.0.1
 * built on the JDK's com.sun.net.httpserver. It answers the api/ paths CommitScore,
 * RankingListShowActivity and HConnection call, with the XML (and ranking page) their parsers read.
 * Installs, users, scores, taken gifts, read news and statistics live in memory; gifts, news, shop
 * props and resources come from gameserver.properties beside this file, read at start.
 * Run: java stubs/server/GameServer.java [port, default 8080] [data file]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;

public class GameServer {
	static final String DATA = "gameserver.properties";
	static final String[] GIFT = {"gid", "title", "message", "num", "pid", "type", "popup"};
	static final String[] NEWS = {"nid", "title", "content", "url", "popup"};
	static final String[] PROP = {"pid", "title", "desc", "price", "num", "level", "status", "pic", "type", "spec"};
	static final String[] RES = {"res-id", "title", "url", "version"};
	static final Set<String> USER_PATHS = Set.of("apps/init2", "apps/scores", "user/reg", "user/takeGift", "user/readNews");

	static class User {
		String auid, mid, uid, name, passHash;
		Set<String> gifts = new HashSet<>();
		Map<String, String> news = new HashMap<>();
	}

	static class Score {
		String auid, type;
		int score, pass, tm;
		double[] values;
		long time;
	}

	private final HttpServer http;
	private final Properties data;
	private final Map<String, User> users = new HashMap<>();
	private final Map<String, String> names = new HashMap<>();
	private final List<Score> scores = new ArrayList<>();
	private final List<String> views = new ArrayList<>();
	private int uids = 10000;

	private GameServer(int port, Properties data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		GameServer s = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, load(args.length > 1 ? args[1] : null));
		System.out.println("GameServer stand-in on 127.0.0.1:" + s.getPort());
	}

	/** Starts on 127.0.0.1:port (0 = any free port) with the data file beside this class. */
	public static GameServer start(int port) {
		try {
			return new GameServer(port, load(null));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		http.stop(0);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The view names received through user/action, in arrival order. */
	public synchronized List<String> views() {
		return new ArrayList<>(views);
	}

	static Properties load(String file) throws IOException {
		Properties p = new Properties();
		InputStream in = file != null ? Files.newInputStream(Path.of(file)) : GameServer.class.getResourceAsStream(DATA);
		if (in == null) {
			in = Files.newInputStream(Path.of("stubs/server", DATA));
		}
		try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			p.load(r);
		}
		return p;
	}

	/** The entries of one kind of the data file, in the order of their numbers. */
	private List<Map<String, String>> entries(String kind) {
		TreeMap<Integer, Map<String, String>> m = new TreeMap<>();
		for (String k : data.stringPropertyNames()) {
			if (k.startsWith(kind + ".")) {
				String rest = k.substring(kind.length() + 1);
				int dot = rest.indexOf('.');
				m.computeIfAbsent(Integer.parseInt(rest.substring(0, dot)), n -> new HashMap<>()).put(rest.substring(dot + 1), data.getProperty(k));
			}
		}
		return new ArrayList<>(m.values());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, List<String>> q = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), q);
			byte[] body = ex.getRequestBody().readAllBytes();
			if (body.length > 0 && body[0] != '<') {
				form(new String(body, StandardCharsets.UTF_8), q);
			}
			String path = ex.getRequestURI().getPath().replaceAll("^/api/|/$", "");
			String auid = ex.getRequestHeaders().getFirst("Auid");
			auid = auid != null && !auid.isEmpty() ? auid : one(q, "Auid");
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host != null ? host : "127.0.0.1:" + getPort();
			synchronized (this) {
				if ((auid == null || auid.isEmpty()) && (USER_PATHS.contains(path) || path.equals("apps/scores2") && !q.containsKey("day"))) {
					xml(ex, 400, "<err-code>400</err-code><msg>no Auid</msg>");
					return;
				}
				switch (path) {
				case "apps/inst": {
					User u = user("a" + UUID.randomUUID().toString().replace("-", ""));
					u.mid = ex.getRequestHeaders().getFirst("Mid");
					xml(ex, 200, el("auid", u.auid));
					return;
				}
				case "apps/init2": {
					User u = user(auid);
					StringBuilder sb = new StringBuilder("<user-info>").append(el("auid", u.auid)).append(el("uid", u.uid))
						.append(el("username", u.name)).append(el("is-bound", u.name != null ? "1" : "0")).append("</user-info>");
					for (Map<String, String> g : entries("gift")) {
						if (!u.gifts.contains(g.get("gid"))) {
							sb.append(entry("gift-info", g, GIFT, host));
							break;
						}
					}
					for (Map<String, String> n : entries("news")) {
						if (!u.news.containsKey(n.get("nid"))) {
							sb.append(entry("news-info", n, NEWS, host));
							break;
						}
					}
					for (Map<String, String> r : entries("res")) {
						sb.append(entry("resource-info", r, RES, host));
					}
					xml(ex, 200, sb.toString());
					return;
				}
				case "apps/scores": {
					Score s = new Score();
					try {
						DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
						f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						Element r = (Element) f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getElementsByTagName("result").item(0);
						s.type = r.getAttribute("type");
						s.score = Integer.parseInt(r.getTextContent().trim());
						s.pass = Integer.parseInt(r.getAttribute("pass"));
						s.tm = Integer.parseInt(r.getAttribute("tm"));
						s.values = new double[] {Double.parseDouble(r.getAttribute("value1")), Double.parseDouble(r.getAttribute("value2")), Double.parseDouble(r.getAttribute("value3"))};
					} catch (Exception e) {
						xml(ex, 400, "<err-code>400</err-code>" + el("msg", "bad result: " + e.getMessage()));
						return;
					}
					s.auid = user(auid).auid;
					s.time = System.currentTimeMillis();
					scores.add(s);
					int rank = rank(s.type, s.score, 0), num = count(s.type, 0);
					xml(ex, 200, el("ranking", "" + rank) + el("msg", "Rank " + rank + " of " + num + " in " + s.type) + el("num", "" + num));
					return;
				}
				case "apps/scores2":
					page(ex, q, auid);
					return;
				case "user/reg": {
					String name = one(q, "name"), pass = one(q, "pass");
					if (name == null || pass == null || !name.matches("[\\p{L}\\p{N}_]{2,16}") || !pass.matches("[\\x21-\\x7e]{4,32}")) {
						xml(ex, 543, "<err-code>543</err-code><msg>name: 2-16 letters, digits or _; password: 4-32 visible ASCII</msg>");
						return;
					}
					String owner = names.get(name.toLowerCase());
					if (owner != null && !owner.equals(auid)) {
						xml(ex, 535, "<err-code>535</err-code><msg>name taken</msg>");
						return;
					}
					User u = user(auid);
					if (u.name != null) {
						names.remove(u.name.toLowerCase());
					}
					names.put(name.toLowerCase(), auid);
					u.name = name;
					u.passHash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest((auid + ":" + pass).getBytes(StandardCharsets.UTF_8)));
					u.uid = u.uid != null ? u.uid : "u" + (++uids);
					xml(ex, 200, el("uid", u.uid) + el("username", u.name) + el("is-bound", "1"));
					return;
				}
				case "apps/shop": {
					StringBuilder sb = new StringBuilder();
					for (Map<String, String> p : entries("prop")) {
						sb.append(entry("prop-infos", p, PROP, host));
					}
					xml(ex, 200, sb.toString());
					return;
				}
				case "user/takeGift": {
					String gid = one(q, "gid"), num = one(q, "num"), pid = one(q, "pid");
					User u = user(auid);
					Map<String, String> g = null;
					for (Map<String, String> e : entries("gift")) {
						g = e.get("gid").equals(gid) ? e : g;
					}
					String[] r = g == null ? new String[] {"404", "no such gift"}
						: u.gifts.contains(gid) ? new String[] {"409", "gift already taken"}
						: num == null || Double.parseDouble(num) != Double.parseDouble(g.get("num")) || !g.get("pid").equals(pid) ? new String[] {"400", "gift is " + g.get("num") + " " + g.get("pid")}
						: new String[] {"200", "took " + g.get("num") + " " + g.get("pid")};
					if (r[0].equals("200")) {
						u.gifts.add(gid);
					}
					xml(ex, 200, el("code", r[0]) + el("msg", r[1]));
					return;
				}
				case "user/readNews": {
					String nid = one(q, "nid"), status = one(q, "status");
					boolean known = false;
					for (Map<String, String> n : entries("news")) {
						known |= n.get("nid").equals(nid);
					}
					if (!known || status == null) {
						xml(ex, 404, "<err-code>404</err-code>" + el("msg", "no such news: " + nid));
						return;
					}
					user(auid).news.put(nid, status);
					xml(ex, 200, el("code", "200") + el("msg", "news " + nid + " read, status " + status));
					return;
				}
				case "apps/resget": {
					String id = one(q, "resId");
					StringBuilder sb = new StringBuilder();
					for (Map<String, String> r : entries("res")) {
						if (id == null || id.isEmpty() || id.equals(r.get("res-id"))) {
							sb.append(entry("resource-info", r, RES, host));
						}
					}
					xml(ex, 200, sb.toString());
					return;
				}
				case "user/action": {
					String content = one(q, "content");
					int n = 0;
					for (String v : content == null ? new String[0] : content.split(",")) {
						if (!v.isEmpty()) {
							views.add(v);
							n++;
						}
					}
					String cookie = ex.getRequestHeaders().getFirst("Cookie");
					if (cookie == null || !cookie.contains("token=")) {
						ex.getResponseHeaders().add("Set-Cookie", "token=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
					}
					xml(ex, 200, el("code", "200") + el("num", "" + n));
					return;
				}
				default:
					xml(ex, 404, "<err-code>404</err-code>" + el("msg", "unknown path " + path));
				}
			}
		} catch (Exception e) {
			xml(ex, 500, "<err-code>500</err-code>" + el("msg", String.valueOf(e)));
		} finally {
			ex.close();
		}
	}

	/** scores2: the ranking page, day=0 all results, day=N the last N days, no day = the asker's own results. */
	private void page(HttpExchange ex, Map<String, List<String>> q, String auid) throws IOException {
		String type = one(q, "type"), day = one(q, "day");
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Ranking</title>"
			+ "<style>body{color:#fff;font-family:sans-serif}table{width:100%}th,td{text-align:left;padding:2px 8px}.me{color:#ff0}</style></head><body>");
		if (day != null) {
			long since = Integer.parseInt(day) <= 0 ? 0 : System.currentTimeMillis() - Integer.parseInt(day) * 86400000L;
			List<Score> l = new ArrayList<>();
			for (Score s : scores) {
				if (s.type.equals(type) && s.time >= since) {
					l.add(s);
				}
			}
			l.sort((a, b) -> b.score - a.score);
			sb.append("<h3>").append(esc(type)).append(since == 0 ? " - all" : " - last " + esc(day) + " day(s)").append("</h3><table><tr><th>#</th><th>Name</th><th>Score</th></tr>");
			for (int i = 0; i < l.size() && i < 100; i++) {
				Score s = l.get(i);
				sb.append(row(s.auid.equals(auid), rank(type, s.score, since), shown(s.auid), s.score));
			}
		} else {
			User u = user(auid);
			sb.append("<h3>").append(esc(shown(u.auid))).append(type != null ? " - " + esc(type) : "").append("</h3><table><tr><th>#</th><th>Level</th><th>Score</th></tr>");
			List<Score> l = new ArrayList<>();
			for (Score s : scores) {
				if (s.auid.equals(u.auid) && (type == null || s.type.equals(type))) {
					l.add(s);
				}
			}
			l.sort((a, b) -> a.type.equals(b.type) ? b.score - a.score : a.type.compareTo(b.type));
			for (Score s : l) {
				sb.append(row(true, rank(s.type, s.score, 0), s.type, s.score));
			}
			if (q.containsKey("result")) {
				sb.append("</table><h3>On this device</h3><table><tr><th>#</th><th>Level</th><th>Score</th></tr>");
				for (String r : q.get("result")) {
					int v = Integer.parseInt(r);
					sb.append("<tr><td>").append(type != null ? "" + rank(type, v, 0) : "-").append("</td><td>").append(type != null ? esc(type) : "-").append("</td><td>").append(v).append("</td></tr>");
				}
			}
		}
		byte[] b = sb.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8);
		send(ex, 200, "text/html; charset=utf-8", b);
	}

	private String row(boolean me, int rank, String name, int score) {
		return "<tr" + (me ? " class=\"me\"" : "") + "><td>" + rank + "</td><td>" + esc(name) + "</td><td>" + score + "</td></tr>";
	}

	private String shown(String auid) {
		User u = users.get(auid);
		return u != null && u.name != null ? u.name : "Guest-" + auid.substring(0, Math.min(6, auid.length()));
	}

	/** 1 + the stored results of the type since the time that scored higher. */
	private int rank(String type, int score, long since) {
		int r = 1;
		for (Score s : scores) {
			r += s.type.equals(type) && s.time >= since && s.score > score ? 1 : 0;
		}
		return r;
	}

	private int count(String type, long since) {
		int n = 0;
		for (Score s : scores) {
			n += s.type.equals(type) && s.time >= since ? 1 : 0;
		}
		return n;
	}

	private User user(String auid) {
		return users.computeIfAbsent(auid, a -> {
			User u = new User();
			u.auid = a;
			return u;
		});
	}

	private static String entry(String name, Map<String, String> e, String[] fields, String host) {
		StringBuilder sb = new StringBuilder("<" + name + ">");
		for (String f : fields) {
			String v = e.get(f);
			if (v != null) {
				sb.append(el(f, (f.equals("url") || f.equals("pic")) && v.startsWith("/") ? "http://" + host + v : v));
			}
		}
		return sb.append("</" + name + ">").toString();
	}

	private static String el(String name, String text) {
		return "<" + name + ">" + (text == null ? "" : esc(text)) + "</" + name + ">";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String one(Map<String, List<String>> q, String key) {
		List<String> l = q.get(key);
		return l == null ? null : l.get(0);
	}

	private static void form(String s, Map<String, List<String>> q) {
		if (s == null) {
			return;
		}
		for (String kv : s.split("&")) {
			if (!kv.isEmpty()) {
				int i = kv.indexOf('=');
				String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
				q.computeIfAbsent(k, x -> new ArrayList<>()).add(i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void xml(HttpExchange ex, int code, String inner) throws IOException {
		send(ex, code, "text/xml; charset=utf-8", ("<response>" + inner + "</response>").getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}
}
