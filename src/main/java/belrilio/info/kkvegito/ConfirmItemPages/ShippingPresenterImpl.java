/*
 * Loads a company's shipping-cost slabs, minimum order amount and pin-code list in one Volley GET
 * and reports each through ShippingView. getshippinglist shows progress, builds the request and
 * hands it to the view to enqueue, and the response listener dismisses progress before anything
 * else. On response_code 200 the "Message" object is parsed in two separate try blocks, so a
 * failure in the shipping part still lets the pin codes through. Other codes go to norecords and
 * network failures to errorresponse. Both lists are fields, cleared before each fill and passed to
 * the view as the same objects.
 */
package belrilio.info.kkvegito.ConfirmItemPages;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingPresenterImpl implements ShippingPresenter{
    ShippingView shippingView;
    List<ShippingModel> shiplist = new ArrayList<>();
    List<PinCodeModel> pincodelist = new ArrayList<>();
    public ShippingPresenterImpl(ShippingView shippingView) {
        this.shippingView = shippingView;

    }

    @Override
    public void getshippinglist(String companyid) {
        final String REQUEST_TAG = "SHIPPING_COST";
        String url = "https://onlineorder.example/APPUserShippingCost?CompanyID="+companyid;
        Log.e("url",url);
        shippingView.showprogress();
        // A null request body makes Volley send a GET.
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        shippingView.dismissprogress();
                        try {
                            // A missing response_code throws JSONException, which is caught at the
                            // end and only logged, so the view gets nothing beyond
                            // dismissprogress.
                            int responseCode = response.getInt("response_code");
                            if (responseCode == 200) {
                                JSONObject msgobj = response.getJSONObject("Message");
                                try{
                                    JSONArray productsArray = msgobj.getJSONArray("ShippingCost_MinimumOrderAmount");
                                    shiplist.clear();
                                    // Defaults to "0" when no row is tagged as the minimum amount;
                                    // if several are, the last one wins.
                                    String minamount = "0";
                                    for (int i = 0; i < productsArray.length(); i++) {
                                        JSONObject productObject = productsArray.getJSONObject(i);
                                        // GetvalueFor is matched against these exact strings; rows
                                        // with any other value are skipped.
                                        if(productObject.getString("GetvalueFor").equals("Minium Amount")) {
                                            minamount = productObject.getString("Cost");
                                        }
                                        if(productObject.getString("GetvalueFor").equals("Shipping Cost")) {
                                            String From = productObject.getString("From");
                                            String To = productObject.getString("To");
                                            String Cost = productObject.getString("Cost");
                                            // Thousands separators are removed from the range
                                            // bounds so ConfirmItem can parse them; Cost keeps its
                                            // commas.
                                            if(To.contains(",")){
                                                To = To.replace(",", "");
                                            }
                                            if(From.contains(",")){
                                                From = From.replace(",","");
                                            }
                                            // Every slab gets the id "0".
                                            shiplist.add(new ShippingModel("0", From, To, Cost));
                                        }
                                    }
                                    // success runs before minamount; if any row throws while
                                    // parsing, neither runs and the exception is only logged.
                                    shippingView.success(shiplist);
                                    shippingView.minamount(minamount);
                                } catch (Exception e){
                                Log.e("e",e.getMessage());
                                }
                                try {
                                    // A missing PincodesList throws here and skips only the pin
                                    // codes, since the shipping result was already delivered.
                                    JSONArray pincodearray = msgobj.getJSONArray("PincodesList");
                                    pincodelist.clear();
                                    for(int i =0; i<pincodearray.length(); i++){
                                        JSONObject productObject = pincodearray.getJSONObject(i);
                                        String id = productObject.getString("id");
                                        String PincodesID = null;
                                        // Rows for the city "All" carry their code in PincodesID;
                                        // every other row uses Pincode.
                                        if(productObject.getString("CityName").equals("All")){
                                            PincodesID = productObject.getString("PincodesID");
                                        }else{
                                            PincodesID = productObject.getString("Pincode");
                                        }
                                        String CityName = productObject.getString("CityName");
                                        pincodelist.add(new PinCodeModel(id,PincodesID,CityName));
                                    }
                                    shippingView.successpincode(pincodelist);
                                } catch(Exception e){
                                    Log.e("e",e.getMessage());
                                }

                            }else{
                                // On a non-200 code, "Message" is read as a string, while on 200
                                // it is read as an object.
                                shippingView.norecords(response.getString("Message"));
                            }
                        } catch (JSONException e) {
                            Log.e("exc",e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shippingView.dismissprogress();
                shippingView.errorresponse();
            }
        });

        // Initial timeout of 300000 ms (five minutes), one retry, backoff multiplier 1.0.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(300000,
                1,
                1.0f));
        // Enqueued through the view, which supplies the Context the request queue needs.
        shippingView.addrequestqueue(jsonObjectReq,REQUEST_TAG);
    }

}
