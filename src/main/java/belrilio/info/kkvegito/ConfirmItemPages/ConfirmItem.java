/*
 * Shows the cart. It lists Const.cartlist through CartAdapter, sums each product's total and tax
 * percentage into the total, tax and grand total labels, and asks ShippingPresenterImpl for
 * shipping slabs and the minimum order amount. The presenter answers through the ShippingView
 * callbacks: success adds the matching slab's cost to the grand total, and minamount stores the
 * threshold that the place-order button checks. The grand total label is the shared state:
 * onCreate and success write "Grand Total:" plus a number, and success and the click handler read
 * it back by splitting on the colon. Static view fields let UomAdaptor switch the screen to its
 * empty-cart state.
 */
package belrilio.info.kkvegito.ConfirmItemPages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.kkvegito.Constants.AppSingleton;
import belrilio.info.kkvegito.Constants.CheckNetwork;
import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.DiscountPages.Discount;
import belrilio.info.kkvegito.HomeScreenPages.HomePage;
import belrilio.info.kkvegito.PlaceOrderPages.PlaceOrder;
import belrilio.info.kkvegito.ProductScreenPages.ProductModel;
import belrilio.info.kkvegito.ProductScreenPages.Products;
import belrilio.info.kkvegito.R;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConfirmItem extends AppCompatActivity implements ShippingView{
    /**
     * Static so UomAdaptor can hide the list and order area when the last item is removed; each
     * onCreate reassigns them to the newest instance's views.
     */
    public static RecyclerView confirmproductsrecycler;
    public static TextView alertmsg,taxamount,grandtotal,shippingcost,shippingcostlabel;
    public static TextView totalamount;
    public static Button placeorder;
    String companyid;
    String confirmitems;
    CartAdapter cartAdapter;
    Gson gson;
    List<ShippingModel> shlist = new ArrayList<>();
    List<PinCodeModel> pinlist = new ArrayList<>();
    public static LinearLayout orderlay;
    ShippingPresenterImpl shippingPresenter;
    ProgressDialog pDialog;
    /**
     * Stays 0 until the minamount callback arrives, so until then any non-negative grand total
     * passes the check in the click handler.
     */
    double minimumamount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_item);
        initviews();
        getvalues();
        setfont();
        getSupportActionBar().setTitle("Cart");
        shippingPresenter = new ShippingPresenterImpl(this);
        cartAdapter = new CartAdapter(this, Const.cartlist,shlist);
        confirmproductsrecycler.setAdapter(cartAdapter);
        placeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the number after the colon, e.g. "Grand Total:       210.00" splits into
                // the label and "       210.00", and trim leaves 210.00.
                String gtotal = grandtotal.getText().toString();
                String[] gt = gtotal.split(":");
                double grandamt = Double.parseDouble(gt[1].trim());
                Const.putgtotal(ConfirmItem.this,String.format(Locale.US,"%.2f",grandamt));
                Log.e("grand",String.valueOf(grandamt));
                Log.e("mina",String.valueOf(minimumamount));
                // A total equal to the minimum passes; with a minimum of 150, 149.50 shows the
                // toast and 150.00 opens PlaceOrder.
                if(grandamt>=minimumamount){
                    startActivity(new Intent(ConfirmItem.this,PlaceOrder.class));
                }else{
                    Toast toast = Toast.makeText(ConfirmItem.this, "Minimum Amount should be "+"\u20B9"+String.valueOf(minimumamount), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);

                    //To change toast message text size
                    ViewGroup group = (ViewGroup) toast.getView();
                    // The toast's default view is a ViewGroup whose first child is taken as the
                    // message TextView.
                    TextView messageTextView = (TextView) group.getChildAt(0);
                    messageTextView.setTextSize(14);
                    toast.show();

                }
            }
        });
        // An empty cart skips all totals and the shipping request and shows only the alert
        // message.
        if(Const.cartlist.size()>0){
            double tax;
            double total = 0;
            double taxamnt = 0;
            double gtotal = 0;
            for (ProductModel po : Const.cartlist) {
                 // Tax is a percentage of the product's total, so total "200" with tax "5" adds 10
                 // to the tax sum.
                 tax = (((Double.parseDouble(po.getTotal()) * Double.parseDouble(po.getTax())) / 100));
                taxamnt = taxamnt+tax;
                total = total + Double.parseDouble(po.getTotal());
                // Recomputed on every pass from both running sums, so after the loop it holds all
                // totals plus all taxes; e.g. 200 + 10 and 100 + 0 end at 310.
                gtotal = total +taxamnt;
            }
            // Adds the number the shipping cost view holds at this point, which is its initial
            // layout text because success has not run yet.
            gtotal = gtotal +Double.parseDouble(shippingcost.getText().toString());
            totalamount.setText("Total Amount:"+"   "+" "+String.format("%.2f", total));
            taxamount.setText("Tax Amount:"+"   "+"    "+String.format("%.2f", taxamnt));
            // Only the grand total uses Locale.US, and it is the one value parsed back in the
            // click handler and in success.
            grandtotal.setText("Grand Total:"+"   "+"    "+String.format(Locale.US,"%.2f", gtotal));
            // Without a connection no request is sent, so shipping keeps its initial value and
            // minimumamount stays 0.
            if(CheckNetwork.isInternetAvailable(ConfirmItem.this)){
                shippingPresenter.getshippinglist(companyid);
            }else{CheckNetwork.NoInternetAlert(ConfirmItem.this);

            }

        }else {
            orderlay.setVisibility(View.GONE);
            confirmproductsrecycler.setVisibility(View.GONE);
            alertmsg.setVisibility(View.VISIBLE);
        }

    }

    private void getvalues() {
        companyid = Const.getcompanyid(this);
    }

    private void initviews() {
        confirmproductsrecycler = findViewById(R.id.confirmproductsrecycler);
        confirmproductsrecycler.setLayoutManager(new LinearLayoutManager(this));
        confirmproductsrecycler.setItemAnimator(new DefaultItemAnimator());
        alertmsg =findViewById(R.id.alertmsg);
        totalamount =findViewById(R.id.totalamount);
        placeorder =findViewById(R.id.placeorder);
        shippingcostlabel = findViewById(R.id.shippingcostlabel);
        orderlay = findViewById(R.id.orderlay);
        taxamount=findViewById(R.id.taxamount);
        grandtotal =findViewById(R.id.grandtotal);
        shippingcost=findViewById(R.id.shippingcost);
        gson = new Gson();
    }
    private void setfont() {
        Typeface custom_font = Const.gettypeface(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertmsg.setTypeface(custom_font,Typeface.BOLD);
            totalamount.setTypeface(custom_font,Typeface.BOLD);
            placeorder.setTypeface(custom_font,Typeface.BOLD);
            taxamount.setTypeface(custom_font,Typeface.BOLD);
            grandtotal.setTypeface(custom_font,Typeface.BOLD);
            shippingcost.setTypeface(custom_font,Typeface.BOLD);
            shippingcostlabel.setTypeface(custom_font,Typeface.BOLD);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns to the screen recorded by Const.getpage and clears it; for any other stored page
        // nothing happens, because super.onBackPressed is not called.
        if(Const.getpage(this).equals("Orders")){
        startActivity(new Intent(this, Products.class));
        Const.clearpage(this);
        }else if(Const.getpage(this).equals("Discount")){
            startActivity(new Intent(this, Discount.class));
            Const.clearpage(this);
        }else if(Const.getpage(this).equals("Cart")){
            startActivity(new Intent(this, HomePage.class));
            Const.clearpage(this);
        }
    }

    @Override
    public void success(List<ShippingModel> shiplist) {
        // Refilled in place rather than reassigned; this same list object was passed to
        // CartAdapter in onCreate.
        shlist.clear();
        shlist.addAll(shiplist);
        String amount =grandtotal.getText().toString();
        String[] amnt = amount.split(":");
        Double grandamount = Double.parseDouble(amnt[1]);
        double shipcostamt = 0.0;
        // Slab ranges are inclusive at both ends; a total in no range gets 0, and if ranges
        // overlap the last matching slab wins. Example: with 0–499 costing 40 and 500–999 costing
        // 20, a total of 450 becomes 490.
        for(int i =0; i< shlist.size();i++){
            // Commas are stripped again here; the presenter strips them from From and To but
            // passes Cost as received.
            double fromamt = Double.parseDouble(shlist.get(i).getFrom().replaceAll(",",""));
            double toamt = Double.parseDouble(shlist.get(i).getTo().replaceAll(",",""));
            Log.e("fromamt",String.valueOf(fromamt));
            Log.e("toamt",String.valueOf(toamt));
            if((grandamount >= fromamt) && (grandamount<=toamt)){
                shipcostamt = Double.parseDouble(shlist.get(i).getCost().replaceAll(",",""));
            }
        }
        grandamount = grandamount + shipcostamt;
        grandtotal.setText("Grand Total:"+"   "+"    "+String.format(Locale.US,"%.2f", grandamount));
        shippingcost.setText(String.format("%.2f", shipcostamt));
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    public void successpincode(List<PinCodeModel> pincodelist) {
        pinlist.clear();
        pinlist.addAll(pincodelist);
        Log.e("pinleis",new Gson().toJson(pinlist));
        // Kept in pinlist and also stored as a JSON string through Const.putpincodelist.
        Const.putpincodelist(this,new Gson().toJson(pinlist));
    }

    @Override
    public void norecords(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorresponse() {
        Toast.makeText(this, "Error in Response", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showprogress() {
        // Built once per activity and reused; the user cannot cancel it, so it stays until
        // dismissprogress runs.
        if(pDialog==null){
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    @Override
    public void dismissprogress() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void minamount(String minamount) {
        // Called by the presenter right after success, with "0" when the response has no
        // minimum-amount row.
        minimumamount = Double.parseDouble(minamount);
    }

    @Override
    public void addrequestqueue(JsonObjectRequest jsonObjectRequest, String request_tag) {
        // Runs on the shared AppSingleton queue under the given tag, so the presenter needs no
        // Context of its own.
        AppSingleton.getInstance(ConfirmItem.this).addToRequestQueue(jsonObjectRequest, request_tag);

    }
}
