/*
 * Reads a URL-encoded referrer string from the first parameter on a background thread and reports
 * it to the server. It builds a request URL from a format template filled with the device
 * manufacturer, model and id, then appends each key/value pair of the referrer. The utm_campaign
 * value is encrypted and encoded before it is appended. The URL is sent as a GET through
 * UrlProcessor. If building the URL fails, a second GET goes to an error template that also
 * carries the exception message. The task always returns "true".
 */
package in.tml.and.follocelebs.networkservices;

import android.content.Context;
import android.os.AsyncTask;

import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.RijndaelCrypt;

import java.net.URLDecoder;

public class TMLReferrerTask  extends AsyncTask<String, Void, String>  {
	Context ctx = null;
	public TMLReferrerTask(Context context) {
		ctx = context;
		
	}

	// Doing the networking inside an AsyncTask
	@Override
	protected String doInBackground(String... params) {
		// These are declared outside the try block so the error URL can reuse any device values
		// that were read before the failure.
		String exMsg = "";
		boolean isExp = false;
		String strModel = "";
		String strManufacturer = "";
		String strDeviceId = "";
		try {
			strModel = android.os.Build.MODEL;
			strManufacturer = android.os.Build.MANUFACTURER;
			strDeviceId = GlobalData.getDeviceId(ctx);
	    	String referrerString = URLDecoder.decode(params[0], "UTF-8");
	    	String url = String.format(Urls.gAppDownloadUrl,strManufacturer, strModel, strDeviceId);
	    	// For example, a decoded "utm_source=x&utm_campaign=y" gives two pairs: the first is
	    	// appended as "&utm_source=x", and the value "y" of the second is encrypted.
	    	String[] arrKeyValue = referrerString.split("&");
	    	for(String str: arrKeyValue) {
	    		// A pair without a value is appended as given. For "a=b=c" only "b" is taken as the
	    		// value.
	    		String[] arr = str.split("=");
	    		if (arr[0] != null && arr.length > 1 && arr[0].equals("utm_campaign")) {
	    			RijndaelCrypt obj = new RijndaelCrypt();
	            	String enct = obj.encrypt(arr[1].getBytes());
	            	// A null encryption result still sends the key, as "utm_campaign=" with an
	            	// empty value.
	            	if (enct == null) {
	            		enct = "";
	            	}
	    			url += "&" + arr[0] + "=" + Urls.encodeString(enct);
	    		} else {
	    			url += "&" + str;
	    		}
	    	}    	
	        // UrlProcessor.execute catches its own exceptions, so a failed request does not reach
	        // the catch below; only failures in decoding, formatting or encrypting do.
	        UrlProcessor urlPro = new UrlProcessor(url);
	        urlPro.execute();
        } catch (Exception ex) {
        	isExp = true;
        	exMsg = ""+ex.getMessage();
        }
		if (isExp) {
			try {
				String url = String.format(Urls.gAppDownloadErrUrl,strManufacturer, strModel, strDeviceId, ""+exMsg);
	            UrlProcessor urlPro = new UrlProcessor(url);
		        urlPro.execute();
			} catch (Exception ignore){}
		}
		return "true";
	}

	// Nothing to do on the UI thread once the task is finished
	@Override
	protected void onPostExecute(String result) {
		if (isCancelled()) {
			return;
		}
	}
}
