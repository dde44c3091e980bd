package belrilio.info.kkvegito.PlaceOrderPages;

import com.android.volley.toolbox.JsonObjectRequest;

/**
 * Callbacks the place-order presenter uses to report results and drive progress.
 */
public interface PlaceView {
    void success();
    void alertmsg();
    void norecords(String msg);
    void errorresponse();
    void showprogress();
    void dismissprogress();
    void addrequestqueue(JsonObjectRequest jsonObjectRequest, String request_tag);
    /**
     * Called only for response code 200, with name, mobile, email and address in that order.
     */
    void getcustomerdetails(String namestr, String mobilestr, String emailstr, String addressstr);
}
