/*
 * Builds one Retrofit OkClient on first use and hands out that same instance afterwards. Its
 * OkHttpClient retries challenged requests with the stored token header, shares a process-wide
 * HTTP response cache, gives connect, read and write each 30 seconds, and uses the platform's
 * default HTTPS hostname verifier and socket factory. The constructor only stores settings, and
 * all configuration runs inside get. A failure at any step makes get return null and leaves the
 * client unset, so the next call starts over.
 */
package com.melrazo.xpressmobile.core;

import android.util.Log;

import com.integralblue.httpresponsecache.HttpResponseCache;
import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.melrazo.common.StringUtil;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import retrofit.client.Client;
import retrofit.client.OkClient;

public class HttpClientProvider implements Client.Provider {

    private OkClient okClient;
    private String cacheDirectory;
    private String cacheName;
    private int cacheSizeMb;

    /**
     * Read on each challenge, so a token saved after construction is still sent.
     */
    PreferenceProvider preferenceProvider;

    public HttpClientProvider(String cacheDirectory, String cacheName, int cacheSizeMb, PreferenceProvider preferenceProvider){
        this.cacheDirectory = cacheDirectory;
        this.cacheName = cacheName;
        this.cacheSizeMb = cacheSizeMb;
        this.preferenceProvider = preferenceProvider;
    }

    private void configureAuthenticator(OkHttpClient client) {

        // Returning the original request with X-Auth-Token added makes OkHttp retry it. Returning
        // null when no token is stored stops there and passes the challenge response back to the
        // caller.
        client.setAuthenticator(new Authenticator() {

            @Override
            public Request authenticate(Proxy proxy, Response response) {

                String token = preferenceProvider.getToken();

                return !StringUtil.isEmpty(token)
                    ? response.request().newBuilder().header("X-Auth-Token", token).build()
                    : null;
            }

            @Override
            public Request authenticateProxy(Proxy proxy, Response response) {
                return null;
            }
        });

    }

    private void configureCache(OkHttpClient client) throws IOException {

        // Checks only whether the backport cache already has an installed instance.
        if(HttpResponseCache.getInstalled() == null) {

            // For a cacheSizeMb of 10 this is 10 * 1024 * 1024 = 10485760 bytes, and either cache
            // uses this size.
            final long cacheSize = cacheSizeMb * 1024 * 1024;
            final File cacheDir = new File(cacheDirectory, cacheName);

            // The platform cache is reached by reflection so this class still loads where that
            // cache is absent. Any failure there installs the backport cache with the same
            // directory and size instead.
            try {

                //support for this was introduced in Android 4.0
                Class.forName("android.net.http.HttpResponseCache")
                        .getMethod("install", File.class, long.class)
                        .invoke(null, cacheDir, cacheSize);

            } catch (Exception httpResponseCacheNotAvailable) {

                Log.d("HttpClientProvider", "android.net.http.HttpResponseCache not available, probably" +
                        " because we're running on a pre-ICS version of Android. Using" +
                        " com.integralblue.httpresponsecache.HttpResponseCache.");

                HttpResponseCache.install(cacheDir, cacheSize);

            }

        }

    }

    private void configureTimeouts(OkHttpClient client){

        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);

    }

    private void configureSsl(OkHttpClient client) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {

        //TODO: do we need this at all?
        final KeyStore trustStore = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType());
        trustStore.load(null, null);

        // Takes the defaults from HttpsURLConnection, so a default verifier or factory set there
        // elsewhere in the process applies here too.
        client.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        client.setSslSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());

    }

    @Override
    public Client get() {

        if(okClient == null){

            try {

                final OkHttpClient client = new OkHttpClient();
                configureAuthenticator(client);
                configureCache(client);
                configureTimeouts(client);
                configureSsl(client);
                // Assigned last, so okClient is set only after every step above has succeeded.
                okClient = new OkClient(client);

            } catch (Exception initException) {

                Log.e("HttpClientProvider", "Failed to properly configure the OkHttpClient!", initException);
                // Null tells the caller no client is available. Nothing is cached, so the next get
                // repeats every step.
                return null;
            }

        }

        return okClient;
    }

}
