/*
 * Signs a user in from a name, 4-character PIN and code form. signIn validates locally, then calls
 * authenticate; the returned token is used to fetch the user profile. Only a non-null profile
 * leads to saving the token, profile and device id, turning notifications on, registering for
 * push, requesting a badge refresh and finishing. While validation errors stand, every text change
 * revalidates and toggles the button. The form's enabled state follows network status from the
 * bus, subscribed only between onResume and onPause, and back is ignored until a token is stored.
 */
package com.melrazo.xpressmobile.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.melrazo.common.StringUtil;
import com.melrazo.common.events.NetworkStatusChangedEvent;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.base.activities.ActivityBase;
import com.melrazo.xpressmobile.core.AuthenticationService;
import com.melrazo.xpressmobile.core.PreferenceProvider;
import com.melrazo.xpressmobile.core.UserAuthentication;
import com.melrazo.xpressmobile.core.UserProfile;
import com.melrazo.xpressmobile.core.gcm.NotificationProvider;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity
public class LoginActivity extends ActivityBase {

    @ViewById
    EditText loginField;

    @ViewById
    EditText pinField;

    @ViewById
    EditText codeField;

    @ViewById
    Button signInButton;

    @ViewById
    View shakeTarget;

    @ViewById
    TextView infoText;

    @ViewById
    ImageButton helpButton;

    @ViewById
    TextView nameErrorText;

    @ViewById
    TextView pinErrorText;

    /**
     * Set by signIn; while true, validateInput rechecks both fields on each keystroke.
     */
    private boolean hasErrors = false;

    private void showToast(final String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        // Centers the toast at half the default offsets and shakes shakeTarget to draw attention
        // to the failure.
        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
        toast.show();

        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        shakeTarget.startAnimation(shake);
    }

    private void setFormEnabled(boolean enabled) {
        loginField.setEnabled(enabled);
        pinField.setEnabled(enabled);
        codeField.setEnabled(enabled);
        signInButton.setEnabled(enabled);
        // While offline the button label carries the explanation, since the whole form is
        // disabled.
        signInButton.setText(enabled ? "Sign In" : "Please enable your network connection first.");
    }

