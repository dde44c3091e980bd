/*
 * Callbacks that ShippingPresenterImpl uses to report progress, parsed slabs, pin codes, the
 * minimum amount and failures, plus a hook that enqueues its Volley request.
 */
package belrilio.info.kkvegito.ConfirmItemPages;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

public interface ShippingView {
    void success(List<ShippingModel> shiplist);
    void successpincode(List<PinCodeModel> pincodelist);
    void norecords(String msg);
    void errorresponse();
    void showprogress();
    void dismissprogress();
    void minamount(String minamount);
    void addrequestqueue(JsonObjectRequest jsonObjectRequest,String request_tag);
}
