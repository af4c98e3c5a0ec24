package unnamed;

import com.dorvira.vvave.service.message.Button;

/**
 * Called when the user presses a button of a VVave message; value is the text the user entered,
 * or null when the message takes no text.
 */
public interface MessageActionListener {
	void onMessageAction(int id, int ver, int type, Button button, String value);
}
