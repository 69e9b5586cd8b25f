/*
 * Sends one HTTP request per call to a complete URL and reports whether the server answered with
 * status 200; AnalyzeCaching builds such URLs with event data in the query and keeps each event
 * whose call returns false.
 */
package com.evnolia.mobile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This class is responsible for sending the request to server.
 *
 */
public class ConnectionManager {

    private static ConnectionManager instance = null;


    private ConnectionManager() {
    }

    public static synchronized ConnectionManager getInstance() {
        if (instance == null)
            instance = new ConnectionManager();
        return instance;
    }

    /**
     * No request method or body is set, so the connection uses the default GET; any status other
     * than 200, and any exception, yields false after logging.
     */
    public boolean sendDataToServer(String endPointURL) {
        VizLog.debug("sending data with url " + endPointURL);
        boolean success = false;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(endPointURL);
            urlConnection = (HttpURLConnection) url.openConnection();
            int responseCode = urlConnection.getResponseCode();
            VizLog.debug("Response code of the data sent " + responseCode);
            if (responseCode != 200) {
                InputStream errorStream = urlConnection.getErrorStream();
                String errorBody = readStream(errorStream);
                VizLog.error("Error response body " + errorBody);
            } else {
                success = true;
                urlConnection.getInputStream().close();
            }
        } catch (IOException e) {
            VizLog.error("IOExcetion while sending the data to server " + e);
        } catch (Exception e) {
            VizLog.error("Exception while sending the data to server " + e);
        } finally {
            // Disconnect runs on every path, including failures, so the connection is released
            // even when getResponseCode throws.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return success;
    }

    private String readStream(InputStream is) throws IOException {
        try {

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = null;
            // Reads the error body line by line, adding a newline after each line, and closes the
            // stream afterwards even if reading fails.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append('\n');
            }

            return sb.toString();
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

}
