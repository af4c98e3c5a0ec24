package unnamed;

import android.content.Context;
import android.os.Message;

import com.mmc.man.data.AdData;

public class AdRequest extends NetworkRequest {
	/**
	 * @param context Context of calling activity
	 * @param url Ad server URL for requesting ad
	 */
	public AdRequest(Context context, String url, Message message, AdData data) {
		setContext(context);
		String method = "GET";
		// Only "real" selects POST with gzip. Any other value, including null, keeps GET with no
		// extra info. data must be non-null.
		if ("real".equals(data.A())) {
			method = "POST";
		}

		setMethod(method);
		if ("real".equals(data.A())) {
			setExtraInfo("gzip");
		}
		setAdData(data);
		setMessage(message);
		setUrl(url);
		setParser(new RequestParams());
	}
}
