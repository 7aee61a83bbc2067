package com.melrazo.xpressmobile.order;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Click handler that explains an icon in a toast near the top of the screen.
 */
public class OrderTitleBar$IconExplainer implements View.OnClickListener {
    final OrderTitleBar bar;
    private final Context context;
    private final int messageId;
    private final int duration;
    private final String message;

    public OrderTitleBar$IconExplainer(OrderTitleBar param, Context context, int messageId, int duration) {
        this.bar = param;
        this.context = context;
        this.messageId = messageId;
        this.duration = duration;
        this.message = null;
    }

    @Override
    public void onClick(View v) {
        Toast toast = Toast.makeText(context, "", duration);
        // Centred horizontally at the top, offset 50 pixels down.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
        // A literal message takes precedence; otherwise the string resource id is shown.
        if (this.message != null) {
            toast.setText(this.message);
        } else {
            toast.setText(messageId);
        }
        toast.show();
    }
}
