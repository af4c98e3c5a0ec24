package com.dorvira.alsong.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvira.alsong.R;

/**
 * A bar over a screen telling the player's state (a failure, the lyric server's check time, the
 * music store's states). popupView is the shown bar, tagged with its PopupType; a tap on it goes
 * to listener.
 */
public class StatusPopup {
    public interface Listener {
        void onPopupClicked(StatusPopup popup, PopupType type);
    }

    private final Context context;
    private final PopupStyle style;
    private PopupWindow window;
    public View popupView;
    public Listener listener;

    public StatusPopup(Context context, PopupStyle style) {
        this.context = context;
        this.style = style;
    }

    public void show(PopupType type) {
        showMessage(type, context.getString(type.message));
    }

    public void showMessage(final PopupType type, String message) {
        hide(null);
        popupView = LayoutInflater.from(context).inflate(R.layout.status_popup, null);
        popupView.setTag(type);
        ((TextView) popupView.findViewById(R.id.status_popup_text)).setText(message);
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPopupClicked(StatusPopup.this, type);
                }
            }
        });
        window = new PopupWindow(popupView, -1, -2);
        window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** Takes the bar away; then runs after, when given. */
    public void hide(Runnable after) {
        if (window != null) {
            window.dismiss();
            window = null;
        }
        popupView = null;
        if (after != null) {
            after.run();
        }
    }
}
