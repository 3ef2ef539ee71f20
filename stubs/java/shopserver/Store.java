/*
 * Stand-in shop server: its in-memory data, seeded from shopserver/data.json; users, carts,
 * orders, collections and comments change as the app calls the server.
 */
package shopserver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store {

	private static JSONObject data;
	private static int lastId = 1000;

	static synchronized void load() throws Exception {
		InputStream in = Store.class.getResourceAsStream("/shopserver/data.json");
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		in.close();
		data = new JSONObject(buf.toString("UTF-8"));
	}

	/** A top-level array of the data, created empty when absent. */
	public static synchronized JSONArray list(String key) {
		JSONArray a = data.optJSONArray(key);
		if (a == null) {
			a = new JSONArray();
			try {
				data.put(key, a);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return a;
	}

	/** The first element whose field equals value, or null. */
	public static JSONObject find(String key, String field, String value) {
		List<JSONObject> all = where(key, field, value);
		return all.isEmpty() ? null : all.get(0);
	}

	public static List<JSONObject> where(String key, String field, String value) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = list(key);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null && value.equals(o.optString(field))) {
				out.add(o);
			}
		}
		return out;
	}

	public static synchronized String nextId() {
		return String.valueOf(++lastId);
	}
}
