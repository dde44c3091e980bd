/*
 * Callbacks the order-history presenter uses to drive its screen: progress display, request
 * queuing, parsed results and failure messages.
 */
package belrilio.info.kkvegito.ReportScreenPages;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

public interface MyorderView  {
    void empty();
    void appsingleton(JsonObjectRequest objectRequest, String request);
   void sucess(String msg);
   void fail(String msg);
   void error();
   void details(List<Mymodel>mml);
    void showprogress();
    void dismissprogress();
}
