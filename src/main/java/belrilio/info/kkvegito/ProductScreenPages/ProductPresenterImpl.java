/*
 * Fetches product data over HTTP with Volley and turns the JSON into CategoryModel and
 * ProductModel lists for the view. Each public method shows the view's progress dialog, builds the
 * request and hands it to the view to queue. The response listener dismisses the dialog, checks
 * the body's own response code, parses the data, and merges quantities and totals from the saved
 * cart before calling successproducts. Both methods refill the same field lists, so the view
 * receives the same list objects on every call and has to copy them.
 */
package belrilio.info.kkvegito.ProductScreenPages;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import belrilio.info.kkvegito.Constants.Const;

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

public class ProductPresenterImpl implements ProductPresenter {

    /**
     * Receives every callback. All of them run from Volley listeners, which Volley delivers on the
     * main thread.
     */
    ProductView productView;
    /**
     * Cleared and refilled on each home response. Positions line up with categoryname, so the view
     * can index either list by spinner position.
     */
    List<CategoryModel> categorylist=new ArrayList<>();
    List<String> categoryname=new ArrayList<>();
    List<ProductModel> productlist=new ArrayList<>();
    /**
     * Raw cart JSON read from Const on each response.
     */
    String conlist;
    /**
     * Replaced by the deserialised cart on each response. It starts empty, so a failed first read
     * still leaves a list the merge loop can iterate.
     */
    List<ProductModel> cartlist=new ArrayList<>();

    public ProductPresenterImpl(ProductView productView) {
        this.productView=productView;
    }

