package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The work behind VVaveService: the host app's registration (bindApp) and the user's answers to
 * VVave messages (callText, callAction, callActionWithText), kept in memory until saveData writes
 * them to the "vvave" preferences, one answer a line.
 */
public final class VVaveCore {
	public static final int STATE_UNBOUND = 0;
	public static final int STATE_BOUND = 1;
	public static final int ERROR_INVALID_KEY = -1;

	private final SharedPreferences preferences;
	private final List<String> answers = new ArrayList<>();
	private int appId;
	private String appKey;

	public VVaveCore(Context context) {
		preferences = context.getSharedPreferences("vvave", Context.MODE_PRIVATE);
		appId = preferences.getInt("app_id", 0);
		appKey = preferences.getString("app_key", null);
	}

	public synchronized int bindApp(int appId, String key) {
		if (TextUtils.isEmpty(key)) {
			return ERROR_INVALID_KEY;
		}
		this.appId = appId;
		this.appKey = key;
		return STATE_BOUND;
	}

	public synchronized int getState() {
		return appKey == null ? STATE_UNBOUND : STATE_BOUND;
	}

	/** Returns how many answers wait to be saved. */
	public synchronized int callText(int id, String text) {
		answers.add(id + ",text," + String.valueOf(text).replace('\n', ' '));
		return answers.size();
	}

	public synchronized int callAction(int id, int ver, int type, int bid, int iconId) {
		answers.add(id + "," + ver + "," + type + "," + bid + "," + iconId);
		return answers.size();
	}

	public synchronized int callActionWithText(int id, int ver, int type, int bid, int btnIconId, String value) {
		answers.add(id + "," + ver + "," + type + "," + bid + "," + btnIconId + "," + String.valueOf(value).replace('\n', ' '));
		return answers.size();
	}

	/**
	 * Writes the registration and appends the waiting answers to the saved ones; returns the
	 * number of saved answers.
	 */
	public synchronized int saveData() {
		List<String> saved = new ArrayList<>();
		String previous = preferences.getString("answers", "");
		if (!previous.isEmpty()) {
			for (String line : previous.split("\n")) {
				saved.add(line);
			}
		}
		saved.addAll(answers);
		answers.clear();
		preferences.edit()
				.putInt("app_id", appId)
				.putString("app_key", appKey)
				.putString("answers", TextUtils.join("\n", saved))
				.apply();
		return saved.size();
	}
}
