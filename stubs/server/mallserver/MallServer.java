/*
 * Stand-in for the mall's remote API server, for tests and manual runs only.
 * It is NOT the real server: a small in-memory version of it that answers the actions the app's
 * services send, every answer computed from its own state (Mall.java, with the
 * draw rule at its top), which starts from the seed in stubs/server/seed.json.
 *
 * It listens on port 80 of the loopback address. The app's hosts api.example, api.shop.example,
 * app-server.example, shop.example and mall.example reach it through the JVM setting
 * -Djdk.net.hosts.file=stubs/hosts. One handler serves every host:
 *   POST /api.php  form fields c, a, ... (urlencoded UTF-8, or multipart/form-data with files
 *                  image1..n for PeriodsShowAdd/index)  -> one JSON object
 *   GET  /api.php?c=Goods&a=show&id=N                   -> an HTML description page
 *   GET  /images/NAME, /upload/NAME                     -> placeholder PNGs from stubs/server/images,
 *                                                          and uploaded avatars and show photos
 * It also serves WeChat's OAuth API (WeChat.java) over HTTPS on port 443, for api.weixin.qq.com;
 * WeChat's pictures (thirdwx.qlogo.cn) come from port 80 as the images above.
 * The stubs directory is System.getProperty("stubs.dir", "stubs").
 *
 * Public API: start() (idempotent; returns quietly when port 80 is taken, e.g. by this class's copy
 * in another class loader such as a Robolectric sandbox), reset() (back to the seed), smsCode(phone)
 * (the last SMS code "sent" to that phone; there is no SMS here, so it is printed too), outage(on)
 * (while on, the API answers 502 as a broken network does), main().
 * reset(), outage() and smsCode() reach the copy that serves over /_stub/ when this copy does not serve.
 */
package mallserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MallServer {
	static final int PORT = 80;
	static final int WECHAT_PORT = 443;
	private static final char[] WECHAT_STORE_PASSWORD = "stubpass".toCharArray();
	private static final Object LOCK = new Object();
	private static HttpServer server;
	private static Mall mall;
	private static volatile boolean down;

	private MallServer() {
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		if (server == null) {
			System.err.println("MallServer: port " + PORT + " is already in use");
			System.exit(1);
		}
		System.out.println("MallServer: listening on ports " + PORT + " and " + WECHAT_PORT + ", stubs dir " + stubsDir());
		Thread.currentThread().join();
	}

	/** Starts the servers once; returns quietly if port 80 is already bound (by another copy). */
	public static void start() {
		synchronized (LOCK) {
			if (server != null)
				return;
			HttpServer s;
			try {
				s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 50);
			} catch (BindException e) {
				return;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			HttpsServer w = wechatServer();
			if (mall == null)
				mall = Mall.load(stubsDir());
			s.createContext("/", MallServer::serve);
			w.createContext("/sns/", MallServer::wechat);
			ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "MallServer");
				t.setDaemon(true);
				return t;
			});
			s.setExecutor(pool);
			w.setExecutor(pool);
			// the dispatcher threads take their daemon flag from the thread that starts the servers,
			// so that a test JVM can end while they run
			Thread starter = new Thread(() -> {
				s.start();
				w.start();
			});
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			server = s;
		}
	}

	/** Brings the state back to the seed, with the API up. */
	public static void reset() {
		if (server == null && remote("reset") != null)
			return;
		synchronized (LOCK) {
			mall = Mall.load(stubsDir());
			down = false;
		}
	}

	/** While on, the API answers as a broken gateway does (502 and a page of HTML), as when the network fails. */
	public static void outage(boolean on) {
		if (server == null && remote("down?on=" + on) != null)
			return;
		down = on;
	}

	/** The last SMS code sent to this phone by Login/sendMsg, or null. */
	public static String smsCode(String phone) {
		if (server == null) {
			String code = remote("sms?phone=" + URLEncoder.encode(phone, StandardCharsets.UTF_8));
			if (code != null)
				return code.isEmpty() ? null : code;
		}
		synchronized (LOCK) {
			return mall == null ? null : mall.smsCode(phone);
		}
	}

	/** WeChat's OAuth API on port 443, with the certificate and key of stubs/wechat.p12. */
	private static HttpsServer wechatServer() {
		try (InputStream in = new FileInputStream(new File(stubsDir(), "wechat.p12"))) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, WECHAT_STORE_PASSWORD);
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, WECHAT_STORE_PASSWORD);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keys.getKeyManagers(), null, null);
			HttpsServer w = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), WECHAT_PORT), 50);
			w.setHttpsConfigurator(new HttpsConfigurator(tls));
			return w;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	static File stubsDir() {
		return new File(System.getProperty("stubs.dir", "stubs"));
	}

	/** Asks the copy that serves port 80; null if none answers. */
	private static String remote(String pathAndQuery) {
		try {
			URL url = new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), PORT, "/_stub/" + pathAndQuery);
			HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			c.setConnectTimeout(2000);
			c.setReadTimeout(10000);
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- HTTP

	private static void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/api.php"))
				api(ex);
			else if (path.startsWith("/_stub/"))
				control(ex, path.substring("/_stub/".length()));
			else if (ex.getRequestMethod().equals("GET"))
				file(ex, path);
			else
				send(ex, 404, "text/plain; charset=utf-8", bytes("not found"));
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", bytes(String.valueOf(e)));
		} finally {
			ex.close();
		}
	}

	private static void wechat(HttpExchange ex) throws IOException {
		try {
			Map<String, String> q = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), q);
			String answer;
			synchronized (LOCK) {
				answer = mall.wechat.handle(ex.getRequestURI().getPath(), q).toString();
			}
			send(ex, 200, "application/json; charset=utf-8", bytes(answer));
		} finally {
			ex.close();
		}
	}

	private static void api(HttpExchange ex) throws IOException {
		if (down) {
			send(ex, 502, "text/html; charset=utf-8", bytes("<html><body>502 Bad Gateway</body></html>"));
			return;
		}
		Mall.Req r = new Mall.Req();
		parseForm(ex.getRequestURI().getRawQuery(), r.p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data"))
			parseMultipart(body, type, r);
		else
			parseForm(new String(body, StandardCharsets.UTF_8), r.p);
		r.remote = ex.getRemoteAddress().getAddress().getHostAddress();
		String answer;
		boolean html = r.get("c").equals("Goods") && r.get("a").equals("show");
		synchronized (LOCK) {
			mall.tick();
			answer = html ? mall.showPage(r) : mall.handle(r).toString();
		}
		send(ex, 200, html ? "text/html; charset=utf-8" : "application/json; charset=utf-8", bytes(answer));
	}

	private static void file(HttpExchange ex, String path) throws IOException {
		byte[] img;
		synchronized (LOCK) {
			img = mall.image(path);
		}
		if (img == null)
			send(ex, 404, "text/plain; charset=utf-8", bytes("not found"));
		else
			send(ex, 200, Mall.isPng(img) ? "image/png" : "image/jpeg", img);
	}

	/** /_stub/reset, /_stub/down?on=… and /_stub/sms?phone=…, for copies of this class in other class loaders. */
	private static void control(HttpExchange ex, String what) throws IOException {
		Map<String, String> q = new HashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), q);
		String answer;
		synchronized (LOCK) {
			if (what.equals("reset")) {
				mall = Mall.load(stubsDir());
				down = false;
				answer = "ok";
			} else if (what.equals("down")) {
				down = Boolean.parseBoolean(q.get("on"));
				answer = "ok";
			} else {
				String code = mall.smsCode(q.getOrDefault("phone", ""));
				answer = code == null ? "" : code;
			}
		}
		send(ex, 200, "text/plain; charset=utf-8", bytes(answer));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/** Adds the fields of a urlencoded (UTF-8) form or query to p. */
	private static void parseForm(String form, Map<String, String> p) {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty())
				p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

	/** Text parts go to r.p (UTF-8), file parts to r.files. */
	private static void parseMultipart(byte[] body, String type, Mall.Req r) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (!b.find())
			return;
		byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2; // past the boundary line's CRLF (or the closing "--")
			int next = indexOf(body, delim, start);
			int headEnd = next < 0 ? -1 : indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + blank.length, next - 2); // less the CRLF before the boundary
			Matcher name = NAME.matcher(head);
			if (name.find()) {
				if (FILENAME.matcher(head).find())
					r.files.put(name.group(1), data);
				else
					r.p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
