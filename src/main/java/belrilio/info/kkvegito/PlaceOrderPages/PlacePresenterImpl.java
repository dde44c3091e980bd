/*
 * Asks the server for a saved customer by company id and mobile number and turns the answer into
 * PlaceView calls. A 200 response sends the details, any other code calls norecords with the
 * server's message, and a network failure calls errorresponse. The presenter holds no queue; the
 * view receives the request and queues it. Progress is shown before the request and dismissed
 * first in each callback.
 */
package belrilio.info.kkvegito.PlaceOrderPages;

import android.net.Uri;
import android.util.Log;

import belrilio.info.kkvegito.Constants.Const;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up a known customer by mobile number and hands the details to the view.
 */
public class PlacePresenterImpl {
    PlaceView placeView;

    public PlacePresenterImpl(PlaceView placeView) {
        this.placeView = placeView;
    }

    public void checkuserexist(String companyid, String mobile) {
        final String REQUEST_TAG = "CUSTOMER";
        // Both values pass through Uri.encode, so spaces or plus signs in the number are escaped
        // in the query.
        String url = "http://" + Const.IP + "/APPCustomerDetails?CompanyID=" + Uri.encode(companyid) + "&MobileNo=" + Uri.encode(mobile);
        Log.e("url", url);
        placeView.showprogress();
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        placeView.dismissprogress();
                        try {
                            if (response.getInt("response_code") == 200) {
                                JSONObject customer = response.getJSONObject("Message");
                                placeView.getcustomerdetails(customer.getString("OrderedName"), customer.getString("OrderedMobile"),
                                        customer.getString("Email"), customer.getString("Address"));
                            } else {
                                placeView.norecords(response.getString("Message"));
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; progress is already dismissed but
                            // the view gets no result call.
                            Log.e("exc", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                placeView.dismissprogress();
                placeView.errorresponse();
            }
        });
        // Five minutes per attempt (5 × 60 × 1000 = 300000 ms) and one retry; the 1.0 multiplier
        // makes the retry's timeout 600000 ms.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1, 1.0f));
        placeView.addrequestqueue(jsonObjectReq, REQUEST_TAG);
    }
}
