/*
 * handle checks the two token endpoints before any access token is needed, and only the
 * access-token step fills accessTokens, so the status calls work only after a full exchange; each
 * request token is removed when it is used.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for api.twitter.com (https on port 443, where stubs/hosts points the name; the
 * certificate is the one the build makes in target/tls/server.p12). It runs the OAuth 1.0a token
 * exchange the app's oauth-signpost client starts (request token, then access token for a known
 * request token and a verifier), and the two twitter4j calls the app makes: verify credentials
 * and the status update with media, both answering 401 unless the access token is one it issued.
 * A status over 140 characters is refused with 403, as Twitter did. Posted statuses are recorded.
 * Signatures are not checked.
 */
public final class TwitterServer {
	/** One status update as the server saw it. */
	public static final class Post {
		public final String status;
		public final byte[] media;

		Post(String status, byte[] media) {
			this.status = status;
			this.media = media;
		}
	}

	public static final List<Post> posts = Collections.synchronizedList(new ArrayList<Post>());
	/** Issued access tokens, with their secrets. */
	public static final Map<String, String> accessTokens = Collections.synchronizedMap(new HashMap<String, String>());
	private static final Map<String, String> requestTokens = Collections.synchronizedMap(new HashMap<String, String>());
	private static HttpsServer server;

	public static void start() throws Exception {
		posts.clear();
		accessTokens.clear();
		requestTokens.clear();
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.twitter.com"), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		server.createContext("/", TwitterServer::handle);
		server.start();
	}

	public static void stop() {
		server.stop(0);
	}

	/** The JDK's https server fails under Robolectric's Conscrypt, so its context is made without it. */
	static SSLContext sslContext() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		Provider conscrypt = Security.getProvider("Conscrypt");
		Security.removeProvider("Conscrypt");
		try {
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/tls/server.p12"))) {
				store.load(in, password);
			}
			KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			keys.init(store, password);
			SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
			ctx.init(keys.getKeyManagers(), null, null);
			ctx.createSSLEngine();
			return ctx;
		} finally {
			if (conscrypt != null) {
				Security.insertProviderAt(conscrypt, 1);
			}
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> oauth = oauthParams(ex.getRequestHeaders().getFirst("Authorization"));
		String token = oauth.get("oauth_token");
		// Any consumer key is accepted here, where Twitter refuses a key it has not registered.
		if (path.equals("/oauth/request_token") && oauth.get("oauth_consumer_key") != null) {
			String[] pair = issue(requestTokens);
			send(ex, 200, "oauth_token=" + pair[0] + "&oauth_token_secret=" + pair[1] + "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/access_token") && token != null && oauth.get("oauth_verifier") != null
				&& requestTokens.remove(token) != null) {
			// Only the presence of oauth_verifier is checked, not its value, where Twitter refuses
			// a verifier that does not belong to this request token.
			String[] pair = issue(accessTokens);
			send(ex, 200, "oauth_token=" + pair[0] + "&oauth_token_secret=" + pair[1]);
		} else if (path.startsWith("/oauth/")) {
			send(ex, 401, "Invalid request token");
		} else if (token == null || !accessTokens.containsKey(token)) {
			send(ex, 401, "{\"errors\":[{\"code\":32,\"message\":\"Could not authenticate you.\"}]}");
		} else if (path.equals("/1.1/account/verify_credentials.json")) {
			send(ex, 200, "{\"id\":1,\"screen_name\":\"standin\"}");
		} else if (path.equals("/1.1/statuses/update_with_media.json")) {
			Map<String, byte[]> parts = multipart(ex);
			String status = new String(parts.get("status"), StandardCharsets.UTF_8);
			if (status.codePointCount(0, status.length()) > 140) {
				send(ex, 403, "{\"errors\":[{\"code\":186,\"message\":\"Status is over 140 characters.\"}]}");
			} else {
				posts.add(new Post(status, parts.get("media[]")));
				// The reply carries only id and text, and the id is the count of recorded posts,
				// where Twitter returns a full tweet object.
				send(ex, 200, "{\"id\":" + posts.size() + ",\"text\":\"" + status.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
			}
		} else {
			send(ex, 404, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
		}
	}

	static String[] issue(Map<String, String> tokens) {
		String[] pair = { UUID.randomUUID().toString(), UUID.randomUUID().toString() };
		tokens.put(pair[0], pair[1]);
		return pair;
	}

	/** The parameters of an "OAuth k="v", ..." header. */
	static Map<String, String> oauthParams(String header) {
		Map<String, String> params = new HashMap<String, String>();
		if (header != null) {
			Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
			while (m.find()) {
				params.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** The parts of a multipart/form-data body, by name. */
	static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		// ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		int at = text.indexOf(boundary);
		while (at >= 0) {
			int head = at + boundary.length() + 2;
			int next = text.indexOf("\r\n" + boundary, head);
			int split = text.indexOf("\r\n\r\n", head);
			if (next < 0 || split < 0) {
				break;
			}
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(text.substring(head, split));
			if (name.find()) {
				parts.put(name.group(1), Arrays.copyOfRange(body, split + 4, next));
			}
			at = next + 2;
		}
		return parts;
	}

	static void send(HttpExchange ex, int code, String text) throws IOException {
		ContentServer.send(ex, code, text.getBytes(StandardCharsets.UTF_8));
	}
}
