/*
 * Looks up a customer's past orders by mobile number through MyorderpresImp and shows them in a
 * RecyclerView. It starts a lookup on open when the static mobilenumber is non-empty, and again
 * whenever the mobile field reaches 10 characters. Results are copied into mymodelList and reduced
 * to distinct order numbers in stringlist; OrderAdaptor gets both lists by reference. A lookup
 * that returns rows stores the queried number both in mobilenumber and through Const.putmobile.
 */
package belrilio.info.kkvegito.ReportScreenPages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import belrilio.info.kkvegito.Constants.AppSingleton;
import belrilio.info.kkvegito.Constants.CheckNetwork;
import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.HomeScreenPages.HomePage;
import belrilio.info.kkvegito.R;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Myorders extends AppCompatActivity implements MyorderView {
    RecyclerView myorder;
    OrderAdaptor orderAdaptor;
    EditText mobile;
    MyorderpresImp myorderpresImp;
    private ProgressDialog pDialog;
    /**
     * Must be non-null before this activity starts; it is read in onCreate and overwritten by each
     * lookup that returns rows.
     */
    public static String mobilenumber;
    String companyid;
    List<Mymodel> mymodelList = new ArrayList<>();
    List<String> stringlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorders);
        getSupportActionBar().setTitle("Myorders");

        Log.e("MOBILENUMBER", mobilenumber);

        initview();
        // The field is filled before the watcher below is attached, so setting the saved number
        // here doesn't start a second lookup.
        getvalues();
        myorderpresImp = new MyorderpresImp(this);
        if (!mobilenumber.isEmpty()) {
            myorderpresImp.list(companyid, mobilenumber);
        }


        //Get mobile Number
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing on every edit keeps order numbers from one lookup out of the next
                // one's; the adapter isn't refreshed until details() runs.
                stringlist.clear();
                if (mobile.getText().toString().length() == 10) {
                    if (CheckNetwork.isInternetAvailable(Myorders.this)) {
                        myorderpresImp.list(companyid, mobile.getText().toString());
                    } else {
                        CheckNetwork.NoInternetAlert(Myorders.this);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        LinearLayoutManager layoutmanager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        myorder.setLayoutManager(layoutmanager);
        // Volley delivers responses on the main thread after onCreate returns, so the adapter is
        // attached before details() can notify it.
        orderAdaptor = new OrderAdaptor(this, mymodelList, stringlist);
        myorder.setAdapter(orderAdaptor);
    }

    private void initview() {
        mobile = findViewById(R.id.mobile);
        myorder = findViewById(R.id.myorder);

    }


    @Override
    public void sucess(String msg) {
        mobilenumber = msg;
        Log.e("ASSIGN", mobilenumber);
        Const.putmobile(this, msg);
    }

    @Override
    public void fail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void error() {
        Toast.makeText(this, "Error in response", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void details(List<Mymodel> orderdatelist) {
        mymodelList.clear();
        mymodelList.addAll(orderdatelist);

        // Order numbers keep first-seen order without repeats: rows for orders A, A, B give [A,
        // B].
        for (int i = 0; i < mymodelList.size(); i++) {
            if (!stringlist.contains(mymodelList.get(i).getOrderno())) {
                stringlist.add(mymodelList.get(i).getOrderno());
            }
            Log.e("Mob", Const.getmobile(this));
            Log.e("list", new Gson().toJson(stringlist));
        }
        orderAdaptor.notifyDataSetChanged();
    }

    @Override
    public void empty() {


    }

    @Override
    public void appsingleton(JsonObjectRequest objectRequest, String request) {
        AppSingleton.getInstance(this).addToRequestQueue(objectRequest, request);

    }

    @Override
    public void showprogress() {
        // The dialog is built once and reused; it can't be cancelled, so it stays until
        // dismissprogress() runs.
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    @Override
    public void dismissprogress() {
        // Checking isShowing makes a second dismiss harmless.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    public void getvalues() {
        mobile.setText(mobilenumber);
        companyid = Const.getcompanyid(this);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, HomePage is opened as a new activity.
        startActivity(new Intent(this, HomePage.class));
    }
}
