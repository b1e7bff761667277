/*
 * Stand-in for the ad and update servers (not to be had here): a JDK HttpServer on 127.0.0.1 at the
 * port that the JVM's http.proxyPort names. The app reaches it as its HTTP proxy, so the code's URLs stay
 * as written; it routes by path, answers each path of the code's Constant classes (the reports with "ok"),
 * serves images and APKs, answers 404 to any other path, and records every request's path and parameters.
 */
package com.gu.game.xmxxzkxtg.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;


import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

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
		public final Map<String, String> params = new TreeMap<String, String>();

		Request(String path) {
			this.path = path;
		}

		@Override
		public String toString() {
			return path + " " + params;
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
		String ad = "{\"id\":\"%s\",\"download_url\":\"http://api-a.example" + APK + "\",\"package\":\"com.example.game%1$s\","
				+ "\"process_name\":\"com.example.game%1$s\",\"identifier\":\"g%1$s\",\"show_time\":\"5\","
				+ "\"banner_v_img\":\"http://api-a.example/images/banner_v%1$s.png\","
				+ "\"banner_h_img\":\"http://api-a.example/images/banner_h%1$s.png\","
				+ "\"table_plaque_img\":\"http://api-a.example/images/screen%1$s.png\"}";
		answer(BANNERS, "[" + String.format(ad, "1") + "," + String.format(ad, "2") + "]");
		answer(SCREEN_ADS, "[" + String.format(ad, "1") + "]");
		answer(RECOMMENDS, "[{\"id\":\"1\",\"name\":\"开心消消乐\",\"icon\":\"http://api-a.example/images/icon1.png\","
				+ "\"description\":\"一款非常好玩的三消益智休闲游戏\",\"size\":\"12.5\",\"package\":\"com.example.game1\","
				+ "\"download_url\":\"http://api-a.example" + APK + "\"}]");
		answer(SWITCH, "1");
		answer(UPDATE, "{\"status\":\"ok\",\"download\":\"http://api-c.example/files/CandyCrash.apk\"}");
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
			server.createContext("/", AdServer::handle);
			server.start();
		}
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
		Request request = new Request(exchange.getRequestURI().getPath());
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
				body = png(8, 4);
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

	/** a blank PNG of the given size */
	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}
}
