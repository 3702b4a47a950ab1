/*
 * Every request is recorded before any routing, so even requests answered 503 because of the down
 * list appear in requests. start clears the three shared collections and has to run before stop,
 * which uses the server it sets.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's content server (cms.example and the other content hosts that
 * stubs/hosts points at this machine). It serves the files under stubs/www/HOST/PATH: a path
 * ending in "/" serves its "index" file, and a query is looked up as PATH@QUERY before PATH
 * itself. It answers the two POST endpoints for real: the e-mail sign-up checks the MD5 key that
 * the app builds from the address and the phrase in res/values/strings.xml, and the push
 * registration keeps the registration id it is sent. Every request is recorded.
 */
public final class ContentServer {
	/** One request as the server saw it. */
	public static final class Request {
		public final String method, host, path, query;
		public final Map<String, String> form;

		Request(String method, String host, String path, String query, Map<String, String> form) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.query = query;
			this.form = form;
		}
	}

	public static final File ROOT = new File(System.getProperty("standin.root", "stubs/www"));
	public static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	/** Registration ids posted to the push endpoint, by app name. */
	public static final Map<String, String> registrations = Collections.synchronizedMap(new HashMap<String, String>());
	/** Hosts, or host and path, that answer 503, to play an unreachable server or a missing file. */
	public static final List<String> down = Collections.synchronizedList(new ArrayList<String>());
	private static HttpServer server;

	public static void start() throws IOException {
		requests.clear();
		registrations.clear();
		down.clear();
		// Listens where stubs/hosts points the content hosts.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("cms.example"), 80), 0);
		server.createContext("/", ContentServer::handle);
		server.start();
	}

	public static void stop() {
		server.stop(0);
	}

	static void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		String path = ex.getRequestURI().getRawPath();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = parse(body);
		requests.add(new Request(ex.getRequestMethod(), host, path, query, form));
		if (down.contains(host) || down.contains(host + path)) {
			send(ex, 503, "down".getBytes());
		} else if (path.endsWith("/mailinglist.php")) {
			String key = md5(form.get("email") + phrase()).toUpperCase();
			send(ex, 200, (key.equals(form.get("key")) ? "succes" : "error: wrong key").getBytes());
		} else if (path.endsWith("/c2dm.php")) {
			registrations.put(form.get("app"), form.get("registrationid"));
			send(ex, 200, "ok".getBytes());
		} else {
			String name = URLDecoder.decode(path, StandardCharsets.UTF_8) + (path.endsWith("/") ? "index" : "");
			File file = new File(ROOT, host + name + "@" + (query == null ? "" : URLDecoder.decode(query, StandardCharsets.UTF_8)));
			if (query == null || !file.isFile()) {
				file = new File(ROOT, host + name);
			}
			if (file.isFile()) {
				send(ex, 200, Files.readAllBytes(file.toPath()));
			} else {
				send(ex, 404, "not found".getBytes());
			}
		}
	}

	static Map<String, String> parse(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	static String phrase() throws IOException {
		String strings = new String(Files.readAllBytes(new File("res/values/strings.xml").toPath()), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("name=\"email_to_server_phrase\">([^<]*)<").matcher(strings);
		m.find();
		return m.group(1);
	}

	static String md5(String text) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void send(HttpExchange ex, int code, byte[] data) throws IOException {
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
