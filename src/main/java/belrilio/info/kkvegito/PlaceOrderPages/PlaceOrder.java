/*
 * Collects a customer's delivery details for the current cart, checks them, and submits the order
 * either at once for cash on delivery or after a UPI payment app reports success. onCreate binds
 * views, reads company settings, the cart and the pincode list from Const, then installs
 * listeners. Typing a 10-digit mobile number asks the presenter to look up an existing customer,
 * whose details come back through getcustomerdetails. The place-order button validates the fields,
 * serialises the cart into trans and sets paymode; COD runs OrderPlace directly, while the other
 * modes launch a UPI intent and run OrderPlace from onActivityResult. The fields set by listeners
 * (pincodestr, check, trans, paymode and the text snapshots) are shared state that OrderPlace
 * later reads on a background thread.
 */
package belrilio.info.kkvegito.PlaceOrderPages;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.kkvegito.ConfirmItemPages.PinCodeModel;
import belrilio.info.kkvegito.Constants.AppSingleton;
import belrilio.info.kkvegito.Constants.CheckNetwork;
import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.HomeScreenPages.HomePage;
import belrilio.info.kkvegito.ProductScreenPages.ProductModel;
import belrilio.info.kkvegito.R;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also serves as the PlaceView for PlacePresenterImpl, so the presenter reports back
 * through showprogress, dismissprogress, addrequestqueue, getcustomerdetails, norecords,
 * errorresponse and success.
 */
public class PlaceOrder extends AppCompatActivity implements PlaceView {
    EditText name,mobile,email,address,pincode,comments;
    Button placeorder,showpincodes;
    TextView namelabel,mobilelabel,emaillabel,addresslabel,pincodelabel,deliverydatelabel,deliverydate,commentslabel,totalamount;
    /**
     * pincodestr starts as "" and becomes "All" in getpinlist when the first pincode entry's city
     * is "All"; once it is "All" the click handler never replaces it with typed text.
     * deliverydatestr holds the year-first form sent to the server, while the deliverydate view
     * shows the day-first form.
     */
    String namestr,mobilestr,emailstr,addressstr,pincodestr = "",deliverydatestr,strDate,trans,commentsstr,companyid,pcodelist,delidateshow,sms,emailonoder;
    String smsurl,companyname,companyallowcancel,smptmailid,smptppassword,smtpport,smptssl,smtpserver,companynumber,companylogo,companyaddress;
    String grandtotal;
    String paymode;
    ProgressDialog pDialog;
    PlacePresenterImpl placePresenter;
    List<ProductModel> cartlist = new ArrayList<>();
    List<PinCodeModel> pinlist = new ArrayList<>();
    Calendar mcalendar;
    int mYear, mMonth, mDay;
    LinearLayout pincodelay,deliverydatelay;
    RadioButton cod,gpay,phonepe;
    /**
     * True only when the typed 6-character pincode equals some entry in pinlist; every edit resets
     * it to false, so a pincode changed after a match must match again before an order can go out.
     */
    boolean check;

    private static final String PHONEPE_PACKAGE_NAME = "com.phonepe.app";
    /**
     * Request codes tell onActivityResult which payment app is returning, because each app spells
     * its status values differently.
     */
    private static final int PHONEPE_REQUEST_CODE = 121;

    private static final String GOOGLE_TEZ_PACKAGE_NAME = "com.google.android.apps.nbu.paisa.user";
    private static final int TEZ_REQUEST_CODE = 123;

    String gpayid = "payee@okaxis";
    String phonepeid = "9000000000@ybl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeordernew);
        initviews();
        getvalues();

        // Today's date seeds both the picker's initial selection and the default delivery date, so
        // an order placed without opening the picker is sent for today.
        mcalendar = Calendar.getInstance();
        mYear = mcalendar.get(Calendar.YEAR);
        mMonth = mcalendar.get(Calendar.MONTH);
        mDay = mcalendar.get(Calendar.DAY_OF_MONTH);

        Date date = mcalendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
         String dt = sdf.format(date);
          Log.e("dt", dt);
         deliverydate.setText(dt);

        // Same date in two layouts: the 5th of March shows as 05-03-YYYY in the view and is stored
        // as YYYY-03-05 in deliverydatestr for the request.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        deliverydatestr = sdf1.format(date);

