/*
 * Lazily created singleton that holds the product list for one scan result and reports product
 * clicks to remote endpoints. searchScanOneResult fetches a URL through UrlProcessor. When the
 * request succeeds, it replaces the list with items parsed from the response's OneScan.Shop array,
 * which getCount, getOneScanItem and getOneScanArrayList then read. The two tracking methods send
 * a request and return only whether it succeeded; they leave the list alone. Every instance method
 * is synchronized on the singleton, so a network call in one of them blocks every other caller
 * until it returns.
 */
package in.tml.and.follocelebs.Data;

import android.content.Context;

import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneScanData {

    /**
     * Created on the first getInstance call and kept from then on, since nothing in this class
     * sets it back to null.
     */
    private static OneScanData theInstance = null;

    // Arraylist that stores the data to be used in the UI
    private ArrayList<OneScanDataFields> gOneScanArray = null;

    //Constructor
    private OneScanData() {
        // no initialization needed.
    }

    /**
     * Synchronized on the class so two threads calling at once cannot each build an instance, and
     * init runs before the instance is returned, so callers never see a null list.
     */
    public static synchronized OneScanData getInstance() {
        if (theInstance == null) {
            theInstance = new OneScanData();
            theInstance.init();
        }
        return theInstance;
    }

    private synchronized void init() {
        if (gOneScanArray == null) {
            gOneScanArray = new ArrayList<OneScanDataFields>();
        }
    }

    public synchronized int getCount() {
        return gOneScanArray.size();
    }


    /**
     * Returns true only when the request succeeds and the body parses. A failed request leaves the
     * list as it was. After a successful request the list is cleared before parsing, so a parse
     * error returns false with only the items read before the error.
     */
    public synchronized boolean searchScanOneResult(String strURL) {

        boolean bReturn = false;
        try {
            UrlProcessor urlPro = new UrlProcessor(strURL);
            urlPro.execute();
            bReturn = urlPro.isSuccessful();

            if (bReturn) {
                gOneScanArray.clear();
                try {
                    // Expects a body shaped like {"OneScan":{"Shop":[...]}}; a missing OneScan or
                    // Shop key throws JSONException and no items are added.
                    JSONArray jsonArray = new JSONObject(urlPro.getResponse()).getJSONObject("OneScan").getJSONArray("Shop");
                    for (int k = 0; k < jsonArray.length(); k++) {
                        OneScanDataFields objScanArray = new OneScanDataFields();
                        // optString yields an empty string for a missing key, so an item with no
                        // price is still added, with m_Price as an empty string.
                        objScanArray.m_Id = jsonArray.getJSONObject(k).optString("id");
                        objScanArray.m_Title = jsonArray.getJSONObject(k).optString("title");
                        objScanArray.m_Description = jsonArray.getJSONObject(k).optString("description");
                        objScanArray.m_Source = jsonArray.getJSONObject(k).optString("source");
                        objScanArray.m_Link = jsonArray.getJSONObject(k).optString("url");
                        objScanArray.m_Price = jsonArray.getJSONObject(k).optString("price");
                        objScanArray.m_ImageUrl = jsonArray.getJSONObject(k).optString("imageurl");
                        objScanArray.m_SellingPrice = jsonArray.getJSONObject(k).optString("sellingprice");
                        objScanArray.m_Discount = jsonArray.getJSONObject(k).optString("discount");
                        objScanArray.m_DiscountImageUrl = jsonArray.getJSONObject(k).optString("discountimage");
                        gOneScanArray.add(objScanArray);
                    }
                } catch (JSONException | Error e) {
                    bReturn = false;
                }
            }
        } catch (Exception e) {
            bReturn = false;
        }
        return bReturn;
    }

    // get one Scan Item
    public synchronized OneScanDataFields getOneScanItem(int index) {
        OneScanDataFields objFeeds = null;
        if (index < gOneScanArray.size()) {
            objFeeds = gOneScanArray.get(index);
        }
        return objFeeds;
    }

    //// get one scan arraylist items
    public synchronized ArrayList<OneScanDataFields> getOneScanArrayList() {
        return gOneScanArray;
    }

    public synchronized void clearOneScanArrayList() {
        gOneScanArray.removeAll(gOneScanArray);
    }


    /**
     * Reports only whether the request succeeded; the response body is not read and the stored
     * list is not changed.
     */
    public synchronized boolean TrackOneScanProductResult(String strURL) {
        boolean bReturn = false;
        try {
            UrlProcessor urlPro = new UrlProcessor(strURL);
            urlPro.execute();
            bReturn = urlPro.isSuccessful();

            if (bReturn) {
                bReturn = true;
            }
        } catch (Exception e) {
            bReturn = false;
        }
        return bReturn;

    }


    /**
     * Posts a JSON body built from the product details, the device id from GlobalData and the app
     * version, and returns whether the post succeeded; any exception from the request gives false.
     */
    public synchronized boolean TrackOneScanProductResultForAlive(String productID, String productName, String CPSource,Context m_context) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("productid", productID);
            jsonParam.put("productname", productName);
            jsonParam.put("cpsource", CPSource);
            jsonParam.put("source", "app-AND-Follo");
            jsonParam.put("deviceid", GlobalData.getDeviceId(m_context));
            jsonParam.put("location", "");
            jsonParam.put("latitude", "28.55");
            jsonParam.put("longitude", "77.66");
            jsonParam.put("ipaddress", "");
            jsonParam.put("version", Urls.strAppVer);
        }catch (JSONException e) {
        }

        boolean bReturn = false;
        String strURL="https://www.aliveonescan.com/osapi/api/misclick";

        try {
            UrlProcessor urlPro = new UrlProcessor(strURL);
            urlPro.executePost(jsonParam);
            bReturn = urlPro.isSuccessful();

            if (bReturn) {
                bReturn = true;
            }
        } catch (Exception e) {
            bReturn = false;
        }
        return bReturn;

    }

    /**
     * Represents a single one scan Item details
     */
    public static class OneScanDataFields {
        /**
         * All fields start as empty strings; searchScanOneResult fills ten of them, so
         * m_ValidDate, m_DealsFrom, m_CouponCode, m_CouponApply, m_CLickUrl and m_isFav stay empty
         * on parsed items.
         */
        public String m_Id = "";
        public String m_Title = "";
        public String m_Description = "";
        public String m_Source = "";
        public String m_Link = "";
        public String m_Price = "";
        public String m_ImageUrl = "";
        public String m_SellingPrice = "";
        public String m_Discount = "";
        public String m_ValidDate = "";
        public String m_DealsFrom = "";
        public String m_DiscountImageUrl = "";
        public String m_CouponCode = "";
        public String m_CouponApply = "";
        public String m_CLickUrl = "";
        public String m_isFav = "";

    }
}
