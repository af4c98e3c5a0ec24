package unnamed;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorvira.vvave.service.message.Button;
import com.dorvira.vvave.service.message.Params;

/**
 * A VVave message of type 3: it asks the user for a text, which its buttons hand on with the
 * press. The message's label is the field's hint.
 */
public class Type3MessageView extends MessageView {
	private EditText input;

	public Type3MessageView(int id, String version, String user, Params params, Context context,
			MessageActionListener callback) {
		super(id, version, user, params, context, callback);
	}

	@Override
	protected void addBody(LinearLayout parent) {
		input = new EditText(context);
		input.setHint(params.getLabel());
		parent.addView(input);
	}

	@Override
	protected String valueOf(Button button) {
		return input.getText().toString();
	}
}