        setfont();
        // Must follow initviews, because getpinlist changes the visibility of showpincodes and
        // pincodelay.
        cartlist = getcartlist();
        pinlist = getpinlist();

        // Created before the mobile listener can fire, because that listener calls checkuserexist
        // on it.
        placePresenter = new PlacePresenterImpl(this);

        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to the mobile number clears the name, email and address, so details
                // from an earlier lookup are not kept for a different number; the lookup itself
                // runs only when the length is exactly 10.
                name.setText("");
                email.setText("");
                address.setText("");
                Log.e("Mob",mobile.getText().toString());
                if (mobile.getText().toString().length()==10){
                    if (CheckNetwork.isInternetAvailable(PlaceOrder.this)){
                        // The result arrives asynchronously through getcustomerdetails, which
                        // fills only non-empty values into the fields cleared above.
                        placePresenter.checkuserexist(companyid,mobile.getText().toString());
                    }else {
                        CheckNetwork.NoInternetAlert(PlaceOrder.this);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        deliverydate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(PlaceOrder.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, so 1 is added; monthOfYear 2
                                // becomes 3 and is padded to "03" below.
                                int nmt = monthOfYear + 1;
                                String finmonth = String.valueOf(nmt);
                                String finday = String.valueOf(dayOfMonth);

                                // Padding to two digits keeps both strings fixed-width, e.g. day 7
                                // in month 11 gives "07-11-YYYY" for display and "YYYY-11-07" for
                                // the request.
                                if (nmt < 10) {
                                    finmonth = "0" + nmt;
                                } else {
                                    finmonth = String.valueOf(nmt);
                                }

                                if (dayOfMonth < 10) {
                                    finday = "0" + dayOfMonth;
                                } else {
                                    finday = String.valueOf(dayOfMonth);
                                }

                                deliverydatestr = year + "-" + finmonth + "-" + finday;
                                deliverydate.setText(finday + "-" + finmonth + "-" + year);

                            }
                        }, mYear, mMonth, mDay);

