package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvira.vvave.service.message.Button;
import com.dorvira.vvave.service.message.Params;

/**
 * A VVave message as views: its texts, then one button per Params button. Subclasses decide what a
 * button press hands to the listener.
 */
public abstract class MessageView {
	protected final int id;
	protected final int version;
	protected final String user;
	protected final Params params;
	protected final Context context;
	protected final MessageActionListener callback;

	protected MessageView(int id, String version, String user, Params params, Context context,
			MessageActionListener callback) {
		this.id = id;
		// A missing or non-numeric version counts as 0.
		int ver = 0;
		try {
			ver = Integer.parseInt(version);
		} catch (NumberFormatException e) {
			ver = 0;
		}
		this.version = ver;
		this.user = user;
		this.params = params;
		this.context = context;
		this.callback = callback;
	}

	public void attachTo(LinearLayout parent) {
		addText(parent, params.getTitle());
		addText(parent, params.getSubtitle());
		addText(parent, params.getMessage());
		addBody(parent);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < params.getButtonCount(); i++) {
			final Button button = params.getButton(i);
			android.widget.Button view = new android.widget.Button(context);
			view.setText(button.getLabel());
			view.setOnClickListener(v -> callback.onMessageAction(id, version, params.getType(), button, valueOf(button)));
			buttons.addView(view);
		}
		parent.addView(buttons);
		addText(parent, params.getFooter());
	}

	/** Views between the texts and the buttons; none by default. */
	protected void addBody(LinearLayout parent) {
	}

	/** The text handed on with a button press; null by default. */
	protected String valueOf(Button button) {
		return null;
	}

	protected final void addText(ViewGroup parent, String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		TextView view = new TextView(context);
		view.setText(text);
		parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
