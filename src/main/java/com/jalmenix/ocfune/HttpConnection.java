/*
 * Sends a GET request through libGDX's asynchronous networking and reduces the reply to one shared
 * status code that the getters read. sendRegistration and sendRequest reset status to 9, build a
 * URL from a prefix plus query values and pass it to doGet. The response listener later overwrites
 * status, so the check methods reflect whichever reply arrived last. All state is static, so every
 * instance sees the same status, response and URL.
 */
package com.jalmenix.ocfune;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import java.util.Map;

public class HttpConnection {

    /**
     * Shared result code; 9 means no reply has been classified yet, and the listener relies on
     * that value to tell whether any check matched.
     */
    static int status = 9;

    static String lastResponse = "";
    static String url = "";

    String requestUrlPrefix = "STOPhttp://203.0.113.10:80/REG/a.php?ID=";
    String registrationUrlPrefix = "STOPhttp://203.0.113.10:80/REG/b.php?ID=";
    public static final int STATUS_CODE_OK = 200;

    public static void doGet(String url) {

        HttpConnection.url = url;

        Net.HttpRequest httpRequest = new Net.HttpRequest();
        httpRequest.setMethod("GET");
        httpRequest.setUrl(url);


        Net.HttpResponseListener httpResponseListener = new Net.HttpResponseListener() {

            // Cancelled or failed requests, non-200 replies and unmatched bodies all end at status
            // 6.
            public void cancelled() {
                HttpConnection.status = 6;
            }

            public void failed(Throwable t) {
                HttpConnection.status = 6;
            }

            public void handleHttpResponse(Net.HttpResponse httpResponse) {

                String resp = httpResponse.getResultAsString();
                lastResponse = resp;
                int statusCode = httpResponse.getStatus().getStatusCode();

                // The checks run in order and each match overwrites the last, so the final match
                // wins: a 200 body containing both "1" and "0" ends at 4. If nothing matched,
                // status is still 9 and control falls through to 6.
                if (STATUS_CODE_OK == statusCode) {
                    if (lastResponse.contains("45896848885549394923")) {
                        HttpConnection.status = 1;
                    }

                    if (lastResponse.contains("45896846885549394923")) {
                        HttpConnection.status = 4;
                    }

                    if (lastResponse.contains("45896847885549394923")) {
                        HttpConnection.status = 5;
                        lastResponse.indexOf("45896847885549394923");
                    }

                    if (lastResponse.contains("1")) {
                        HttpConnection.status = 2;
                    }




                    if (lastResponse.contains("0")) {
                        HttpConnection.status = 4;
                    }
                    if (HttpConnection.status != 9) {
                        return;
                    }
                }

                HttpConnection.status = 6;

            }
        };

        Gdx.net.sendHttpRequest(httpRequest, httpResponseListener);

    }

    /**
     * Prefers COMPUTERNAME, then HOSTNAME, and returns "UNKNOWN" when neither variable is set.
     */
    public static String getHost() {
        Map<String, String> env = System.getenv();
        String os = (String) "COMPUTERNAME";
        if (env.containsKey(os)) {
            os = "COMPUTERNAME";
        } else {
            os = "HOSTNAME";
            if (!env.containsKey(os)) return "UNKNOWN";
        }
        String hostname = env.get(os);

        return hostname;
    }

    public boolean checkActivated() {
        return status == 1;
    }

    public boolean checkRegistration() {
        return status == 2 || status == 5;
    }

    public boolean checkWLANVOLL() {
        return status == 1 || status == 4 || status == 5;
    }

    public int getAppStatus() {
        return status;
    }

    public String getHostname() {
        return HttpConnection.getHost();
    }

    public boolean sendRegistration(String did, String mail) {

        status = 9;
        // The returned value is read right after the request is queued; the reply sets status
        // later, so callers can poll checkRegistration for the outcome.
        String url = registrationUrlPrefix + did + "&MAIL=" + mail;
        doGet(url);
        return status == 2;

    }

    public boolean sendRequest(String did, String bill) {

        status = 9;
        String url = requestUrlPrefix + did + "&BILL=" + bill;
        doGet(url);
        return status == 1;

    }

}
