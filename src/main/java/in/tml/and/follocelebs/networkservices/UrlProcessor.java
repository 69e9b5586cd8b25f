package in.tml.and.follocelebs.networkservices;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the http post or http get to server and read the response from the server.
 */
public class UrlProcessor {
	String m_url = "";
	public String m_response = "";
	/**
	 * Both timeouts are in milliseconds, so 16000 means 16 seconds.
	 */
	int connTimeOut = 16000; // connection to server time out.
	int readTimeOut = 16000; // read data from server time out

	/**
	 * 
	 * @param theurl target url to be processed
	 */
	public UrlProcessor(String theurl) {
		m_response = "";
		// Only spaces are escaped. Every other character in the URL is passed as given.
		m_url = theurl.replace(" ", "%20");
		Log.v("URL Request ===", m_url);
	}

	/**
	 * constructor
	 * 
	 * @param theurl
	 *            target URL
	 * @param conntimeout
	 *            connection timeout to the server
	 * @param readtimeout
	 *            read time out from the server
	 */
	public UrlProcessor(String theurl, int conntimeout, int readtimeout) {
		// Unlike the one-argument constructor, this one does not log the URL.
		m_url = theurl.replace(" ", "%20");
		connTimeOut = conntimeout;
		readTimeOut = readtimeout;
	}

	/**
	 * Method to populate the m_response for http get.
	 */
	public void execute() {
		HttpURLConnection conn = null;
		try {
			// Create a new HttpURLConnection
			URL url = new URL(m_url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(connTimeOut);
			conn.setReadTimeout(readTimeOut);
			conn.setRequestMethod("GET");
			conn.connect();
			BufferedReader in1 = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			// Only the first line of the body is kept. An empty body gives null, which the finally
			// block turns into the network-error marker.
			m_response = in1.readLine();

			// The finally block still runs after this return and disconnects the connection.
			return;

		} catch (Exception ignore) {
			m_response = "NOK:Network error";
		} finally {
			// After execute, m_response is never null, so getResponse and isSuccessful can rely on
			// it.
			if (m_response == null) {
				m_response = "NOK:Network error";
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Method to process http post to sever with the JSON Object and read the
	 * response to m_response
	 * 
	 * @param jsonParam
	 *            data in JSON OBJECT format
	 * 
	 */
	public void executePost(JSONObject jsonParam) {
		HttpURLConnection conn = null;
		try {
			// Create a new HttpURLConnection
			URL url = new URL(m_url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(connTimeOut);
			conn.setReadTimeout(readTimeOut);

			// doOutput must be set before connect so the JSON body can be written.
			conn.setRequestMethod("POST");

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			conn.setRequestProperty("Content-Type", "application/json");

			conn.connect();
			DataOutputStream printout = new DataOutputStream(
					conn.getOutputStream());
			// The body is encoded as UTF-8 before it is written.
			printout.write(jsonParam.toString().getBytes("UTF-8"));
			printout.flush();
			printout.close();

			int HttpResult = conn.getResponseCode();
			// Any status other than 200 is reported with the same marker as a network failure, so
			// callers cannot tell them apart.
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				BufferedReader in1 = new BufferedReader(new InputStreamReader(
						conn.getInputStream(), "utf-8"));
				StringBuffer sb = new StringBuffer();
				String line = "";
				while ((line = in1.readLine()) != null) {
					// Every line gets a trailing "\n", so a one-line body "ok" is stored as
					// "ok\n".
					sb.append(line + "\n");
				}
				in1.close();
				m_response = sb.toString();
			} else {
				m_response = "NOK:Network error";
			}
		} catch (Exception e) {
			m_response = "NOK:Network error";
		} finally {
			if (m_response == null) {
				m_response = "NOK:Network error";
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Method to process http post to sever with the JSON arrawy of Object and
	 * read the response to m_response
	 * 
	 * @param jsonParam
	 *            data in JSON Array Object format
	 * 
	 */
	public void executePost(JSONArray jsonParam) {
		HttpURLConnection conn = null;
		try {
			// Create a new HttpURLConnection
			URL url = new URL(m_url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(connTimeOut);
			conn.setReadTimeout(readTimeOut);

			conn.setRequestMethod("POST");

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			conn.setRequestProperty("Content-Type", "application/json");

			conn.connect();
			DataOutputStream printout = new DataOutputStream(
					conn.getOutputStream());
			printout.write(jsonParam.toString().getBytes("UTF-8"));
			printout.flush();
			printout.close();

			int HttpResult = conn.getResponseCode();
			// This is the same flow as the JSONObject overload, plus logging of the status code.
			Log.v("status code===", HttpResult + "");
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				BufferedReader in1 = new BufferedReader(new InputStreamReader(
						conn.getInputStream(), "utf-8"));
				StringBuffer sb = new StringBuffer();
				String line = "";
				while ((line = in1.readLine()) != null) {
					sb.append(line + "\n");
				}
				in1.close();
				m_response = sb.toString();
			} else {
				m_response = "NOK:Network error";
			}
		} catch (Exception e) {
			m_response = "NOK:Network error";
		} finally {
			if (m_response == null) {
				m_response = "NOK:Network error";
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Get the response from server
	 * 
	 * @return response for the http request
	 */
	public String getResponse() {
		Log.v("URL Response ===", m_response);
		return m_response;
	}

	/**
	 * Is server query successful?
	 * 
	 * @return returns whether http srever requires is successful or not
	 */
	public boolean isSuccessful() {
		boolean bRetval = true;
		// A response shorter than four characters counts as success, including the initial empty
		// string before any execute call.
		if (m_response.length() >= 4) {
			if (m_response.substring(0, 4).equals("NOK:")) {
				bRetval = false;
			} else {
				bRetval = true;
			}
		}
		return bRetval;
	}

	/**
	 * Is response contains network error?
	 * 
	 * @return true if the response contains newtork error
	 */
	public boolean isNetworkError() {
		boolean bRetval = false;
		// This is an exact match, so other "NOK:" responses from the server return false here.
		if (m_response.equals("NOK:Network error")) {
			bRetval = true;
		}
		return bRetval;
	}
}
