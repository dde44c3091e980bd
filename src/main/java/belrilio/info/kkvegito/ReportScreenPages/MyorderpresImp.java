/*
 * Fetches a customer's order history from the order service and feeds it to a MyorderView. list()
 * shows progress, builds a GET request whose callbacks dismiss the progress first and then report
 * rows, a server message or an error, and hands the request to the view to queue. Parsed rows
 * accumulate in mymdl, which lives as long as the presenter and is shared with the view through
 * details().
 */
package belrilio.info.kkvegito.ReportScreenPages;

import android.net.Uri;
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

public class MyorderpresImp implements MyorderPresent {
    List<Mymodel> mymdl = new ArrayList<>();
    MyorderView myorderView;

    public MyorderpresImp(MyorderView myorderView) {
        this.myorderView = myorderView;
    }


    @Override
    public void list(String Companyid,final String mob) {
        String Request_Tag = "Order Request";
        // Both query values are URI-encoded so spaces or symbols in the company ID or number don't
        // break the query string.
        String url = "http://shop-orders.example/APPOrderHistory?CompanyID="+Uri.encode(Companyid)+"&MobileNo="+Uri.encode(mob);
        Log.e("URL",url);
        myorderView.showprogress();
        // With a null body, Volley sends this request as a GET.
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                myorderView.dismissprogress();
                try {
                    int rescode = response.getInt("response_code");
                    // response_code is read from the JSON body, not the HTTP status; any value
                    // other than 200 shows the body's Message text through fail().
                    if (rescode == 200) {
                        JSONArray msg = response.getJSONArray("Message");
                        // Drop orders of a previous lookup before adding this one's
                        mymdl.clear();
                        for (int i = 0; i < msg.length(); i++) {
                            // Every key must be present: a missing one throws JSONException, which
                            // reaches error() after earlier entries were already passed to
                            // details().
                            JSONObject log = msg.getJSONObject(i);
                            String OrderDate = log.getString("OrderDate");
                            String OrderID = log.getString("OrderID");
                            String OrderNO = log.getString("OrderNO");
                            String productid = log.getString("productid");
                            String ProductName = log.getString("ProductName");
                            String UOM = log.getString("UOM");
                            String Rate = log.getString("Rate");
                            String qty = log.getString("qty");
                            String subtotal = log.getString("subtotal");
                            String TotalTaxAmount = log.getString("TotalTaxAmount");
                            String Shippingcost = log.getString("Shippingcost");
                            String GrandTotal = log.getString("GrandTotal");
                            String AllowCancel = log.getString("AllowCancel");
                            String ProductDetails = log.getString("ProductDetails");

                            Mymodel my = new Mymodel(OrderDate,OrderID,OrderNO, productid, ProductName, UOM, Rate, qty, subtotal, TotalTaxAmount, Shippingcost, GrandTotal, AllowCancel, ProductDetails);
                            mymdl.add(my);
                            // These run once per entry with the list built so far, so an empty
                            // Message array calls neither, and the screen keeps what it showed.
                            myorderView.details(mymdl);
                            myorderView.sucess(mob);
                        }
                    } else {
                        myorderView.fail(response.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    myorderView.error();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myorderView.dismissprogress();
                myorderView.error();
            }
        });
        // The first attempt may wait 300000 ms (five minutes) before Volley's default retry count
        // and backoff apply.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        myorderView.appsingleton(jsonObjectReq, Request_Tag);
    }
}
