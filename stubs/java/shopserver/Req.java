/*
 * Stand-in shop server: one request's parameters (query and form body together).
 */
package shopserver;

import java.util.Map;

public class Req {

	private final Map<String, String> params;
	private final boolean post;

	Req(Map<String, String> params, boolean post) {
		this.params = params;
		this.post = post;
	}

	/** The parameter, or "" when it was not sent. */
	public String get(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	public String type() {
		return get("type");
	}

	public boolean post() {
		return post;
	}

	public String userId() {
		return get("userId");
	}
}
