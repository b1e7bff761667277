/*
 * Stand-in for the ad and update servers (not to be had here): a JDK HttpServer on 127.0.0.1 at the
 * port that the JVM's http.proxyPort names, and a JDK HttpsServer behind a tunnel at the port that
 * https.proxyPort names. The app reaches them as its HTTP and HTTPS proxies, so the code's URLs stay
 * as written; the HTTPS server's certificate, made by the JDK's keytool for the servers' host names, is
 * the one the device trusts. It routes by path, answers each path of the code's Constant classes (the
 * reports with "ok"), serves images and APKs, answers 404 to any other path, and records every request's
 * path, parameters and whether it came over HTTPS.
 */
package com.gu.game.xmxxzkxtg.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class AdServer {

	public static final String BANNERS = "/index.php/ads/adApps/getAdBannerList";
	public static final String SCREEN_ADS = "/index.php/ads/adApps/getAdTablePlaqueList";
	public static final String RECOMMENDS = "/index.php/ads/adApps/getAdAppsList";
	public static final String SWITCH = "/index.php/ads/adApps/isShowAdApps";
	public static final String UPDATE = "/index.php";
	public static final String APK = "/files/game1.apk";

	/** a request the server got */
	public static class Request {
		public final String path;
		public final boolean secure;
		public final Map<String, String> params = new TreeMap<String, String>();

		Request(String path, boolean secure) {
			this.path = path;
			this.secure = secure;
		}

		@Override
		public String toString() {
			return (secure ? "https " : "http ") + path + " " + params;
		}
	}

	/** every request, in the order they came */
	public static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private static final Map<String, String[]> answers = new HashMap<String, String[]>();
	private static HttpServer server = null;

	/** starts the server once and puts the default answers back */
	public static synchronized void start() throws Exception {
		requests.clear();
		answers.clear();
		String ad = "{\"id\":\"%s\",\"download_url\":\"https://api-a.example" + APK + "\",\"package\":\"com.example.game%1$s\","
				+ "\"process_name\":\"com.example.game%1$s\",\"identifier\":\"g%1$s\",\"show_time\":\"5\","
				+ "\"banner_v_img\":\"https://api-a.example/images/banner_v%1$s.png\","
				+ "\"banner_h_img\":\"https://api-a.example/images/banner_h%1$s.png\","
				+ "\"table_plaque_img\":\"https://api-a.example/images/screen%1$s.png\"}";
		answer(BANNERS, "[" + String.format(ad, "1") + "," + String.format(ad, "2") + "]");
		answer(SCREEN_ADS, "[" + String.format(ad, "1") + "]");
		answer(RECOMMENDS, "[{\"id\":\"1\",\"name\":\"开心消消乐\",\"icon\":\"https://api-a.example/images/icon1.png\","
				+ "\"description\":\"一款非常好玩的三消益智休闲游戏\",\"size\":\"12.5\",\"package\":\"com.example.game1\","
				+ "\"download_url\":\"https://api-a.example" + APK + "\"}]");
		answer(SWITCH, "1");
		answer(UPDATE, "{\"status\":\"ok\",\"download\":\"https://api-c.example/files/CandyCrash.apk\"}");
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
			server.createContext("/", AdServer::handle);
			server.start();
			SSLContext tls = tls();
			HttpsServer secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			secureServer.setHttpsConfigurator(new HttpsConfigurator(tls));
			secureServer.createContext("/", AdServer::handle);
			secureServer.start();
			tunnel(new ServerSocket(Integer.getInteger("https.proxyPort"), 50, InetAddress.getByName("127.0.0.1")),
					secureServer.getAddress().getPort());
			HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		}
	}

	/** a key and certificate for the servers' host names, made by keytool, with the certificate as the one trusted */
	private static SSLContext tls() throws Exception {
		File file = File.createTempFile("adserver", ".p12");
		file.delete();
		file.deleteOnExit();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "server", "-keyalg", "RSA", "-dname", "CN=api-a.example", "-validity", "2",
				"-ext", "SAN=dns:api-a.example,dns:api-b.example,dns:api-c.example", "-storetype", "PKCS12",
				"-keystore", file.getPath(), "-storepass", "stand-in").inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		char[] password = "stand-in".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		KeyStore trusted = KeyStore.getInstance("PKCS12");
		trusted.load(null, null);
		trusted.setCertificateEntry("server", keys.getCertificate("server"));
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(trusted);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		return context;
	}

	/** the HTTPS proxy: answers each CONNECT and then pipes the bytes both ways to the HTTPS server */
	private static void tunnel(ServerSocket proxy, int port) {
		daemon(() -> {
			while (true) {
				Socket client = proxy.accept();
				daemon(() -> {
					try (Socket server = new Socket("127.0.0.1", port)) {
						InputStream in = client.getInputStream();
						// the CONNECT request ends with an empty line
						for (int ends = 0, c; ends < 4 && (c = in.read()) != -1;) {
							ends = c == '\r' || c == '\n' ? ends + 1 : 0;
						}
						client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
						daemon(() -> in.transferTo(server.getOutputStream()));
						server.getInputStream().transferTo(client.getOutputStream());
					} finally {
						client.close();
					}
				});
			}
		});
	}

	private interface Work {
		void run() throws Exception;
	}

	private static void daemon(Work work) {
		Thread thread = new Thread(() -> {
			try {
				work.run();
			} catch (Exception e) {
				// a closed connection ends its pipe
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	public static void answer(String path, String body) {
		answer(path, "application/json", body);
	}

	public static synchronized void answer(String path, String type, String body) {
		answers.put(path, new String[] { type, body });
	}

	/** the requests made to a path */
	public static List<Request> requestsTo(String path) {
		List<Request> found = new ArrayList<Request>();
		synchronized (requests) {
			for (Request request : requests) {
				if (request.path.equals(path)) {
					found.add(request);
				}
			}
		}
		return found;
	}

	/** answers, then records the request: a recorded request has had its answer */
	private static void handle(HttpExchange exchange) {
		Request request = new Request(exchange.getRequestURI().getPath(), exchange instanceof HttpsExchange);
		try {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					request.params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			String path = request.path;
			String[] answer;
			synchronized (AdServer.class) {
				answer = answers.get(path);
			}
			byte[] body;
			String type;
			if (answer != null) {
				type = answer[0];
				body = answer[1].getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/images/")) {
				type = "image/png";
				// one solid colour a kind: app icons green and square, banners orange, screen ads purple
				body = path.contains("icon") ? png(48, 48, 0x27ae60) : png(8, 4, path.contains("screen") ? 0x8e44ad : 0xf39c12);
			} else if (path.endsWith(".apk")) {
				type = "application/vnd.android.package-archive";
				body = new byte[64 * 1024];
			} else if (path.startsWith("/index.php/")) {
				type = "text/plain";
				body = "ok".getBytes(StandardCharsets.UTF_8);
			} else {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
			requests.add(request);
		}
	}

	/** a PNG of the given size in one colour */
	private static byte[] png(int width, int height, int rgb) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), rgb);
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
