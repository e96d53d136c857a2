package common;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's JSON client: sends a request with its params in the query string and parses the reply.
 */
public class JsonClient {

	/**
	 * A failed request or a reply that isn't JSON gives an empty JSONObject, never null.
	 */
	public JSONObject request(String url, String method, HashMap<String, String> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				query.append(query.length() == 0 ? "?" : "&")
						.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
			connection.setRequestMethod(method);
			try (Scanner reply = new Scanner(connection.getInputStream(), "UTF-8")) {
				return new JSONObject(reply.useDelimiter("\\A").next());
			}
		} catch (IOException | JSONException | RuntimeException e) {
			Log.e("JsonClient", "request failed: " + url, e);
			return new JSONObject();
		}
	}

}
