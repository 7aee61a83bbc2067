/*
 * Subclass that wires LoginActivity's sign-in form. onCreate swaps in its own
 * OnViewChangedNotifier, registers itself and runs LoginActivity's onCreate, then restores the
 * previous notifier and sets the layout. Each setContentView override fires the notifier, which
 * calls onViewChanged. onViewChanged binds the form's fields and attaches click and text-change
 * handlers that call LoginActivity's signIn, showInfoDialog, openJobsSite and validateInput.
 */
package com.melrazo.xpressmobile.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.melrazo.common.events.NetworkStatusChangedEvent;
import com.melrazo.xpressmobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the sign-in form's views, clicks and text changes onto LoginActivity.
 */
public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, which is this instance's own while
        // onCreate has it swapped in.
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be put back once super.onCreate has run, leaving
        // the shared notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored. The setContentView override below then
        // fires viewChangedNotifier_ and binds the views.
        setContentView(R.layout.activity_login);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        loginField = ((EditText) hasViews.findViewById(R.id.loginField));
        pinField = ((EditText) hasViews.findViewById(R.id.pinField));
        codeField = ((EditText) hasViews.findViewById(R.id.codeField));
        signInButton = ((Button) hasViews.findViewById(R.id.signInButton));
        shakeTarget = hasViews.findViewById(R.id.shakeTarget);
        infoText = ((TextView) hasViews.findViewById(R.id.infoText));
        helpButton = ((ImageButton) hasViews.findViewById(R.id.helpButton));
        nameErrorText = ((TextView) hasViews.findViewById(R.id.nameErrorText));
        pinErrorText = ((TextView) hasViews.findViewById(R.id.pinErrorText));
        // Every view is null-checked, so a layout that lacks one of these ids skips that wiring
        // instead of failing.
        if (signInButton != null) {
            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.signIn();
                }
            });
        }
        if (helpButton != null) {
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.showInfoDialog();
                }
            });
        }
        View jobsLink = hasViews.findViewById(R.id.openJobsSite);
        if (jobsLink != null) {
            jobsLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.openJobsSite();
                }
            });
        }
        // Both the name and the PIN field re-run validation on every change.
        for (final TextView field : new TextView[] { loginField, pinField }) {
            if (field != null) {
                field.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // field is final for each pass of the loop, so each watcher reports the
                        // field it was attached to, not the last one in the array.
                        LoginActivity_.this.validateInput(field, s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        // Runs after all fields are bound, so the form's initial state reflects the views just
        // found.
        updateFormState();
    }

    @Override
    @Subscribe
    public void onNetworkStatusChanged(NetworkStatusChangedEvent event) {
        // The override carries @Subscribe on this class and only hands the event to
        // LoginActivity's handler.
        super.onNetworkStatusChanged(event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant fires the notifier after the views exist, so onViewChanged
        // always sees the new content.
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public View findViewById(int id) {
        // Serves the HasViews lookups used in onViewChanged, and only delegates.
        return super.findViewById(id);
    }
}
