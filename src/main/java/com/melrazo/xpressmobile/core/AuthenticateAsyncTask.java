/*
 * Runs AuthProvider.authenticate off the main thread and routes the outcome to one of two
 * callbacks. doInBackground hands its arguments to authenticateInBackground, which needs exactly
 * one AuthenticateAsyncTaskArgs. Back on the main thread, onPostExecute passes the reply to
 * deliverResult and onCancelled passes it to deliverCancelled.
 */
package com.melrazo.xpressmobile.core;

import android.os.AsyncTask;

import com.melrazo.common.Action;
import com.melrazo.common.StringUtil;

import java.security.InvalidParameterException;

public class AuthenticateAsyncTask extends AsyncTask<AuthenticateAsyncTaskArgs, Void, String>{
    private Action<String> successCallback;
    private Action<String> errorCallback;

    public AuthenticateAsyncTask(Action<String> successCallback, Action<String> errorCallback) {
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * A null reply from AuthProvider, or any text StringUtil.isBlank treats as blank, goes to
     * errorCallback; anything else goes to successCallback.
     */
    protected void deliverResult(String result) {
        if(StringUtil.isBlank(result)){
            errorCallback.accept(result);
        } else {
            successCallback.accept(result);
        }
    }

    /**
     * Cancellation always reports through errorCallback, with whatever result the task had.
     */
    protected void deliverCancelled(String result) {
        errorCallback.accept(result);
    }

    @Override
    protected String doInBackground(AuthenticateAsyncTaskArgs... items) {
        return authenticateInBackground(items);
    }

    protected String authenticateInBackground(AuthenticateAsyncTaskArgs... items) {
        // Zero args or several args throw before any request is made.
        if(items.length != 1) {
            throw new InvalidParameterException("Expected only one (1) item to be executed!");
        }

        AuthenticateAsyncTaskArgs item = items[0];
        return new AuthProvider().authenticate(
                item.deviceName,
                item.deviceUid,
                item.username,
                item.password,
                item.secondFactor
        );
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    @Override
    protected void onCancelled(String result) {
        deliverCancelled(result);
    }
}
