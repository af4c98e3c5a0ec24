package unnamed;

import android.content.Context;

import com.dorvira.vvave.service.message.Params;

/**
 * A VVave message of texts and buttons; its buttons hand on no text.
 */
public class DefaultMessageView extends MessageView {
	public DefaultMessageView(int id, String version, String user, Params params, Context context,
			MessageActionListener callback) {
		super(id, version, user, params, context, callback);
	}
}
