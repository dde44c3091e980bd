/*
 * Shows a company's categories in a spinner and their products in a RecyclerView, acting as the
 * view for ProductPresenterImpl. onCreate requests the home data. The first response fills the
 * spinner, and later spinner picks reload that category's products. Incoming product lists are
 * deduplicated by ProductID into prolist, which the adapter shows and the search box filters. The
 * cart badge in the toolbar menu decides whether the proceed button and cart icon may open
 * ConfirmItem.
 */
package belrilio.info.kkvegito.ProductScreenPages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.kkvegito.ConfirmItemPages.ConfirmItem;
import belrilio.info.kkvegito.Constants.AppSingleton;
import belrilio.info.kkvegito.Constants.CheckNetwork;
import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.HomeScreenPages.HomePage;
import belrilio.info.kkvegito.R;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

public class Products extends AppCompatActivity implements ProductView {
    Toolbar toolbar;
    ProductPresenterImpl productPresenter;
    /**
     * Assigned in onCreateOptionsMenu. Its text is what the proceed and cart actions check before
     * leaving for ConfirmItem.
     */
    public static TextView textCartItemCount;
    Spinner categoryspin;
    RecyclerView productsrecycle;
    ProductAdapter productAdapter;
    MaterialSearchView search_view;
    String companyid;
    ProgressDialog pDialog;
    Button proceed;
    /**
     * Private copies of the presenter's lists, because the presenter clears and reuses its own on
     * every response.
     */
    List<CategoryModel> catlist=new ArrayList<>();
    List<String> catname=new ArrayList<>();
    /**
     * Deduplicated products backing the adapter. Search filters a separate list, so prolist stays
     * complete.
     */
    List<ProductModel> prolist=new ArrayList<>();
    List<ProductModel> pmodel=new ArrayList<>();
    /**
     * Stays "0" until the spinner reports its first selection, so that initial selection does not
     * reload products already delivered by gethome.
     */
    String status="0",jid;
    List<String> stringlist=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);

        initviews();
        getvalues();
        // Creating the adapter after gethome is fine, because Volley posts its callbacks to the
        // main thread and they run only after onCreate returns.
        productPresenter=new ProductPresenterImpl(this);
        if(CheckNetwork.isInternetAvailable(Products.this)){
            productPresenter.gethome(Products.this,companyid);
        }
        else{
            // Without a connection, no request is made and the list stays empty.
            CheckNetwork.NoInternetAlert(this);
        }
        productAdapter=new ProductAdapter(Products.this,prolist);
        productsrecycle.setAdapter(productAdapter);

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty badge or "0" shows a toast. Otherwise the page is recorded as "Orders"
                // and ConfirmItem opens.
                if(textCartItemCount.getText().equals("") || textCartItemCount.getText().toString().equals("0")){
                    Toast toast = Toast.makeText(Products.this,"Please add items...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                    // Takes the toast's first child to be its TextView so the message text size
                    // can be reduced.
                    ViewGroup group = (ViewGroup) toast.getView();
                    TextView messageTextView = (TextView) group.getChildAt(0);
                    messageTextView.setTextSize(14);
                    toast.show();
                }
                else {
                    Const.putpage(Products.this,"Orders");
                    startActivity(new Intent(Products.this,ConfirmItem.class));

                }
            }
        });

        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke. Returning false leaves the search view's default
                // handling in place.
                searchresult(newText);
                return false;
            }
        });
    }

    private void getvalues() {

        companyid= Const.getcompanyid(this);

    }

    private void initviews() {
        toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the toolbar's title text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        categoryspin= findViewById(R.id.categoryspin);
        productsrecycle= findViewById(R.id.productsrecycle);
        productsrecycle.setLayoutManager(new LinearLayoutManager(this));
        productsrecycle.setItemAnimator(new DefaultItemAnimator());
        search_view= findViewById(R.id.search_view);
        search_view.setEllipsize(true);
        proceed= findViewById(R.id.proceed);


    }

    /**
     * Keeps products whose names contain the query, ignoring case. For example, "ap" matches
     * "Apple" and "Grape". An empty query matches every product, so clearing the box restores the
     * full list.
     */
    private void searchresult(String s) {
        List<ProductModel> temp=new ArrayList<ProductModel>();
        Log.e("s",s);
        for(ProductModel d: prolist){
            if(d.getProductName().toLowerCase().contains(s.toLowerCase())){
                temp.add(d);
            }
        }
        Log.e("tempo",new Gson().toJson(temp));
        productAdapter.updateList(temp);
    }

    @Override
    public void success(List<CategoryModel> categorylist, List<String> categoryname){
        // Copies because the presenter passes its own lists, which it clears on the next response.
        catlist.clear();
        catlist.addAll(categorylist);
        catname.clear();
        catname.addAll(categoryname);
        Log.e("cartname",new Gson().toJson(catname));
        final ArrayAdapter ad
                = new ArrayAdapter(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                catname);
        // The spinner entries follow catlist order, so a selected position indexes catlist
        // directly.
        categoryspin.setAdapter(ad);

        // The listener is replaced on each success call. status is not reset, so after a repeated
        // home load, the spinner's next selection triggers a reload.
        categoryspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if(categoryspin!=null||categoryspin.getSelectedItem()!=null)
                {
                    // Maps the spinner position to a category ID through catlist, which has the
                    // same order as catname.
                    String cid=catlist.get(i).getCategoryID();
                    // The first selection is the spinner's initial one; products were already loaded by gethome
                    if(!status.equals("0") && (cid != null || !cid.isEmpty())){

                        if (CheckNetwork.isInternetAvailable(Products.this)) {
                            productPresenter.getproductlist(cid,Products.this,companyid);
                        } else {
                            CheckNetwork.NoInternetAlert(Products.this);
                        }
                    }
                    // Set after every selection, so only the first one is skipped.
                    status="1";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void successproducts(List<ProductModel> productlist) {
         // Clears all three lists so each response fully replaces the displayed products.
         prolist.clear(); pmodel.clear(); stringlist.clear();
        pmodel.addAll(productlist);
        for(int i=0;i<pmodel.size();i++)
        {
            // Keeps the first entry for each ProductID. For example, IDs with units 5/1, 5/2, 7/1
            // give 5/1 and 7/1, so a second unit of the same product is not shown.
            if(!stringlist.contains(pmodel.get(i).getProductID().toString()))
            {
                stringlist.add(pmodel.get(i).getProductID().toString());
                // Builds new ProductModel objects field by field, so later setter calls on prolist
                // items do not change the presenter's objects.
                prolist.add(new ProductModel(pmodel.get(i).getProductID().toString(),pmodel.get(i).getProductName(),pmodel.get(i).getRate(),pmodel.get(i).getDiscountrate(),pmodel.get(i).getTotal(),pmodel.get(i).getQuantity(),pmodel.get(i).getTax(),pmodel.get(i).getDiscount(),pmodel.get(i).getImageUrl(),pmodel.get(i).getTUOMID(),pmodel.get(i).getWeight(),pmodel.get(i).getUOMName(),pmodel.get(i).getOutofstock(),pmodel.get(i).getDescription(),pmodel.get(i).getGrandqty()));
            }
        }
        Log.e("Product",new Gson().toJson(prolist));
        // Hands the adapter prolist itself, which is also the list the search filters.
        productAdapter.updateList(prolist);
    }

    @Override
    public void alertmsg() {

    }

    @Override
    public void norecords(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Empties the shown list when a category has no products, so products from an earlier
        // category are not left on screen.
        prolist.clear();
        productAdapter.updateList(prolist);
    }

    @Override
    public void errorresponse() {
        Toast.makeText(this, "Error in response", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showprogress() {
        // Created lazily and reused for every request. Not cancelable, so the user waits until a
        // listener dismisses it.
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    @Override
    public void dismissprogress() {
        // Checks that the dialog exists and is showing, so a dismiss with no dialog or a hidden
        // one does nothing.
        if (pDialog != null&&pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void addrequestqueue(JsonObjectRequest jsonObjectRequest,String request_tag) {
        // All requests go through the app-wide singleton queue, keyed by the tag the presenter
        // passes.
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, request_tag);
    }

    @Override
    public void onBackPressed() {
        // Opens HomePage without calling finish or super.onBackPressed, so this activity is not
        // closed by the back key.
        startActivity(new Intent(Products.this,HomePage.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart, menu);
        final MenuItem item = menu.findItem(R.id.action_search);
        final MenuItem menuItem = menu.findItem(R.id.crt);
        View actionView = MenuItemCompat.getActionView(menuItem);
        // The badge lives inside the cart item's custom action layout, not in the activity layout.
        textCartItemCount = actionView.findViewById(R.id.cart_badge);

        textCartItemCount.setVisibility(View.GONE);

        // Shows how many entries Const.cartlist holds, not the total quantity. With an empty cart
        // the badge stays hidden.
        if (Const.cartlist.size() > 0) {
            textCartItemCount.setVisibility(View.VISIBLE);
            textCartItemCount.setText(String.valueOf(Const.cartlist.size()));
        }

        search_view.setMenuItem(item);
        // A custom action view handles its own clicks, so the click is passed on by hand to reach
        // the cart handling below.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ( item.getItemId() == R.id.crt){
            // Uses the same empty or "0" badge check as the proceed button before opening
            // ConfirmItem.
            if(textCartItemCount.getText().equals("") || textCartItemCount.getText().toString().equals("0")){
                Toast toast = Toast.makeText(this,"Please add items...", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                ViewGroup group = (ViewGroup) toast.getView();
                TextView messageTextView = (TextView) group.getChildAt(0);
                messageTextView.setTextSize(14);
                toast.show();
            }
            else {
                Const.putpage(Products.this,"Orders");
                startActivity(new Intent(Products.this,ConfirmItem.class));

            }
        }
        // Every item, the cart included, is also passed to the superclass so default menu handling
        // still runs.
        return super.onOptionsItemSelected(item);
    }
}
