/*
 * Runs the local DriverBackend server once per JVM and gives tests direct HTTP access to it. reset
 * must be called before each test: it clears static state held by app classes, starts the server
 * on its first call and posts a reset request. signIn and signInApp build on call, and signInApp
 * also writes the token and profile into the app's preferences. networkBecomes and await drive the
 * main looper so that receivers and posted work actually run.
 */
package com.melrazo.xpressmobile;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.melrazo.xpressmobile.core.GPSManager_;
import com.melrazo.xpressmobile.core.ModuleSummaryService_;
import com.melrazo.xpressmobile.core.PreferenceProvider;
import com.melrazo.xpressmobile.core.UserProfile;
import com.melrazo.xpressmobile.core.gcm.GcmRegistrationIntentService;
import com.melrazo.xpressmobile.order.models.OrderProvider;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import standin.DriverBackend;

/**
 * Test helper: the stand-in back end on this machine (the JVM's settings point the back end's
 * host names here), direct calls to it, and waiting for the app's background work.
 */
public final class Backend {
    /**
     * Static so that one server outlives each test's new application; it stays null until the
     * first reset.
     */
    private static DriverBackend server;

    private Backend() {
    }

    /**
     * Starts the stand-in once, then puts it back to the state of its data file. The app's
     * process-wide singletons are dropped too, since every test gets a new application.
     */
    public static synchronized void reset() throws Exception {
        // Each named class must declare a static instance_ field; otherwise getDeclaredField
        // throws NoSuchFieldException and reset fails.
        for (Class<?> type : new Class<?>[] { GPSManager_.class, ModuleSummaryService_.class }) {
            Field instance = type.getDeclaredField("instance_");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field cachedOrder = OrderProvider.class.getDeclaredField("cachedOrder");
        cachedOrder.setAccessible(true);
        cachedOrder.set(null, null);
        // These static flags go back to false so that a registration left running by an earlier
        // test does not carry over.
        for (String flag : new String[] { "registrationRunning", "requestPending" }) {
            Field field = GcmRegistrationIntentService.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.set(null, false);
        }
        // The server is built only on the first call, with its data and keystore paths taken from
        // the backend.data and backend.keystore system properties.
        if (server == null) {
            server = new DriverBackend(System.getProperty("backend.data"));
            try {
                server.start(System.getProperty("backend.keystore"), "changeit", 443);
            } catch (BindException alreadyServedByAnotherSandbox) {
                // The port is held by the instance an earlier test class started.
            }
        }
        // The reset request goes out even when start failed with BindException, so it reaches
        // whichever instance holds the port.
        call("POST", "https://driverapp.example/standin/reset", null, "");
    }

    /** Sends a request as the app would and returns the status line code and body. */
    public static String call(String method, String url, String token, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            // A null token sends no X-Auth-Token header at all.
            connection.setRequestProperty("X-Auth-Token", token);
        }
        // Only POST sends the body; for GET and other methods the body argument is never read.
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        // Statuses of 400 and above are read from the error stream, which can be null when the
        // reply has no body; the result is then just the status and a space, such as "401 ".
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            // The loop appends chunks of up to 4096 bytes until read returns -1 at the end of the
            // stream.
            for (int count; (count = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, count);
            }
        }
        // The result is the three-digit status, a space and the UTF-8 body, such as "200 {...}";
        // signInApp relies on this prefix being four characters long.
        return status + " " + new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Signs in as a driver of the data file and returns the token. */
    public static String signIn(String name, String pin, String code) throws IOException {
        String reply = call("POST", "https://driverapp.carrier.example/xmservice/Mobile/Authentication", null,
                "{\"Username\":\"" + name + "\",\"Password\":\"" + pin + "\",\"SecondFactor\":\"" + code + "\"}");
        // The token is whatever lies between the first and last double quote of the reply, so "200
        // \"abc\"" gives abc.
        return reply.substring(reply.indexOf('"') + 1, reply.lastIndexOf('"'));
    }

    /** Signs the app in as the driver, as LoginActivity stores it, and returns the token. */
    public static String signInApp(String name, String pin, String code) throws IOException {
        String token = signIn(name, pin, code);
        // The profile request carries the token in its path rather than in a header.
        String profile = call("GET", "https://driverapp.carrier.example/xmservice/Mobile/UserProfile/" + token, null, "");
        PreferenceProvider preferences = XpressMobileApplication.getInstance().getPreferenceProvider();
        preferences.setToken(token);
        // UPPER_CAMEL_CASE maps Java field names to capitalised JSON keys, and substring(4) drops
        // the "200 " prefix that call adds.
        preferences.saveUserProfile(new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create()
                .fromJson(profile.substring(4), UserProfile.class));
        return token;
    }

    /** Makes the given network the active one and sends the connectivity broadcast the app hears. */
    public static void networkBecomes(Context context, NetworkInfo active) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow's active network is replaced; null stands for no active network at all.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(active);
        // setPackage keeps the broadcast to the app's own receivers, and idling afterwards lets
        // them run before this method returns.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is checked only after the condition, so the condition is always tried at
        // least once and a call can run slightly past ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round runs the main-thread work queued so far, such as results posted back from
            // background threads.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the app");
            }
            // The short sleep gives background threads and the server time to make progress
            // between checks.
            Thread.sleep(20);
        }
    }
}
