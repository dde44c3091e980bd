/*
 * Callbacks a discount screen implements so the presenter can show and hide progress, deliver
 * products or a no-records message, report network errors, and queue its Volley request under a
 * tag.
 */
package belrilio.info.kkvegito.DiscountPages;

import belrilio.info.kkvegito.ProductScreenPages.CategoryModel;
import belrilio.info.kkvegito.ProductScreenPages.ProductModel;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

public interface DiscountView {

    void showprogress();

    void dismissprogress();

    void success(List<CategoryModel> categoryModels, List<String> categoryname);

    void successproducts(List<ProductModel> productModels);

    void alertmsg();

    void addrequestqueue(JsonObjectRequest jsonObjectRequest, String tag);

    void errorresponse();

    void norecords(String msg);

}
