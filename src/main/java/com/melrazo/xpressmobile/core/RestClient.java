/*
 * Sends HTTP GET and POST requests built from a base URL, sorted query parameters and headers, and
 * keeps the status, message and body of the latest response in instance fields for the caller to
 * read afterwards. A static initializer installs an on-disk response cache, preferring the
 * platform cache found by reflection and falling back to a library cache. openConnection applies
 * headers, content type, accept type, user agent and a Cache-Control value chosen from
 * connectivity and the useCache flag, and both get and post go through it, read the result and
 * flush the cache. A 401 or 403 response clears the stored API token through the application's
 * preference provider, and get also posts an UnauthorizedEvent on the application bus. Each
 * instance holds mutable request and response state, so the URL and headers are set before get or
 * post, and the results are read afterwards.
 */
package com.melrazo.xpressmobile.core;

import android.os.Build;
import android.util.Log;

import com.integralblue.httpresponsecache.HttpResponseCache;
import com.melrazo.common.StringUtil;
import com.melrazo.common.events.UnauthorizedEvent;
import com.melrazo.xpressmobile.XpressMobileApplication;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class RestClient {

    /**
     * Wraps the message of a failed connection or I/O call; as a non-static inner class it is only
     * created with an enclosing RestClient, which get, post and openConnection supply.
     */
    public class ConnectionException extends Exception {

        /**
         * The text is kept in this field and not passed to the Exception constructor, so
         * getMessage() on this exception returns null; read this field instead.
         */
        public final String message;

        public ConnectionException(String message) {
            this.message = message;
        }
    }

    static {
        // Runs once at class load, so a cache is in place before any instance connects;
        // openConnection calls it again, and the installed-cache check makes that a no-op once the
        // library cache is present.
        initResponseCache();
    }

    /**
     * Evaluated at class load and sent with every request; the API level goes in as an integer, so
     * version name "2.1" on API level 19 gives "fleetmobile/2.1+Android/19".
     */
    public static final String userAgent = String.format("fleetmobile/%s+Android/%d",
            XpressMobileApplication.getInstance().getVersionName(), Build.VERSION.SDK_INT);

    /**
     * Cache size is 10 * 1024 * 1024 = 10,485,760 bytes, in an "http" folder under the app cache
     * directory. The platform class is reached by reflection so this class still loads where it is
     * absent; any exception there falls back to the library cache, and a failure in that fallback
     * is only logged, leaving requests uncached.
     */
    private static void initResponseCache() {
        if (HttpResponseCache.getInstalled() == null) {
            XpressMobileApplication context = XpressMobileApplication.getInstance();
            File httpCacheDir = new File(context.getCacheDir(), "http");
            try {
                Class.forName("android.net.http.HttpResponseCache")
                        .getMethod("install", File.class, long.class)
                        .invoke(null, httpCacheDir, 10 * 1024 * 1024);
            } catch (Exception httpResponseCacheNotAvailable) {
                Log.d("RestClient", "android.net.http.HttpResponseCache not available, probably because we're running on a pre-ICS version of Android. Using com.integralblue.httpresponsecache.HttpResponseCache.");
                try {
                    HttpResponseCache.install(httpCacheDir, 10 * 1024 * 1024);
                } catch (Exception httpResponseCacheNotAvailable2) {
                    Log.e("RestClient", "Failed to set up com.integralblue.httpresponsecache.HttpResponseCache");
                }
            }
        }
    }

    /**
     * Returns the platform's default X509 trust manager.
     */
    private static X509TrustManager getDefaultTrustManager() throws CertificateException {
        // Passing a null KeyStore makes the factory use the platform's default trusted
        // certificates, and the first X509TrustManager it lists is returned.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Security errors are rethrown as CertificateException so the trust checks below only
            // have to handle that one type.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }

    /**
     * Logs the host and session creation time, then returns exactly what the platform default
     * verifier decides.
     */
    static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            Log.d("RestClient", "hostname: " + hostname + " SSL session create time since epoch: " + session.getCreationTime());
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
    /**
     * Each check builds a fresh default trust manager through a new factory and delegates to it,
     * so this array trusts exactly what the platform trusts.
     */
    TrustManager[] trustManagers = new TrustManager[] { new X509TrustManager() {

        @Override
        public void checkClientTrusted(X509Certificate[] chain,
                String authType) throws CertificateException {
            getDefaultTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain,
                String authType) throws CertificateException {
            getDefaultTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return getDefaultTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                // checkServerTrusted can throw, but this method can't throw a checked exception,
                // so an empty issuer list is reported instead.
                return new X509Certificate[0];
            }
        }
    } };

    /**
     * A TreeMap keeps keys sorted, so parameters appear in the URL in alphabetical key order
     * whatever order they were put in.
     */
    private Map<String, String> queryParams = null;

    /**
     * Also a TreeMap, so headers are sent and logged in key order; adding an existing key replaces
     * its value.
     */
    private Map<String, String> headers = null;

    private String url = null;

    /**
     * This and the two response fields below hold the result of the latest get or post; if a call
     * throws before reaching them, they keep the previous call's values.
     */
    private int responseCode = 0;

    private String responseMessage = null;

    private String responseBody = null;

    private String contentType = null;

    private String accept = null;

    private boolean useCache;

    /**
     * Defaults useCache to true, so responses may be stored in and revalidated against the
     * installed cache.
     */
    public RestClient(String url, String contentType, String accept) {
        this(url, contentType, accept, true);
    }

    public RestClient(String url, String contentType, String accept, boolean useCache) {
        this.url = url;
        this.contentType = contentType;
        this.accept = accept;
        this.useCache = useCache;
        queryParams = new TreeMap<String, String>();
        headers = new TreeMap<String, String>();
    }

    private String buildUrl(String url) {
        StringBuilder mainUrl = new StringBuilder(url);
        StringBuilder paramUrl = new StringBuilder();
        if (!queryParams.isEmpty()) {
            for (Map.Entry<String, String> queryParam : queryParams.entrySet()) {
                String param = null;
                try {
                    param = queryParam.getKey() + "="
                            + URLEncoder.encode(queryParam.getValue(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (paramUrl.length() > 1) {
                    paramUrl.append("&");
                    paramUrl.append(param);
                } else {
                    paramUrl.append(param);
                }
            }

            if (!this.url.endsWith("?")) {
                mainUrl.append("?");
            }
            mainUrl.append(paramUrl);
        }
        return mainUrl.toString();

    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    /**
     * The URL is built before the try block, so its parameters are fixed at call time; the body is
     * sent only when it isn't blank.
     */
    public void post(String data) throws ConnectionException {
        String postUrl = buildUrl(url);
        HttpURLConnection connection = null;
        try {
            Log.d("RestClient", "POST " + url);
            StringBuilder list = new StringBuilder();
            list.append("HTTP Request Headers:\r");
            for (String name : headers.keySet()) {
                list.append(name + ": " + headers.get(name));
            }
            Log.d("RestClient", list.toString());

            connection = openConnection(postUrl);
            connection.setDoOutput(true);

            if (!StringUtil.isBlank(data)) {
                // getBytes() uses the platform default charset, and the byte count, not the
                // character count, is what fixed-length streaming needs: "é" is two bytes in
                // UTF-8.
                byte[] dataBytes = data.getBytes();
                connection.setFixedLengthStreamingMode(dataBytes.length);
                connection.getOutputStream().write(dataBytes);
            }
            responseCode = connection.getResponseCode();
            responseMessage = connection.getResponseMessage();

            // Clearing the token through setToken(null) also resets the stored disclaimer,
            // frequency, push-token and notification flags. No event is posted here, and the body
            // is still read, which throws an IOException on HttpURLConnection for statuses of 400
            // and up.
            if (responseCode == HttpURLConnection.HTTP_FORBIDDEN
                    || responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                XpressMobileApplication.getInstance().getPreferenceProvider().setToken(null);
            }

            responseBody = StringUtil.readStream(connection.getInputStream());
            Log.d("RestClient", "SUCCESS: " + url);
            // Flushing pushes buffered cache writes to the filesystem so cached responses survive
            // a process restart.
            if (HttpResponseCache.getInstalled() != null) {
                HttpResponseCache.getInstalled().flush();
            }
        } catch (IOException e) {
            Log.e("RestClient", "POST to " + url
                    + " failed because of " + "\r" + e.getMessage() + ".  ");
            // Only the exception message is carried over; the original exception is not attached
            // as a cause.
            throw new ConnectionException(e.getMessage());
        } finally {
            // disconnect runs in finally so the connection is released on success and on every
            // exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Any exception here, including a malformed URL or keystore error, becomes a
     * ConnectionException with the original message. Headers added through addHeader are applied
     * first, so a caller-supplied Content-Type, Accept or User-Agent is replaced by the values set
     * right after.
     */
    public HttpURLConnection openConnection(String url) throws ConnectionException {

        initResponseCache();

        HttpURLConnection con;

        try {
            URL endpointUrl = new URL(url);
            con = (HttpURLConnection) endpointUrl.openConnection();

            if (con instanceof HttpsURLConnection) {

                // use the platform's default hostname verification and SSL socket factory
                HttpsURLConnection httpsCon = (HttpsURLConnection) con;
                KeyStore ourKS = KeyStore.getInstance(KeyStore.getDefaultType());

                ourKS.load(null, null);

                httpsCon.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
                httpsCon.setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
            }

            for (Map.Entry<String, String> header : headers.entrySet()) {
                con.setRequestProperty(header.getKey(), header.getValue());
            }
            con.setRequestProperty("Content-Type", contentType);
            con.setRequestProperty("Accept", accept);
            con.setRequestProperty("User-Agent", userAgent);

            String cacheControl;

            //If we're working while offline, we're not going to even try to hit the server.
            if (!XpressMobileApplication.getInstance().getNetworkStatusManager().isConnected()) {
                // 60 * 60 * 24 = 86,400 seconds, so while offline a cached response up to one day
                // stale may be served and the server isn't contacted.
                cacheControl = String
                        .format("only-if-cached, max-stale=%d", (60 * 60 * 24));
            } else if(useCache){
                // max-age=0 makes a cached entry count as expired, so the server is asked each
                // time and can confirm the stored copy.
                cacheControl = "max-age=0";
            } else {
                cacheControl = "no-cache";
            }

            con.setRequestProperty("Cache-Control", cacheControl);

            // Connect timeout of 30,000 ms; no read timeout is set here, so reads keep the
            // connection default.
            con.setConnectTimeout(30000);

            // With useCache false the connection neither reads from nor writes to the installed
            // response cache.
            con.setUseCaches(useCache);

            return con;
        } catch (Exception e) {
            throw new ConnectionException(e.getMessage());
        }

    }

    /**
     * Sends a GET request. We clear the current token if we receive a 401 or 403 response code.
     *
     * @throws ConnectionException  if the request fails
     */
    public void get() throws ConnectionException {
        HttpURLConnection connection = null;
        String fullUrl = buildUrl(this.url);
        try {
            Log.d("RestClient", "GET " + this.url);

            StringBuilder headerList = new StringBuilder();
            headerList.append("HTTP Request Headers:\r");
            for (String name : this.headers.keySet()) {
                headerList.append(name + ": " + this.headers.get(name));
            }
            Log.d("RestClient", headerList.toString());

            connection = openConnection(fullUrl);

            responseCode = connection.getResponseCode();
            responseMessage = connection.getResponseMessage();

            // Only 200 stores a body; other success codes such as 201 or 204 take the failure
            // branch, and on every non-200 status responseBody keeps the previous call's value.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                Log.d("RestClient", "SUCCESS: " + url);
                responseBody = StringUtil.readStream(connection.getInputStream());
                Log.d("RestClient", "RESPONSE:\r" + responseBody);
            } else {
                if (responseCode == HttpURLConnection.HTTP_FORBIDDEN
                        || responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {

                    Log.d("RestClient", "User authentication failed, removing the local user token. Status Code: " + responseCode);
                    final XpressMobileApplication xApp = XpressMobileApplication.getInstance();
                    // The token is cleared before the event is posted, so listeners reacting to
                    // UnauthorizedEvent already see no stored token.
                    xApp.getPreferenceProvider().setToken(null);
                    xApp.getBus().post(new UnauthorizedEvent());

                } else {
                    Log.d("RestClient", "FAILURE: " + url + " Status: " + responseCode);

                    // For statuses of 400 and up other than 401 and 403, getInputStream throws an
                    // IOException, which the catch below turns into a ConnectionException.
                    String errorResponse = StringUtil.readStream(connection.getInputStream());
                    Log.d("RestClient", "RESPONSE:\r" + errorResponse);
                }
            }
            if (HttpResponseCache.getInstalled() != null) {
                HttpResponseCache.getInstalled().flush();
            }
        } catch (IOException e) {

            throw new ConnectionException(e.getMessage());

        } finally {

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
