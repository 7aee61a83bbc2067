/*
 * A grid tile for one module, with an icon button, a label and a badge, whose state is read from
 * the module's entry in AppConstants.modules by its code. A tap opens USXMainActivity_ with the
 * code as the redirect extra, and a long press asks the launcher for a home-screen shortcut to the
 * same redirect. The view registers on the application bus when attached and unregisters when
 * detached. While registered, it refreshes on a BadgeChangedEvent for its own code.
 */
package com.melrazo.xpressmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.melrazo.common.Action;
import com.melrazo.common.DrawableUtil;
import com.melrazo.common.events.BadgeChangedEvent;
import com.melrazo.common.events.FinishCurrentActivityEvent;
import com.melrazo.xpressmobile.core.AppConstants;
import com.melrazo.xpressmobile.core.ModuleItem;

import java.util.Date;

public class ModuleButtonView extends FrameLayout {
    private static String TAG = "ModuleButtonView";

    Context context;
    String moduleCode;
    String label;
    Integer icon;
    XpressMobileApplication app;
    View layout;
    ImageButton iconButton;
    TextView labelView;
    TextView badgeView;
    /**
     * Non-null only while registered on the bus; it keeps registration and unregistration from
     * happening twice.
     */
    Date attachedAt;

    ModuleButtonView(Context context, String moduleCode, String label, Integer icon) {
        super(context);
        this.context = context;
        this.moduleCode = moduleCode;
        this.label = label;
        this.icon = icon;
        // Passing this as root attaches the inflated layout to this frame and returns the frame
        // itself, so the lookups below search the whole tile.
        this.layout = inflate(this.context, R.layout.module_button_view, this);
        this.iconButton = (ImageButton)this.layout.findViewById(R.id.module_button);
        this.labelView = (TextView)this.layout.findViewById(R.id.module_label);
        this.badgeView = (TextView)this.layout.findViewById(R.id.module_badge);
        this.app = XpressMobileApplication.getInstance();
        setup();
    }

    /**
     * The listeners read moduleCode, label and icon when they fire, not when they are set, so the
     * setters below also change what a click does.
     */
    public void setup() {
        this.iconButton.setImageResource(this.icon);
        this.iconButton.setScaleType(ImageView.ScaleType.FIT_XY);
        this.labelView.setText(this.label);

        iconButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent shortcutIntent = new Intent(context, USXMainActivity_.class);
                shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                shortcutIntent.putExtra("_Action_Redirect_", moduleCode);
                // A distinct action, the current time in milliseconds, keeps shortcut intents that
                // differ only in extras from comparing equal, because intent equality ignores
                // extras.
                shortcutIntent.setAction(Long.toString(System.currentTimeMillis()));

                Intent addIntent = new Intent();
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, icon));
                addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                context.sendBroadcast(addIntent);

                Toast.makeText(context, "Your shortcut to the " + label + " module has been placed on your home screen!", Toast.LENGTH_LONG).show();

                // USXMainActivity handles this event by calling finish.
                XpressMobileApplication.getInstance().getBus().post(new FinishCurrentActivityEvent());
                return true;
            }
        });

        iconButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ModuleItem module = AppConstants.modules.get(moduleCode);
                // A count of -1 makes a tap do nothing, matching the greyed look refresh gives it.
                if(module == null || module.getBadgeCount() == -1)
                    return;

                if(module.getBadgeCount() == -3){
                    new AlertDialog.Builder(context)
                            .setIcon(R.drawable.icon)
                            .setTitle("Not Available")
                            .setMessage(module.getMessage())
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    Intent intent = new Intent(context, USXMainActivity_.class);
                    intent.putExtra("_Action_Redirect_", moduleCode);
                    context.startActivity(intent);
                }
            }
        });

        refresh();
    }

    /**
     * Resets the tile to visible, clickable and fully opaque before applying the count, so a tile
     * reused for another module drops any earlier disabled look. For example, count 5 shows badge
     * 5, count 0 hides only the badge, -2 hides the whole tile, and -1 keeps it shown but greyed
     * at alpha 150 of 255 and not clickable.
     */
    public void refresh(){
        ModuleItem module = AppConstants.modules.get(moduleCode);
        int count = module.getBadgeCount();
        this.badgeView.setText(String.valueOf(count));

        int newResId;
        // The image is reloaded only when the module's resource id differs from the one last set.
        if ((newResId = module.getIconResId()) != getIcon()) {
            setIcon(newResId);
        }

        Action<Integer> setAlpha = new Action<Integer>() {
            @Override
            public void accept(Integer alpha) {
                // Below Jelly Bean the older ImageView.setAlpha sets the image alpha; from Jelly
                // Bean on, setImageAlpha does.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    //noinspection deprecation
                    iconButton.setAlpha(alpha);
                } else {
                    iconButton.setImageAlpha(alpha);
                }
            }
        };

        setVisibility(View.VISIBLE);
        iconButton.setColorFilter(null);
        iconButton.setClickable(true);
        iconButton.setFocusable(true);
        setAlpha.accept(255);

        this.badgeView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);

        switch (count) {
            case -2:
                setVisibility(View.GONE);
                break;

            case -1:
                iconButton.setClickable(false);
                iconButton.setFocusable(false);
                iconButton.setColorFilter(DrawableUtil.grayscaleFilter);
                setAlpha.accept(150);
                break;

        }
    }

    public Integer getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // attachedAt doubles as a flag, so a repeated attach only logs instead of registering on
        // the bus a second time.
        if (attachedAt == null) {
            attachedAt = new Date();
            app.getBus().register(this);
        } else {
            Log.d(TAG, "Duplicated onAttachedToWindow called!");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag lets a later attach register again, and a second detach only logs.
        if (attachedAt != null) {
            attachedAt = null;
            app.getBus().unregister(this);
        } else {
            Log.d(TAG, "Duplicated onDetachedFromWindow called!");
        }
    }

    @Subscribe
    public void onEvent(BadgeChangedEvent event) {
        if (moduleCode != null && moduleCode.equalsIgnoreCase(event.badge)) {
            refresh();
        }
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
        iconButton.setImageResource(icon);
    }

    public void setLabel(String label) {
        this.label = label;
        labelView.setText(label);
    }

    /**
     * Changing the code refreshes at once, so the badge, icon and state come from the new module.
     */
    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
        this.refresh();
    }
}