    @Override
    public void gethome(Context context,String Companyid) {
        String tag_json_obj = "HOME";
        // Uri.encode percent-encodes the company ID, so characters like & or spaces cannot break
        // the query string.
        String serviceurl = "http://onlineorder.example/APPUserHome?CompanyID="+ Uri.encode(Companyid);
        Log.e("url",serviceurl);
        // The dialog is shown before queuing, and both the success and error listeners dismiss it
        // first, so it cannot stay up after a reply.
        productView.showprogress();
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(serviceurl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Parsing json object response
                        productView.dismissprogress();
                        try {
                            // The status is read from a response_code field in the JSON body,
                            // separate from the HTTP status that Volley handles.
                            int code = response.getInt("response_code");
                            if (code == 200) {
                                // For the home call, Message is an object that holds both the
                                // Category and Products arrays.
                                JSONObject json = response.getJSONObject("Message");
                                JSONArray array = json.getJSONArray("Category");
                                // Clearing first stops a repeated home load from appending
                                // duplicate categories.
                                categorylist.clear();
                                categoryname.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    String CategoryID = obj.getString("GroupID");
                                    String CategoryName = obj.getString("GroupName");
                                    categorylist.add(new CategoryModel(CategoryID, CategoryName));
                                    categoryname.add(CategoryName);
                                }

                                Log.e("cartasname",new Gson().toJson(categoryname));
                                // Categories reach the view before the products are parsed. If the
                                // Products array is missing, the JSONException path calls
                                // errorresponse after the spinner has already been filled.
                                productView.success(categorylist,categoryname);

                                JSONArray proarray = json.getJSONArray("Products");
                                productlist.clear();
                                for (int j=0;j<proarray.length();j++){
                                    JSONObject objp = proarray.getJSONObject(j);
                                    String ProductID =objp.getString("ProductID");
                                    String ProductName = objp.getString("ProductName");
                                    String Rate = objp.getString("Rate");
                                    String discountrate = objp.getString("Discountpercentage");
                                    String TaxPercentage = objp.getString("TaxPercentage");
                                    String ImageURL = objp.getString("ImageURL");
                                    String TUOMID = objp.getString("TUOMID");
                                    String Weight = objp.getString("Weight");
                                    String UOMName = objp.getString("UOMName");
                                    String outofstock = objp.getString("outofstock");
                                    String Description = objp.getString("Description");
                                    // Total and quantity start at "0" and the discount flag at
                                    // "N". The cart merge below then overwrites quantity and total
                                    // for products already in the cart.
                                    productlist.add(new ProductModel(ProductID,ProductName,Rate,discountrate,"0","0",TaxPercentage,"N",ImageURL,TUOMID,Weight,UOMName,outofstock,Description,"0"));
                                }

                                Log.e("cartasname",new Gson().toJson(categoryname));
                                Gson gson=new Gson();
                                try{
                                    // If reading or parsing the cart throws, the exception is
                                    // swallowed and cartlist keeps its previous contents.
                                    conlist= Const.getcart(context);
                                    // TypeToken keeps the generic element type, so Gson builds
                                    // ProductModel objects instead of plain maps.
                                    Type type = new TypeToken<Collection<ProductModel>>() {}.getType();
                                    Collection<ProductModel> enums = gson.fromJson(conlist, type);
                                    cartlist= (List<ProductModel>) enums;
                                    Log.e("getlist",gson.toJson(cartlist));
                                    // With no saved cart, Gson yields null. An empty list is put
                                    // in its place so the merge loop can run.
                                    if(cartlist==null)
                                        cartlist=new ArrayList<>();
                                }catch(Exception e){

                                }

                                // Copy saved cart quantities onto the matching products
                                try {
                                    // Checks every product against every cart entry, and a match
                                    // needs both ProductID and TUOMID to be equal. For example,
                                    // product 12 with unit 3 and cart entry 12/3 with quantity "2"
                                    // and total "80" gives the product 2 and 80, while a cart
                                    // entry 12/4 leaves it at 0. If several cart entries match,
                                    // the last one wins.
                                    for (ProductModel productsModel : productlist) {
                                        for (ProductModel prmodel : cartlist) {
                                            if (productsModel.getProductID().equals(prmodel.getProductID())) {
                                                if (productsModel.getTUOMID().equals(prmodel.getTUOMID())) {


                                                    productsModel.setQuantity(prmodel.getQuantity());
                                                    productsModel.setTotal(prmodel.getTotal());
                                                    Log.e("poro", productsModel.getProductID() + " " + productsModel.getQuantity());
                                                }
                                            }
                                        }
                                    }
                                }catch(Exception e){
                                    // An exception stops the merge partway through, but
                                    // successproducts still runs with whatever was merged up to
                                    // that point.
                                    Log.e("sd",e.getMessage());
                                }
                                productView.successproducts(productlist);

                            } else {
                                // For any code other than 200, Message is read as a string and
                                // shown by the view.
                                productView.norecords(response.getString("Message"));
                            }
                        } catch (JSONException e) {
                            Log.e("exc",e.getMessage());
                            // A missing or wrongly typed key ends up here. The dialog was already
                            // dismissed at the top of onResponse.
                            productView.errorresponse();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached on network failure, timeout after retries, or a non-2xx HTTP status.
                productView.dismissprogress();
                productView.errorresponse();
            }
        });
        // Sets a 300000 ms timeout with one retry. Volley raises the retry's timeout by the
        // multiplier, to 600000 ms, so a dead connection can take about 15 minutes to reach the
        // error listener.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1, 1.0f));
        // The view owns the request queue. Both methods use the tag "HOME".
        productView.addrequestqueue(jsonObjectReq,tag_json_obj);
    }

    @Override
    public void getproductlist(String categoryid,final Context context,String companyid) {
        String tag_json_obj = "HOME";
        // Both IDs are percent-encoded separately, so neither can inject extra query parameters.
        String serviceurl = "http://onlineorder.example/APPUserProductList?CategoryID="+ Uri.encode(categoryid)+"&CompanyID="+Uri.encode(companyid);
        Log.e("url",serviceurl);
        productView.showprogress();
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(serviceurl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Parsing json object response
                        productView.dismissprogress();
                        try {
                            int code = response.getInt("response_code");
                            if (code == 200) {
                                // In this response, Message is directly the array of products
                                // rather than an object.
                                JSONArray array = response.getJSONArray("Message");
                                // Replaces the whole product list, so only the chosen category's
                                // products reach the view.
                                productlist.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject objp = array.getJSONObject(i);
                                    String ProductID =objp.getString("ProductID");
                                    String ProductName = objp.getString("ProductName");
                                    String Rate = objp.getString("Rate");
                                    String discountrate = objp.getString("Discountpercentage");
                                    String TaxPercentage = objp.getString("TaxPercentage");
                                    String ImageURL = objp.getString("ImageURL");
                                    String TUOMID = objp.getString("TUOMID");
                                    String Weight = objp.getString("Weight");
                                    String UOMName = objp.getString("UOMName");
                                    String outofstock = objp.getString("outofstock");
                                    String Description = objp.getString("Description");
                                    // Uses the same defaults as gethome, so unmatched products
                                    // show quantity and total "0".
                                    productlist.add(new ProductModel(ProductID,ProductName,Rate,discountrate,"0","0",TaxPercentage,"N",ImageURL,TUOMID,Weight,UOMName,outofstock,Description,"0"));                                }

                                // Logs the category names kept from the last home load, not data
                                // from this response.
                                Log.e("cartasname",new Gson().toJson(categoryname));
                                Gson gson=new Gson();
                                try{
                                    // The cart is read again on every category change, so
                                    // quantities changed elsewhere since the last load show up
                                    // here.
                                    conlist= Const.getcart(context);
                                    Type type = new TypeToken<Collection<ProductModel>>() {}.getType();
                                    Collection<ProductModel> enums = gson.fromJson(conlist, type);
                                    cartlist= (List<ProductModel>) enums;
                                    Log.e("getlist",gson.toJson(cartlist));
                                    if(cartlist==null)
                                        cartlist=new ArrayList<>();
                                }catch(Exception e){

                                }

                                // Copy saved cart quantities onto the matching products
                                try {
                                    // Uses the same ProductID and TUOMID matching as gethome, with
                                    // the last matching cart entry winning.
                                    for (ProductModel productsModel : productlist) {
                                        for (ProductModel prmodel : cartlist) {
                                            if (productsModel.getProductID().equals(prmodel.getProductID())) {
                                                if (productsModel.getTUOMID().equals(prmodel.getTUOMID())) {


                                                    productsModel.setQuantity(prmodel.getQuantity());
                                                    productsModel.setTotal(prmodel.getTotal());
                                                    Log.e("poro", productsModel.getProductID() + " " + productsModel.getQuantity());
                                                }
                                            }
                                        }
                                    }
                                }catch(Exception e){
                                    Log.e("sd",e.getMessage());
                                }
                                // Passes the shared productlist. The view copies it before
                                // displaying.
                                productView.successproducts(productlist);

                            } else {
                                // When a category has no products, the server's message is shown
                                // and the view empties its list.
                                productView.norecords(response.getString("Message"));
                            }
                        } catch (JSONException e) {
                            Log.e("exc",e.getMessage());
                            productView.errorresponse();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                productView.dismissprogress();
                productView.errorresponse();
            }
        });

        // Uses the same 5-minute timeout and single retry as the home request.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1, 1.0f));
        // Queued through the view with the same "HOME" tag as the home request.
        productView.addrequestqueue(jsonObjectReq,tag_json_obj);

    }
}
