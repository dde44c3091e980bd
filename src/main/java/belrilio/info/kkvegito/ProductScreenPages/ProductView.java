/*
 * Callbacks the presenter uses for results, errors, progress and queuing network requests.
 */
package belrilio.info.kkvegito.ProductScreenPages;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

public interface ProductView {
    public void success(List<CategoryModel> categorylist, List<String> categoryname);
    public void successproducts(List<ProductModel> productModels);
    public void alertmsg();
    public void norecords(String msg);
    public void errorresponse();
    public void showprogress();
    public void dismissprogress();
    public void addrequestqueue(JsonObjectRequest jsonObjectReq,String Request_tag);

}
