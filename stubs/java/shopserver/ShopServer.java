/*
 * Stand-in for the shop server (shop.example and mall.example): a small HTTP server on this
 * machine answering the app's /ashx/*.ashx endpoints from the in-memory Store. Each area's
 * endpoints are in its *Api class. The photo paths of its data (upload/...) get a plain PNG
 * of one colour, which the path chooses.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class ShopServer {

	public interface Api {
		JSONObject handle(Req r) throws Exception;
	}

	private static final Map<String, Api> apis = new HashMap<>();
	private static HttpServer server;

	/** Starts the server once; points the app at it through the system property b2c.server. */
	public static synchronized String start() throws Exception {
		if (server == null) {
			Store.load();
			HomeApi.register();
			GoodsApi.register();
			CateApi.register();
			AccountApi.register();
			CartApi.register();
			OrderApi.register();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", ShopServer::serve);
			server.start();
		}
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("b2c.server", base);
		return base;
	}

	/** Back to the seed data. */
	public static void reset() throws Exception {
		Store.load();
	}

	public static void on(String ashxName, Api api) {
		apis.put(ashxName, api);
	}

	public static JSONObject ok() {
		JSONObject o = new JSONObject();
		try {
			o.put("isSuccess", "true");
			o.put("Msg", "");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	public static JSONObject fail(String msg) {
		JSONObject o = new JSONObject();
		try {
			o.put("isSuccess", "false");
			o.put("Msg", msg);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	private static void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/upload/")) {
				picture(ex, path);
				return;
			}
			String name = path.substring(path.lastIndexOf('/') + 1).replace(".ashx", "");
			Map<String, String> params = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), params);
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				body.write(b, 0, n);
			}
			parse(body.toString("UTF-8"), params);
			Api api = apis.get(name);
			int status = 200;
			String reply;
			if (api == null) {
				status = 404;
				reply = fail("no such address: " + path).toString();
			} else {
				JSONObject out;
				synchronized (Store.class) {
					out = api.handle(new Req(params, "POST".equals(ex.getRequestMethod())));
				}
				reply = out.toString();
			}
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(status, bytes.length);
			OutputStream os = ex.getResponseBody();
			os.write(bytes);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static void picture(HttpExchange ex, String path) throws Exception {
		BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		// The hue spreads the path's hash (Fibonacci hashing), so that neighbouring names differ.
		int rgb = Color.HSBtoRGB(((path.hashCode() * 0x9E3779B9) >>> 24) / 256f, 0.6f, 0.85f);
		for (int x = 0; x < 96; x++) {
			for (int y = 0; y < 96; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.sendResponseHeaders(200, png.size());
		OutputStream os = ex.getResponseBody();
		png.writeTo(os);
		os.close();
	}

	private static void parse(String query, Map<String, String> into) throws Exception {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			into.put(k, v);
		}
	}
}
