// Stand-in for the app's own server (http://<host>/parkingAssistant/interface.php), which can't
// be had: a small HTTP server on port 80 of this machine, answering from the data files in
// stubs/server/data (paths relative to the project root). stubs/hosts maps the app's host names
// to 127.0.0.1. Run on its own: java stubs/server/stubserver/AppServer.java
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppServer {
	static final String DATA = "stubs/server/data/";
	private static HttpServer server;
	private static final List<String[]> feedback = Collections.synchronizedList(new ArrayList<String[]>());

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		// The server binds only the loopback address, so it answers requests from this machine
		// alone; the app's real server is reached by host name from any device.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/parkingAssistant/interface.php", AppServer::answer);
		server.createContext("/parkingAssistant/icon/", AppServer::icon);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** The feedback received: {message, mail} each. */
	public static List<String[]> feedback() {
		return feedback;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("AppServer on port 80");
	}

	private static void answer(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex.getRequestURI().getRawQuery());
		p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String act = p.getOrDefault("act", "");
		String body;
		if (act.equals("about")) {
			send(ex, 200, "text/plain; charset=utf-8", Files.readAllBytes(Paths.get(DATA + "about.txt")));
			return;
		} else if (act.equals("getmorescore")) {
			List<String> ids = List.of(p.getOrDefault("p_id", "").split(","));
			StringBuilder sb = new StringBuilder();
			for (String[] s : rows("scores.txt", 2))
				if (ids.contains(s[0]))
					sb.append(sb.length() > 0 ? "," : "").append("{\"id\":" + q(s[0]) + ",\"score\":" + q(s[1]) + "}");
			body = sb.length() > 0 ? "{\"code\":\"1\",\"score\":[" + sb + "]}" : fail("没有评分");
		} else if (act.equals("getcomment")) {
			StringBuilder sb = new StringBuilder();
			for (String[] c : rows("comments.txt", 3))
				if (c[0].equals(p.get("p_id")))
					sb.append(sb.length() > 0 ? "," : "").append("{\"comment\":" + q(c[2]) + ",\"dt\":" + q(c[1]) + "}");
			body = sb.length() > 0 ? "{\"code\":\"1\",\"message\":[" + sb + "]}" : fail("暂无评论");
		} else if (act.equals("getapply")) {
			String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/parkingAssistant/icon/";
			String[] k = { "id", "name", "fullname", "edition", "icon", "dt", "ispublish", "sort" };
			StringBuilder sb = new StringBuilder();
			for (String[] a : rows("apps.txt", 9)) {
				if (!a[0].equals(p.get("type")))
					continue;
				a[5] = host + a[5];
				sb.append(sb.length() > 0 ? ",{" : "{");
				for (int i = 0; i < k.length; i++)
					sb.append(i > 0 ? "," : "").append(q(k[i]) + ":" + (i < 6 ? q(a[i + 1]) : a[i + 1]));
				sb.append("}");
			}
			body = sb.length() > 0 ? "{\"code\":\"1\",\"message\":[" + sb + "]}" : fail("没有应用");
		} else if (act.equals("feedback")) {
			feedback.add(new String[] { p.get("message"), p.get("mail") });
			body = "{\"code\":\"1\"}";
		} else {
			body = fail("unknown act");
		}
		send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void icon(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/parkingAssistant/icon/".length());
		Path f = Paths.get(DATA + "icons/" + name);
		if (name.contains("/") || !Files.isRegularFile(f))
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		else
			send(ex, 200, "image/png", Files.readAllBytes(f));
	}

	private static List<String[]> rows(String file, int n) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(DATA + file), StandardCharsets.UTF_8))
			if (!line.isEmpty())
				rows.add(line.split(",", n));
		return rows;
	}

	private static Map<String, String> params(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null)
			for (String kv : s.split("&"))
				if (kv.contains("="))
					m.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), StandardCharsets.UTF_8),
							URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), StandardCharsets.UTF_8));
		return m;
	}

	private static String fail(String message) {
		return "{\"code\":\"0\",\"message\":" + q(message) + "}";
	}

	private static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
