/*
 * Connects to the Play Billing service as soon as it is built and, once setup reports OK, asks for
 * the details of six fixed in-app point products, storing the reply in mSkuDetails for callers to
 * pass to purchase. The results of purchase flows come back to onPurchasesUpdated. For each
 * purchase it reports the purchase to a web server, keyed by a product kind from 1 to 6, and then
 * consumes it. The user id and base web address both come from shared preferences. mSkuDetails
 * stays null until the detail query succeeds, so nothing can be bought before then.
 */
package com.welrilia.soccerstarpush;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.welrilia.common.Dictionary;
import com.welrilia.common.HttpRequestNo;
import com.welrilia.common.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingManager   implements  PurchasesUpdatedListener  {
    /**
     * One client per manager, built with this object as its purchases listener, so every purchase
     * flow result lands in onPurchasesUpdated.
     */
    BillingClient mBillingClient ;
    Activity mActivity ;
    String TAG = BillingManager.class.getSimpleName();
    /**
     * Null until the first successful detail query, then replaced as a whole by each successful
     * reply; it is left untouched on error or a null list.
     */
    public List<SkuDetails> mSkuDetails ;
    public  enum   connectStatusTypes {waiting,connected,fail, disconnected};
    /**
     * Starts as waiting and is changed only by the connection callbacks below: connected or fail
     * after setup, and disconnected if the service drops.
     */
    public    connectStatusTypes connectStatus = connectStatusTypes.waiting;
    public BillingManager(Activity activity) {
        this.mActivity = activity ;
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(TAG, "respCode=" + billingResult.getResponseCode()) ;
                // Response code 0 is OK. Product details are requested only here, because the
                // query needs a client whose setup has finished.
                if ( billingResult.getResponseCode()== 0) {
                    connectStatus = connectStatusTypes.connected ;
                    Log.i(TAG, "connected..." ) ;
                    getSkuDetailList();
                } else {
                    connectStatus = connectStatusTypes.fail ;
                    Log.i(TAG, "connected... fail " ) ;
                }
                }
            @Override
            public void onBillingServiceDisconnected() {
                connectStatus = connectStatusTypes.disconnected ;
                Log.i(TAG, "disconnected " ) ;
            }
        });

        // Shared by every consume call; it only logs the outcome together with the purchase token.
        mConsumeResponseListener= new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult consumeResp, String outToken) {
                if (consumeResp.getResponseCode() == 0 ) {
                    Log.i(TAG, "사용끝 + " + outToken) ;
                } else {
                    Log.i(TAG, "소모에 실패 " + consumeResp.getResponseCode() + " 대상 상품 " + outToken) ;
                }
            }
        } ;
    }



    /**
     * Opens the purchase screen and returns only the launch response code; the real purchase
     * outcome arrives later in onPurchasesUpdated. The client must already be connected and sku
     * must come from mSkuDetails.
     */
    public int purchase(SkuDetails sku) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(sku)
                .build();
        return mBillingClient.launchBillingFlow(mActivity, flowParams).getResponseCode();
    }



    /**
     * These product ids must match the ones mapped to kinds in onPurchasesUpdated; an id added
     * only here can be bought but is never reported to the server.
     */
    public void getSkuDetailList() {
        List<String> skuList = new ArrayList<> ();
        skuList.add("point1000");
        skuList.add("point5000") ;
        skuList.add("point10000") ;
        skuList.add("point30000") ;
        skuList.add("point50000") ;
        skuList.add("point100000") ;

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        // The answer arrives asynchronously, so mSkuDetails can still be null for a while after
        // connecting.
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult,  List<SkuDetails> skuDetailsList) {
                // Process the result.
                if (billingResult.getResponseCode() != 0 ) {
                    Log.i(TAG, "detail respCode=" + billingResult.getResponseCode()) ;
                    return;
                }
                if (skuDetailsList == null)
                    return;
                Log.i(TAG, "listCount=" + skuDetailsList.size()) ;
                for (SkuDetails skuDetails : skuDetailsList) {
                    Log.i(TAG, "\n"+skuDetails.getSku()+
                            "\n" + skuDetails.getTitle()+
                            "\n" + skuDetails.getPrice()+
                            "\n" + skuDetails.getDescription()+
                            "\n" + skuDetails.getFreeTrialPeriod()+
                            "\n" + skuDetails.getIconUrl()+
                            "\n" + skuDetails.getIntroductoryPrice()+
                            "\n" + skuDetails.getIntroductoryPriceAmountMicros()+
                            "\n" + skuDetails.getOriginalPrice()+
                            "\n" + skuDetails.getPriceCurrencyCode() );
                }
                // The list holds only the products the store returned: if four of the six ids
                // exist, it has four entries.
                mSkuDetails = skuDetailsList ;
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Purchases are handled only when the code is OK and the list is non-null; a cancel or any
        // other code is just logged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            Log.i(TAG, "구매 성공>>>" + billingResult.getDebugMessage()) ;
            String token="";
            for (Purchase purchase : purchases) {
                Log.i(TAG, "성공값="+ purchase.getPurchaseToken()) ;
                Log.i(TAG, "성공값="+ purchase.getOriginalJson()) ;

                try {
                    // If the JSON cannot be parsed, the server report is skipped, but the consume
                    // below still runs because it sits outside the try.
                    JSONObject myJson = new JSONObject(purchase.getOriginalJson());
                    token = myJson.getString("purchaseToken");

                    // Only the first product id of each purchase picks the kind: point1000 maps to
                    // 1 and so on up to point100000, which maps to 6, so point30000 sends 4. An
                    // unknown id sends no report but is still consumed.
                    if (purchase.getSkus().get(0).equals("point1000") )
                        setHttpRequestStore(1, purchase);
                    else if (purchase.getSkus().get(0).equals("point5000") )
                        setHttpRequestStore(2, purchase);
                    else if (purchase.getSkus().get(0).equals("point10000") )
                        setHttpRequestStore(3, purchase);
                    else if (purchase.getSkus().get(0).equals("point30000") )
                        setHttpRequestStore(4, purchase);
                    else if (purchase.getSkus().get(0).equals("point50000") )
                        setHttpRequestStore(5, purchase);
                    else if (purchase.getSkus().get(0).equals("point100000") )
                        setHttpRequestStore(6, purchase);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "token="+ token) ;
                ConsumeParams consumePurParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Consuming the purchase lets the same point product be bought again.
                mBillingClient.consumeAsync(consumePurParams, mConsumeResponseListener );
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i(TAG, "결제 취소") ;
            // Handle an error caused by a user cancelling the purchase flow.
        } else {
            Log.i(TAG, "오류 코드="+ billingResult.getResponseCode()) ;
            // Handle any other error codes.
        }
    }
    /**
     * Sends a GET request of the form base + pay_google_point_ok.asp?id=<user
     * id>&purchaseToken=<token>&r_kind=<kind>; for example, kind 3 ends the query with r_kind=3.
     */
    private void  setHttpRequestStore(int rKind, Purchase purchase) {
        StringBuffer getParams = new StringBuffer("id=");
        getParams.append(Util.loadSharedPreferences(mActivity, "user_id")).append("&purchaseToken=");
        getParams.append(purchase.getPurchaseToken()).append("&r_kind=").append(rKind) ;
        // The page name is appended directly to the stored base address, so that value must
        // already end with its own path separator.
        String reqUrl  =Util.loadSharedPreferences(mActivity, "webview_url");
        reqUrl = reqUrl+ "pay_google_point_ok.asp?" + getParams.toString();
        new HttpRequestNo(new HttpRequestNo.HttpRequestListener() {
            @Override
            public void getRequestData(ArrayList<Dictionary> requestData, boolean isError) {
                if (requestData != null) {
                    requestData.size();
                }
            }

            @Override
            public void httpRequestError() {
            }
        }, reqUrl, "list");
    }

    private void httpRequestErrorMsg() {
    }

    /**
     * Assigned in the constructor after startConnection and used by every consumeAsync call.
     */
    private ConsumeResponseListener mConsumeResponseListener ;
}
