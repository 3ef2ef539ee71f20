/*
 * Stateless helpers the screens use to turn server replies into text and numbers into prices.
 * Parse failures become null and absent fields become an empty string, so callers test for those
 * values instead of catching exceptions.
 */
package com.norteren.b2c.units;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON, image and number helpers shared by the screens.
 */
public class CommonTool {

	/** The reply as an object; null when it is not JSON. */
	public static JSONObject parseFromJson(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/** The value as text ("" for a missing key or a null object); arrays come back as their JSON. */
	public static String getJsonString(JSONObject object, String key) {
		// isNull also catches a JSON null, so for {"a":null} the key a gives "" and not the text
		// null.
		if (object == null || !object.has(key) || object.isNull(key)) {
			return "";
		}
		return object.opt(key).toString();
	}

	/**
	 * One drawable covers loading, an empty address and a failed load, and cacheInMemory keeps
	 * decoded images for later displays.
	 */
	public static DisplayImageOptions getOptions(int drawableId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(drawableId)
				.showImageForEmptyUri(drawableId)
				.showImageOnFail(drawableId)
				.cacheInMemory(true)
				.build();
	}

	/** Two decimals, with a dot. */
	public static String formatFloat(double value) {
		// Locale.US keeps the separator a dot on any device locale. For example, 3.456 gives 3.46
		// and 2 gives 2.00.
		return String.format(Locale.US, "%.2f", value);
	}
}