    @Click
    void signIn() {
        // Reset first so a previous failed attempt doesn't block this one.
        hasErrors = false;

        final String name = loginField.getText().toString().trim();
        final String pin = pinField.getText().toString().trim();
        final String code = codeField.getText().toString().trim();

        // Length is checked after trimming, so " 1234 " passes and "12345" fails; any 4 characters
        // are accepted, not only digits.
        if (pin.length() != 4) {
            hasErrors = true;
            pinErrorText.setVisibility(View.VISIBLE);
            pinField.requestFocus();
        }

        // Checked after the PIN so, when both fail, focus ends on the login field.
        if (StringUtil.isEmpty(name)) {
            hasErrors = true;
            nameErrorText.setVisibility(View.VISIBLE);
            loginField.requestFocus();
        }

        if (hasErrors) {
            Toast.makeText(this, "Please correct errors before logging in", Toast.LENGTH_LONG).show();
            // Stays disabled until validateInput sees both fields valid again.
            signInButton.setEnabled(false);
        } else {
            super.showProgress("Signing in", "Attempting to sign-in.  Please wait . . .");
            // Disabled while the request is pending so a second tap can't send a duplicate
            // sign-in; every callback path re-enables it.
            signInButton.setEnabled(false);

            final AuthenticationService service = application.getAuthenticationService();
            // Device id comes from preferences, and the same value is written back through
            // getDeviceUid after a successful profile fetch.
            final UserAuthentication authentication = UserAuthentication.create(name, pin, code, application.getPreferenceProvider().getDeviceId());
            final PreferenceProvider provider = application.getPreferenceProvider();
            // Two calls in sequence: authenticate yields a token string, then success hands it to
            // requestProfile for the profile.
            service.authenticate(authentication, new Callback<String>() {
                private void requestProfile(final String token, final Response response) {
                    service.getUserProfile(token, new Callback<UserProfile>() {
                        @Override
                        public void success(final UserProfile userProfileResponse, final Response usrProfResp) {
                            UserProfile profile = userProfileResponse;
                            if (profile != null) {
                                try {
                                    Log.d("LoginActivity", "Saving token and user profile information.");
                                    Log.d("LoginActivity", "Company Tint Color: " + profile.getCompanyTintColor());
                                    // Token and profile are persisted only here, after both calls
                                    // succeed, so a half-finished login never stores a token.
                                    provider.setToken(token);
                                    provider.saveUserProfile(profile);
                                    provider.setDeviceId(authentication.getDeviceUid());
                                    provider.setBooleanPreference("notification", true);

                                    Log.d("LoginActivity", "Registering for push notification.");
                                    NotificationProvider.startRegistration(token);

                                    Log.d("LoginActivity", "Refresh badge items.");
                                    application.getModuleSummaryService().requestUpdate();
                                    // finish is inside the try; if any save or registration step
                                    // throws, the user stays on the form with an error toast.
                                    finish();
                                } catch (Exception ex) {
                                    showToast(getString(R.string.login_error));
                                }
                            } else {
                                showToast(getString(R.string.unable_to_retrieve_user_profile));
                            }
                            // Runs for success, null profile and exception alike, so the dialog
                            // always closes and the button comes back.
                            hideProgress();
                            signInButton.setEnabled(true);
                        }

                        @Override
                        public void failure(final RetrofitError error) {
                            // Clearing the token keeps onBackPressed blocking exit after the
                            // profile fetch fails.
                            application.getPreferenceProvider().setToken(null);
                            showToast(getString(R.string.unable_to_retrieve_user_profile));
                            Log.d("LoginActivity", "Failed to retrieve UserProfile because: " + error.getMessage());
                            hideProgress();
                            signInButton.setEnabled(true);
                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {
                    signInButton.setEnabled(true);
                    hideProgress();
                    String toastText = null;
                    // Network errors are checked first; otherwise the HTTP status picks the
                    // message: 401 for bad credentials, 403 for a required app update, anything
                    // else unknown.
                    if (error.isNetworkError()) {
                        toastText = "Oops!  Something happened with the network connection. " + error.getMessage() + " Please try again in a little while.";
                    } else if (error.getResponse() != null) {
                        switch (error.getResponse().getStatus()) {
                            case 401:
                                toastText = getString(R.string.login_failure_message);
                                break;
                            case 403:
                                toastText = getString(R.string.force_update_required);
                                break;
                            default:
                                toastText = getString(R.string.unknown_error);
                                break;
                        }
                    } else {
                        // No network error and no response, such as a conversion failure, gives
                        // the generic message.
                        toastText = getString(R.string.unknown_error);
                    }
                    showToast(toastText);
                }

                @Override
                public void success(String s, Response response) {
                    // The success body is the auth token.
                    requestProfile(s, response);
                }
            });
        }
    }

    @TextChange
    void validateInput(TextView textView, CharSequence text) {
        // Does nothing until a sign-in attempt has failed validation, so errors don't show while
        // the user first types.
        if (hasErrors) {
            // Local flag shadows the field and is copied back at the end, once both checks have
            // run.
            boolean hasErrors = false;

            String pin = pinField.getText().toString().trim();
            if (pin.length() != 4) {
                hasErrors = true;
                pinErrorText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the error text's space, so the layout doesn't jump as it
                // toggles.
                pinErrorText.setVisibility(View.INVISIBLE);
            }

            if (StringUtil.isBlank(loginField.getText().toString())) {
                hasErrors = true;
                nameErrorText.setVisibility(View.VISIBLE);
            } else {
                nameErrorText.setVisibility(View.INVISIBLE);
            }

            this.hasErrors = hasErrors;
            // Re-enables sign-in as soon as both fields are valid.
            signInButton.setEnabled(!this.hasErrors);
        }
    }

    @Click
    void showInfoDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder
                .setTitle(R.string.need_help)
                .setMessage(R.string.login_help)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Click
    void openJobsSite() {
        // Opens the jobs page in an external app through ACTION_VIEW.
        Intent openJobs = new Intent(Intent.ACTION_VIEW, Uri.parse("http://jobs.example?utm=xm"));
        startActivity(openJobs);
    }

    @AfterViews
    public void updateFormState() {
        // Sets the initial enabled state once views are bound, before any bus event arrives.
        setFormEnabled(application.getNetworkStatusManager().isConnected());
    }

    @Override
    public void onBackPressed() {
        String token = application.getPreferenceProvider().getToken();
        // Back is ignored while no token is stored, so the user can't leave login without being
        // signed in.
        if (!StringUtil.isBlank(token)) {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onNetworkStatusChanged(final NetworkStatusChangedEvent event) {
        setFormEnabled(event.getConnected());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the register in onResume, so network events update the
        // form only while it is visible.
        application.getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        application.getBus().register(this);
        // Network changes during pause were missed, so the state is read directly on resume.
        setFormEnabled(application.getNetworkStatusManager().isConnected());
    }
}
