/*
 * Fetches a company's discount products from the APPUserHome endpoint with Volley and hands them
 * to a DiscountView. gethome shows progress, builds a JsonObjectRequest and gives it to the view
 * to enqueue. The response listener parses DiscountProducts into productlist, copies quantities
 * and totals from the stored cart onto matching products, then calls successproducts. Non-200
 * codes and JSON errors end in norecords, and network errors end in errorresponse. productlist and
 * cartlist are fields kept across calls, so each successful response replaces what they hold.
 */
package belrilio.info.kkvegito.DiscountPages;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.ProductScreenPages.ProductModel;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountPresenterImpl implements DiscountPresenter {


    /**
     * Set once in the constructor and called back from both listeners, so the view must stay valid
     * until the request finishes.
     */
    DiscountView discountView;



    /**
     * The same list instance is passed to successproducts, so the view holds the presenter's list
     * and sees it cleared and refilled by later responses.
     */
    List<ProductModel> productlist = new ArrayList<>();





    /**
     * Reloaded from stored cart JSON on every 200 response and used only to carry quantities and
     * totals onto productlist.
     */
    List<ProductModel> cartlist = new ArrayList<>();


    public DiscountPresenterImpl(DiscountView discountView) {
        this.discountView = discountView;
    }


    @Override
    public void gethome(final Context context, String companyid) {
        String REQUEST_TAG = "HOME";
        String url;

            // Uri.encode escapes the company ID so it cannot break the query string; for example,
            // "12 A" becomes "12%20A".
            url =   "http://shoporders.example/APPUserHome?CompanyID="+ Uri.encode(companyid);
        Log.e("url", url);

        // Progress is shown before the request exists; each listener dismisses it first, so it is
        // dismissed on success, on failure and on malformed JSON alike.
        discountView.showprogress();


        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {

                    public void onResponse(JSONObject response) {


                        discountView.dismissprogress();


                        try {
                            // A missing or non-numeric response_code throws JSONException, which
                            // the outer catch turns into the fixed no-records message.
                            int responseCode = response.getInt("response_code");

                            if (responseCode == 200){


                                JSONObject msgobject = response.getJSONObject("Message");
                                JSONArray discountarray = msgobject.getJSONArray("DiscountProducts");
                                // Cleared before parsing so products from an earlier call do not
                                // pile up.
                                productlist.clear();

                                // Every field is read with getString, so one product missing any
                                // key throws, and the view gets the fixed message instead of a
                                // partial list.
                                for (int i=0;i<discountarray.length();i++){
                                    JSONObject jsonObject = discountarray.getJSONObject(i);
                                    String ProductID = jsonObject.getString("ProductID");
                                    String  ProductName = jsonObject.getString("ProductName");
                                    String  Rate = jsonObject.getString("Rate");
                                    String  discountrate = jsonObject.getString("DiscountPercentage");
                                    String  TaxPercentage = jsonObject.getString("TaxPercentage");
                                    String  ImageURL = jsonObject.getString("ImageURL");
                                    String  TUOMID = jsonObject.getString("TUOMID");
                                    String  Weight = jsonObject.getString("Weight");
                                    String  UOMName = jsonObject.getString("UOMName");
                                    String  outofstock = jsonObject.getString("outofstock");
                                    String  Description = jsonObject.getString("Description");
                                    // The literal arguments are identical for every discount
                                    // product. Quantity and total are then overwritten below for
                                    // products found in the cart.
                                    productlist.add(new ProductModel(ProductID,  ProductName,Rate, discountrate,"0","0",
                                            TaxPercentage, "Y", ImageURL, TUOMID, Weight, UOMName,outofstock,
                                            Description,""));

                                }

                                Gson gson = new Gson();

                                try {
                                    /************************** GET CART LIST *****************************/
                                    String conlist = Const.getcart(context);
                                    // The TypeToken keeps the generic element type at runtime, so
                                    // Gson builds ProductModel objects rather than generic maps.
                                    Type collectionType = new TypeToken<Collection<ProductModel>>() {
                                    }.getType();
                                    Collection<ProductModel> enums = gson.fromJson(conlist, collectionType);
                                    cartlist = (List<ProductModel>) enums;
                                    Log.e("getlist", gson.toJson(cartlist));

                                    // Gson returns null when the stored text holds no value, and
                                    // the fallback gives the merge loop below an empty list to
                                    // iterate.
                                    if (cartlist == null) {

                                        cartlist = new ArrayList<>();
                                    }
                                } catch (Exception e) {

                                }



                                try {
                                    /************************** SET CARTLIST VALUES  *****************************/

                                    for (ProductModel productsModel:productlist){

                                        // Matching needs both ProductID and TUOMID, so a cart
                                        // entry for P1 in unit U2 leaves P1 in unit U1 untouched.
                                        // If several cart entries match, the last one's values
                                        // remain.
                                        for (ProductModel prmodel:cartlist){
                                            if (productsModel.getProductID().equals(prmodel.getProductID()) &&
                                                    productsModel.getTUOMID().equals(prmodel.getTUOMID())){
                                                productsModel.setQuantity(prmodel.getQuantity());
                                                productsModel.setTotal(prmodel.getTotal());
                                                Log.e("poro",productsModel.getProductID()+" "+productsModel.getQuantity());
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    Log.e("sd", e.getMessage());

                                }
                                // Reached even when the merge throws. Products processed before
                                // the failure keep their cart values, and the rest keep their
                                // constructed ones.
                                discountView.successproducts(productlist);

                            }else {


                                // On a non-200 code the server's Message is shown as text through
                                // norecords, and no product list is delivered.
                                discountView.norecords(response.getString("Message"));

                            }


                        } catch (JSONException e) {

                            Log.e("exc", e.getMessage());

                            // Any parsing failure, including a wrong type for Message or
                            // DiscountProducts, shows this fixed text.
                            discountView.norecords("No discount products available...");

                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Covers Volley errors such as timeouts and HTTP failures; progress is dismissed
                // before the view reports the error.
                discountView.dismissprogress();
                discountView.errorresponse();


            }
        });



        // Waits 300000 ms (five minutes) for a response and allows at most one retry. With a
        // backoff multiplier of 1, Volley raises the retry's timeout to 600000 ms.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));


        // Adding request to request queue
        discountView.addrequestqueue(jsonObjectReq, REQUEST_TAG);
    }



}