                datePickerDialog.show();
                // A minimum of now minus one second blocks past days while still letting today be
                // chosen.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();

            }
        });

        pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
             // The match test runs only at exactly 6 characters; shorter or longer input leaves
             // check false and shows no toast.
             check = false;
             if (pincode.getText().toString().length() == 6){
                 for (int j = 0;j<pinlist.size();j++){
                 // Exact string comparison against each entry's getPincodesID; the loop does not
                 // stop at the first match, and any match sets check true.
                 if (pincode.getText().toString().equals(pinlist.get(j).getPincodesID())){
                     check = true;
                 } }
                 Log.e("checlk",String.valueOf(check));
                    if (!check){
                        Toast.makeText(PlaceOrder.this,"Please check avaliable Pin Codes!",Toast.LENGTH_SHORT).show();
                    }
             }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        showpincodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(PlaceOrder.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                dialog.setContentView(R.layout.pincodelay);

                RecyclerView pincoderecycler = dialog.findViewById(R.id.pincoderecycler);
                pincoderecycler.setItemAnimator(new DefaultItemAnimator());
                pincoderecycler.setLayoutManager(new LinearLayoutManager(PlaceOrder.this));

                // Gathers distinct city names in first-seen order, e.g. entries for cities A, B, A
                // give [A, B].
                List<String> cityname = new ArrayList<>();

                for (int i = 0;i<pinlist.size();i++){
                    PinCodeModel item = pinlist.get(i);
                    if (!cityname.contains(item.getCityName())){
                        cityname.add(item.getCityName());
                    }
                }

                Log.e("city",new Gson().toJson(cityname));

                // Builds a flat grouped list where each city is preceded by a header entry whose
                // id and pincode are "0", followed by that city's entries; this local shadows the
                // pcodelist field.
                List<PinCodeModel> pcodelist = new ArrayList<>();
                for (int j = 0;j<cityname.size();j++){
                    pcodelist.add(new PinCodeModel("0","0",cityname.get(j)));
                    for (int k = 0;k<pinlist.size();k++){
                        if (cityname.get(j).equals(pinlist.get(k).getCityName())){
                            pcodelist.add(new PinCodeModel(pinlist.get(k).getId(),pinlist.get(k).getPincodesID(),pinlist.get(k).getCityName()));
                        }
                    }
                }

                // The adapter receives the full pinlist plus the distinct city names and does its
                // own grouping for display.
                PcodeAdapter pcodeAdapter = new PcodeAdapter(PlaceOrder.this,pinlist,cityname);
                pincoderecycler.setAdapter(pcodeAdapter);
                dialog.show();
                Log.e("pcode",new Gson().toJson(pcodelist));
            }
        });


        placeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Snapshots the inputs into fields, since OrderPlace reads namestr, mobilestr,
                // emailstr, addressstr and commentsstr from its background thread after this
                // handler returns.
                namestr = name.getText().toString();
                mobilestr = mobile.getText().toString();
                emailstr = email.getText().toString();
                addressstr = address.getText().toString();
                commentsstr = comments.getText().toString();

                // When deliveries are open to every pincode, pincodestr keeps "All" and that value
                // is posted as the Pincode field.
                if (!pincodestr.equals("All")){
                    pincodestr = pincode.getText().toString();
                }

                // Checks run in this order: mobile length exactly 10, a payment option chosen,
                // then name and address non-empty; email and comments may be empty.
                if (mobilestr.length()==10){
                    if(cod.isChecked() || gpay.isChecked() || phonepe.isChecked()){
                        if (namestr.isEmpty()){
                            Toast.makeText(PlaceOrder.this,"Please enter name!",Toast.LENGTH_SHORT).show();
                        }
                        else if (mobilestr.isEmpty()){
                            Toast.makeText(PlaceOrder.this,"Please enter mobile number!",Toast.LENGTH_SHORT).show();
                        }
                        else if (addressstr.isEmpty()){
                            Toast.makeText(PlaceOrder.this,"Please enter address!",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            if (CheckNetwork.isInternetAvailable(PlaceOrder.this)){
                                // Today's date in dd/MM/yyyy is kept in strDate and logged.
                                final Calendar c1 = Calendar.getInstance();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                strDate = simpleDateFormat.format(c1.getTime());
                                Log.d("Date", "DATE : " + strDate);

                                // Each cart item becomes one JSON object with ProductID,
                                // ProductName, TUOMID, Qty, Weight and UOMName; the array's string
                                // form becomes the TransTable field. An item whose put raises
                                // JSONException is left out of the array.
                                JSONArray jsonArray = new JSONArray();

                                for (int i = 0; i < cartlist.size(); i++) {

                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("ProductID", cartlist.get(i).getProductID());
                                        jsonObject.put("ProductName", cartlist.get(i).getProductName());
                                        jsonObject.put("TUOMID", cartlist.get(i).getTUOMID());
                                        jsonObject.put("Qty", cartlist.get(i).getQuantity());
                                        jsonObject.put("Weight", cartlist.get(i).getWeight());
                                        jsonObject.put("UOMName", cartlist.get(i).getUOMName());
                                        jsonArray.put(jsonObject);
                                    } catch (JSONException e) {
                                    }
                                }
                                trans = jsonArray.toString();
                                Log.e("trans", trans);

                                // Restricted delivery needs a non-empty pincode and check true
                                // before any payment starts; the "All" branch below skips both
                                // tests.
                                if (!pincodestr.equals("All")){
                                    if (pincodestr.isEmpty()){
                                        Toast.makeText(PlaceOrder.this,"Please enter pinocde!",Toast.LENGTH_SHORT).show();
                                    }
                                    else {
                                        if (check){
                                            if (cod.isChecked()){
                                                // paymode is set before either route, because
                                                // OrderPlace sends it as the Paymode field, and on
                                                // the UPI routes that happens only after the payment
                                                // app returns.
                                                paymode = "COD";
                                                OrderPlace op = new OrderPlace();
                                                op.execute();
                                            }
                                            else if (gpay.isChecked()){
                                                paymode = "Gpay";
                                                initpayment(gpayid,GOOGLE_TEZ_PACKAGE_NAME,TEZ_REQUEST_CODE,"Gpay");
                                            }
                                            else if (phonepe.isChecked()){
                                                paymode = "PhonePe";
                                                initpayment(phonepeid,PHONEPE_PACKAGE_NAME,PHONEPE_REQUEST_CODE,"PhonePe");
                                            }
                                        }
                                        else {
                                            Toast.makeText(PlaceOrder.this,"Please check avaliable Pin Code!",Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }
                                else {
                                   if (pincodestr.equals("All")){
                                       if(cod.isChecked()){
                                           paymode = "COD";
                                           OrderPlace op = new OrderPlace();
                                           op.execute();
                                       }
                                       else if (gpay.isChecked()){
                                           paymode = "Gpay";
                                           initpayment(gpayid,GOOGLE_TEZ_PACKAGE_NAME,TEZ_REQUEST_CODE,"Gpay");
                                       }
                                       else if (phonepe.isChecked()){
                                           paymode = "PhonePe";
                                           initpayment(phonepeid,PHONEPE_PACKAGE_NAME,PHONEPE_REQUEST_CODE,"PhonePe");
                                       }
                                   }
                                }
                                Log.e("PAYMODE",String.valueOf(paymode));
                            }
                        }
                    }
                    else {
                        // The toasts here and elsewhere share one style: centred vertically,
                        // offset 100 pixels down, with the message text at size 14.
                        Toast toast = Toast.makeText(PlaceOrder.this,"Select Payment Type !",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                        ViewGroup group = (ViewGroup) toast.getView();
                        TextView messageTextView = (TextView) group.getChildAt(0);
                        messageTextView.setTextSize(14);
                        toast.show();
                    }
                }
                else {
                    Toast toast = Toast.makeText(PlaceOrder.this,"Check the mobile number !",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                    ViewGroup group = (ViewGroup) toast.getView();
                    TextView messageTextView = (TextView) group.getChildAt(0);
                    messageTextView.setTextSize(14);
                    toast.show();

                }
            }
        });
    }

    /**
     * Reads company and order settings stored through Const; must run after initviews because it
     * sets totalamount and deliverydatelay. grandtotal also becomes the amount in the UPI payment
     * URI.
     */
    private void getvalues() {
        companyid = Const.getcompanyid(PlaceOrder.this);
        pcodelist = Const.getpincodelist(PlaceOrder.this);
        delidateshow = Const.getshowdeliverydate(PlaceOrder.this);
        sms = Const.getsms(PlaceOrder.this);
        emailonoder = Const.getsendemailonorder(PlaceOrder.this);
        smsurl = Const.getsmsurl(PlaceOrder.this);
        companyname = Const.getcompanyname(PlaceOrder.this);
        companyallowcancel = Const.getallowcancel(PlaceOrder.this);
        smptmailid = Const.smtpemailid(PlaceOrder.this);
        smptppassword = Const.smtppass(PlaceOrder.this);
        smtpport = Const.smptport(PlaceOrder.this);
        smptssl = Const.smtpssl(PlaceOrder.this);
        smtpserver = Const.smtpserver(PlaceOrder.this);
        companynumber = Const.getcompanynumber(PlaceOrder.this);
        companylogo = Const.getcompanylogo(PlaceOrder.this);
        companyaddress = Const.getcompanyaddress(PlaceOrder.this);

        grandtotal = Const.getgtotal(PlaceOrder.this);
        totalamount.setText("Grand Total:\u20b9 "+Const.getgtotal(PlaceOrder.this));

        // The delivery date row is hidden only for this exact string; deliverydatestr still holds
        // today's date and is sent regardless.
        if (delidateshow.equals("Dont Show Delivery Date")) {
            deliverydatelay.setVisibility(View.GONE);
        } else {
            deliverydatelay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the shared Const.cartplaceorderlist reference itself, so clearing that list after an
     * order also empties this activity's cartlist.
     */
    private List<ProductModel> getcartlist() {
       cartlist = Const.cartplaceorderlist;
        Log.e("PlaceOrder",new Gson().toJson(Const.cartplaceorderlist));
        return cartlist;
    }

    /**
     * Parses the stored pincode JSON with Gson as a Collection and casts it to List; a null parse
     * result becomes an empty list, and any exception is swallowed, leaving pinlist as it was.
     */
    private List<PinCodeModel> getpinlist() {
    try {
        Gson gson = new Gson();
        String confirmitems = Const.getpincodelist(PlaceOrder.this);
        Log.e("confirmtie", confirmitems);

        Type collectionType = new TypeToken<Collection<PinCodeModel>>(){}.getType();
        Collection<PinCodeModel> enums = gson.fromJson(confirmitems, collectionType);
        pinlist   =  (List<PinCodeModel>) enums;
        Log.e("getlist",gson.toJson(pinlist));

        if (pinlist == null) {
            pinlist = new ArrayList<>();
        }
      }
    catch (Exception ignored){}

        try
        {
            // A first entry whose city is "All" means delivery anywhere: the pincode input and
            // list button are hidden and pincodestr becomes "All". On an empty list get(0) throws,
            // the catch swallows it, and pincodestr and the views keep their earlier state.
            if (pinlist.get(0).getCityName().equals("All")){
                showpincodes.setVisibility(View.GONE);
                pincodelay.setVisibility(View.GONE);
                pincodestr = "All";
            }else {
                showpincodes.setVisibility(View.VISIBLE);
                pincodelay.setVisibility(View.VISIBLE);
                pincodestr = "";
            }
        }
        catch (Exception ignore){}

        return pinlist;
    }

    private void initviews() {
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        address = findViewById(R.id.address);
        pincode = findViewById(R.id.pincode);
        placeorder = findViewById(R.id.placeorder);
        namelabel=findViewById(R.id.namelabel);
        mobilelabel=findViewById(R.id.mobilelabel);
        emaillabel=findViewById(R.id.emaillabel);
        addresslabel=findViewById(R.id.addresslabel);
        pincodelabel=findViewById(R.id.pincodelabel);
        deliverydatelabel=findViewById(R.id.deliverydatelabel);
        deliverydate=findViewById(R.id.deliverydate);
        commentslabel=findViewById(R.id.commentslabel);
        comments=findViewById(R.id.comments);
        pincodelay=findViewById(R.id.pincodelay);
        deliverydatelay=findViewById(R.id.deliverydatelay);
        showpincodes=findViewById(R.id.showpincodes);

        cod = findViewById(R.id.cod);
        gpay = findViewById(R.id.gpay);
        phonepe = findViewById(R.id.phonepe);

        totalamount=findViewById(R.id.totalamount);
    }

    /**
     * The shared typeface is applied only on API 21 and above, and only to the views listed; the
     * button also gets bold style.
     */
    private void setfont() {
        Typeface typeface = Const.gettypeface(PlaceOrder.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            name.setTypeface(typeface);
            mobile.setTypeface(typeface);
            email.setTypeface(typeface);
            address.setTypeface(typeface);
            placeorder.setTypeface(typeface,Typeface.BOLD);
            pincodelabel.setTypeface(typeface);
            pincode.setTypeface(typeface);
            namelabel.setTypeface(typeface);
            mobilelabel.setTypeface(typeface);
            emaillabel.setTypeface(typeface);
            addresslabel.setTypeface(typeface);
            deliverydatelabel.setTypeface(typeface);
           deliverydate.setTypeface(typeface);
        }

    }

    /**
     * Presenter callback after a successful order: clears both shared cart lists and opens
     * HomePage without finishing this activity.
     */
    @Override
    public void success() {
        Toast toast = Toast.makeText(PlaceOrder.this,"Order placed succesfully!",Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
        ViewGroup group = (ViewGroup) toast.getView();
        TextView messageTextView = (TextView) group.getChildAt(0);
        messageTextView.setTextSize(14);
        toast.show();
        Const.cartplaceorderlist.clear();
        Const.cartlist.clear();
        Log.e("CLEAR",new Gson().toJson(Const.cartplaceorderlist));
        startActivity(new Intent(PlaceOrder.this, HomePage.class));
    }

    @Override
    public void alertmsg() {

    }

    @Override
    public void norecords(String msg) {
        Toast toast = Toast.makeText(PlaceOrder.this,msg,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
        ViewGroup group = (ViewGroup) toast.getView();
        TextView messageTextView = (TextView) group.getChildAt(0);
        messageTextView.setTextSize(14);
        toast.show();
    }

    @Override
    public void errorresponse() {
        Toast toast = Toast.makeText(PlaceOrder.this,"Error in response",Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
        ViewGroup group = (ViewGroup) toast.getView();
        TextView messageTextView = (TextView) group.getChildAt(0);
        messageTextView.setTextSize(14);
        toast.show();
    }

    /**
     * One non-cancellable dialog is created lazily and reused, so repeated calls from the
     * presenter and OrderPlace show the same instance.
     */
    @Override
    public void showprogress() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(PlaceOrder.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    @Override
    public void dismissprogress() {
        // The null and isShowing checks make a call before showprogress, or a second call, do
        // nothing.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void addrequestqueue(JsonObjectRequest jsonObjectRequest, String request_tag) {
        // Hands the presenter's Volley request to the app-wide request queue under the given tag.
        AppSingleton.getInstance(PlaceOrder.this).addToRequestQueue(jsonObjectRequest, request_tag);
    }

    /**
     * Only non-empty values are written, so a field the server leaves blank stays as the mobile
     * listener cleared it.
     */
    @Override
    public void getcustomerdetails(String namestr, String mobilestr, String emailstr, String addressstr) {
        if(!namestr.isEmpty()){
            name.setText(namestr);
        }
        if(!emailstr.isEmpty()){
            email.setText(emailstr);
        }
        if(!addressstr.isEmpty()){
            address.setText(addressstr);
        }
    }

    /**
     * Posts the order on a background thread using fields of the outer activity, so every field it
     * reads must be set before execute() is called.
     */
    public class OrderPlace extends AsyncTask<String, String, String> {
        Boolean isSuccess;
        String message;
        String urlResponse;
        int responseCode;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            showprogress();
        }

        @Override
        protected String doInBackground(String... f_url) {
            // Preset to 500 so the field holds a value when an exception occurs before any
            // response code is read.
            responseCode = 500;
            try {

                String weburl  = "https://orderservice.example/APPUserPlaceOrder";
                Log.e("Orderkot", weburl);
                // Every value is passed through Uri.encode, so characters such as &, =, spaces and
                // the JSON punctuation in trans cannot break the form body.
                String urlParameters = "CompanyID=" + Uri.encode(companyid)
                        + "&OrderedName=" + Uri.encode(namestr)
                        + "&OrderedMobile=" + Uri.encode(mobilestr)
                        + "&Email=" + Uri.encode(emailstr)
                        + "&Address=" + Uri.encode(addressstr)
                        + "&Pincode=" + Uri.encode(pincodestr)
                        + "&DeliveryDate=" + Uri.encode(deliverydatestr)
                        + "&TransTable=" + Uri.encode(trans)
                        + "&OrderedBy=" + Uri.encode("Customer")
                        + "&Comments=" + Uri.encode(commentsstr)
                        + "&SendEmailOnOrder=" + Uri.encode(emailonoder)
                        + "&SMS=" + Uri.encode(sms)
                        + "&SMS_URL=" + Uri.encode(smsurl)
                        + "&CompanyName=" + Uri.encode(companyname)
                        + "&CompanySMTPMailID=" + Uri.encode(smptmailid)
                        + "&CompanySMTPPassword=" + Uri.encode(smptppassword)
                        + "&CompanySMTPPort=" + Uri.encode(smtpport)
                        + "&SmtpEnableSsl=" + Uri.encode(smptssl)
                        + "&SmtpServer=" + Uri.encode(smtpserver)
                        + "&CompanyMobile=" + Uri.encode(companynumber)
                        + "&CompanyLogo=" + Uri.encode(companylogo)
                        + "&CompanyAddress=" + Uri.encode(companyaddress)
                        + "&Paymode=" + Uri.encode(paymode);

                // Uri.encode leaves only ASCII characters, so the character count equals the UTF-8
                // byte count written below and the Content-Length header matches the body.
                int postDataLength = urlParameters.length();

                Log.e("apiUrl",weburl);

                URL url = new URL(weburl);
                Log.e("url", String.valueOf(url));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                Log.e("url", String.valueOf(connection));
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Length", String.valueOf(postDataLength));

                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                Log.e("writer", String.valueOf(writer));
                writer.write(urlParameters);
                writer.flush();
                writer.close();

                responseCode = connection.getResponseCode();
                Log.e("rscoode", String.valueOf(responseCode));

                // The body is read only for status 200; any other status, or an exception, leaves
                // urlResponse null, which onPostExecute reports as an error.
                if (connection.getResponseCode() == 200) {
                    BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    Log.e("reader", String.valueOf(rd));
                    StringBuilder sb = new StringBuilder();
                    Log.e("response", String.valueOf(sb));
                    String line;
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }
                    urlResponse = sb.toString();
                    Log.e("urlResponse", urlResponse);
                    isSuccess = true;
                    message = "Your Order Placed Successfully";
                }

            } catch (Exception ex) {
                isSuccess = false;
                message = "Error";
            }
            return urlResponse;
        }

        @Override
        protected void onPostExecute(String rspns) {
            // Skips all UI work when the activity is already finishing, because toasts and
            // starting HomePage would act on a closing screen.
            if (!PlaceOrder.this.isFinishing()) {
                dismissprogress();
                if (rspns == null){
                    Toast toast = Toast.makeText(PlaceOrder.this,"Error in response",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                    ViewGroup group = (ViewGroup) toast.getView();
                    TextView messageTextView = (TextView) group.getChildAt(0);
                    messageTextView.setTextSize(14);
                    toast.show();
                }
                else if (rspns.startsWith("{ \"response_code\": 200")) {
                    Log.e("s", rspns);
                    Toast toast = Toast.makeText(PlaceOrder.this,"Order Placed Successfully",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                    ViewGroup group = (ViewGroup) toast.getView();
                    TextView messageTextView = (TextView) group.getChildAt(0);
                    messageTextView.setTextSize(14);
                    toast.show();
                    Const.cartplaceorderlist.clear();
                    Const.cartlist.clear();
                    startActivity(new Intent(PlaceOrder.this, HomePage.class));
                }
                else {
                    Toast toast = Toast.makeText(PlaceOrder.this,"Order not placed",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                    ViewGroup group = (ViewGroup) toast.getView();
                    TextView messageTextView = (TextView) group.getChildAt(0);
                    messageTextView.setTextSize(14);
                    toast.show();
                }
            }
        }
    }

    private void initpayment(String id, String PackageName, int RequestCode,String upi) {

        Uri uri = new Uri.Builder()
                .scheme("upi")
                .authority("pay")
                .appendQueryParameter("pa",id)
                .appendQueryParameter("pn","DEMO STORE")
                .appendQueryParameter("mc", "7299")
                .appendQueryParameter("tr", "1") //Transaction Reference
                .appendQueryParameter("tn", "Amount to Pay")
                .appendQueryParameter("am",grandtotal)
                .appendQueryParameter("cu", "INR")
                .appendQueryParameter("url", "https://google.com")
                .build();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.setPackage(PackageName);

        try
        {
            // The chosen app's answer returns to onActivityResult with RequestCode, which selects
            // how its Status extra is read.
            startActivityForResult(intent,RequestCode);

            //if user doesn't have app then it shows error
        }
        catch (Exception e)
        {
            Toast toast = Toast.makeText(PlaceOrder.this,upi+"is not Installed on this device",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
            ViewGroup group = (ViewGroup) toast.getView();
            TextView messageTextView = (TextView) group.getChildAt(0);
            messageTextView.setTextSize(14);
            toast.show();
        }

    }

    /**
     * Each app reports its outcome in the "Status" extra with its own spelling: FAILURE and
     * SUCCESS for TEZ_REQUEST_CODE, Failed and Success for PHONEPE_REQUEST_CODE. Other values do
     * nothing; a null intent or null Status throws inside the try and shows "Payment Failed".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if( requestCode == TEZ_REQUEST_CODE ){
                Log.e("result",data.getStringExtra("Status"));
                if (data.getStringExtra("Status").equals("FAILURE")) {
                    Toast toast = Toast.makeText(PlaceOrder.this, "Payment Failed", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                    ViewGroup group = (ViewGroup) toast.getView();
                    TextView messageTextView = (TextView) group.getChildAt(0);
                    messageTextView.setTextSize(14);
                    toast.show();
                }
                else if (data.getStringExtra("Status").equals("SUCCESS")) {
                    Log.e("Payment","Success");
                    // The order is posted only after the app reports success; paymode still holds
                    // the value set when the button was pressed.
                    OrderPlace op = new OrderPlace();
                    op.execute();
                }
            }
            else if( requestCode == PHONEPE_REQUEST_CODE ){
                Log.e("result",data.getStringExtra("Status"));

                if (data.getStringExtra("Status").equals("Failed")) {
                    Toast toast = Toast.makeText(PlaceOrder.this, "Payment Failed", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                    ViewGroup group = (ViewGroup) toast.getView();
                    TextView messageTextView = (TextView) group.getChildAt(0);
                    messageTextView.setTextSize(14);
                    toast.show();
                }
                else if (data.getStringExtra("Status").equals("Success")) {
                    Log.e("Payment","Success");
                    OrderPlace op = new OrderPlace();
                    op.execute();
                }
            }
        }
        catch (Exception e){
            Toast.makeText(PlaceOrder.this, "Payment Failed", Toast.LENGTH_LONG).show();
        }

    }
}
