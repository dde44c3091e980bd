/*
 * Shows discount products for the saved company, lets the user search them, and leads on to the
 * confirm screen. onCreate wires the views, reads the company id from Const, and asks
 * DiscountPresenterImpl to load data only when the network is available. The presenter reports
 * back through the DiscountView callbacks. successproducts fills prolist with one entry per
 * product ID, and the search box filters that list into a new list for the adapter. The toolbar
 * cart badge shows the size of Const.cartlist, and both the Proceed button and the cart icon check
 * that badge before saving the page name and opening ConfirmItem.
 */
package belrilio.info.kkvegito.DiscountPages;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.kkvegito.ConfirmItemPages.ConfirmItem;
import belrilio.info.kkvegito.Constants.AppSingleton;
import belrilio.info.kkvegito.Constants.CheckNetwork;
import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.HomeScreenPages.HomePage;
import belrilio.info.kkvegito.ProductScreenPages.CategoryModel;
import belrilio.info.kkvegito.ProductScreenPages.ProductModel;
import belrilio.info.kkvegito.R;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Discount extends AppCompatActivity implements DiscountView {

    RecyclerView productsrecycle;
    DiscountAdapter discountAdapter;
    Toolbar toolbar;
    ProgressDialog pDialog;
    List<ProductModel> prolist = new ArrayList<>();
    MaterialSearchView search_view;
    List<ProductModel> cartlist = new ArrayList<>();
    /**
     * Static and assigned in onCreateOptionsMenu; the click checks read its text as the cart
     * count.
     */
    public static TextView textCartItemCount;
    Button proceed;
    /**
     * Scratch lists used by successproducts: pmodel holds the raw response and stringlist the
     * product IDs already seen.
     */
    List<ProductModel> pmodel = new ArrayList<>();
    List<String> stringlist = new ArrayList<>();
    DiscountPresenterImpl discountPresenter;
    String companyid;
    /**
     * Static; made visible by norecords when there is nothing to show.
     */
    public static TextView discountmsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discount);

        initviews();
        getvalues();
        discountPresenter = new DiscountPresenterImpl(this);
        getSupportActionBar().setTitle("Discount Products");
        if (CheckNetwork.isInternetAvailable(this)) {

            // Without a connection no request is sent and the list stays empty after the alert.
            discountPresenter.gethome(this,companyid);

        } else {

            CheckNetwork.NoInternetAlert(this);

        }
        // Receives prolist, the same list object that successproducts clears and refills before
        // calling notifyDataSetChanged.
        discountAdapter = new DiscountAdapter(this, prolist);
        productsrecycle.setAdapter(discountAdapter);

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty or "0" badge counts as an empty cart; the badge text comes from
                // Const.cartlist.size() in onCreateOptionsMenu.
                if(textCartItemCount.getText().equals("") || textCartItemCount.getText().toString().equals("0"))
                {
                    Toast.makeText(Discount.this,"Please add items...",Toast.LENGTH_SHORT).show();
                }
                else {
                    // The page name is committed before startActivity, so it is already saved when
                    // ConfirmItem starts.
                    Const.putpage(Discount.this, "Discount");
                    startActivity(new Intent(Discount.this, ConfirmItem.class));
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

                // Filters on every keystroke; returning false leaves default handling to the
                // search view.
                searchresult(newText);
                return false;
            }
        });

    }



    private void getvalues() {

        companyid = Const.getcompanyid(this);
    }

    private void initviews() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        productsrecycle = findViewById(R.id.productsrecycle);
        productsrecycle.setLayoutManager(new LinearLayoutManager(this));
        productsrecycle.setItemAnimator(new DefaultItemAnimator());

        search_view =findViewById(R.id.search_view);
        search_view.setEllipsize(true);

        discountmsg = findViewById(R.id.discountmsg);


        proceed = findViewById(R.id.proceed);
    }

    // Reads the saved cart JSON back into a list; falls back to an empty list.
    private List<ProductModel> getcartlist() {
        // Gson builds an ArrayList for a Collection type, which makes the cast to List hold. If
        // parsing throws, the cartlist field keeps its previous value and that is returned.
        try {
            String conlist = Const.getcart(this);
            Gson gson = new Gson();
            Type collectionType = new TypeToken<Collection<ProductModel>>() {}.getType();
            Collection<ProductModel> enums = gson.fromJson(conlist, collectionType);
            cartlist = (List<ProductModel>) enums;
            Log.e("getlist", gson.toJson(cartlist));
            if (cartlist == null) {
                cartlist = new ArrayList<>();
            }
        } catch (Exception e) {
        }
        return cartlist;
    }

    /**
     * The category callback is left empty on this screen.
     */
    @Override
    public void success(List<CategoryModel> categorylist, List<String> categoryname) {

    }

    @Override
    public void successproducts(List<ProductModel> productlist) {

        // All three lists are cleared first, so a repeated response replaces the shown items
        // instead of adding to them.
        prolist.clear();
        pmodel.clear();
        stringlist.clear();

        pmodel.addAll(productlist);

        // Keeps only the first product for each ID string, in response order; for example, IDs 5,
        // 7, 5 give entries for 5 and 7, and the second 5 is dropped.
        for(int i=0;i<pmodel.size();i++) {

            if (!stringlist.contains(pmodel.get(i).getProductID().toString()))
            {
                stringlist.add(pmodel.get(i).getProductID().toString());

                // Copies fifteen fields into a new ProductModel, so prolist holds objects separate
                // from those in the response list.
                prolist.add(new ProductModel(pmodel.get(i).getProductID().toString(), pmodel.get(i).getProductName(),
                        pmodel.get(i).getRate(), pmodel.get(i).getDiscountrate(), pmodel.get(i).getTotal(), pmodel.get(i).getQuantity(), pmodel.get(i).getTax(), pmodel.get(i).getDiscount(), pmodel.get(i).getImageUrl(), pmodel.get(i).getTUOMID(), pmodel.get(i).getWeight(), pmodel.get(i).getUOMName(),pmodel.get(i).getOutofstock(),pmodel.get(i).getDescription(),pmodel.get(i).getGrandqty()));
            }
        }

        Log.e("Product",new Gson().toJson(prolist));

        discountAdapter.notifyDataSetChanged();

    }

    @Override
    public void alertmsg() {

    }

    /**
     * Hides the list and shows the message; nothing on this screen shows the list again afterward.
     */
    @Override
    public void norecords(String msg) {

        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();

        discountmsg.setVisibility(View.VISIBLE);
        productsrecycle.setVisibility(View.GONE);

    }

    @Override
    public void errorresponse() {
        Toast.makeText(this,"Error in response",Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is created once and reused; it cannot be cancelled, so it stays up until
     * dismissprogress is called.
     */
    @Override
    public void showprogress() {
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

        // Guarded so a dismiss without a prior show, or a second dismiss, does nothing.
        if (pDialog != null && pDialog.isShowing()) {

            pDialog.dismiss();
        }
    }

    @Override
    public void addrequestqueue(JsonObjectRequest jsonObjectRequest, String request_tag) {

        // Queues the presenter's request on the app-wide singleton under the given tag.
        AppSingleton.getInstance(Discount.this).addToRequestQueue(jsonObjectRequest, request_tag);

    }

    /**
     * Starts HomePage instead of calling super, so this activity is not finished here.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(this, HomePage.class));

    }

    /**
     * Case-insensitive substring match over the full prolist, not the previous result; for
     * example, "apple" matches "Green Apple", and an empty query matches every product.
     */
    private void searchresult(String s) {
        List<ProductModel> temp = new ArrayList();

        Log.e("s",s);

        for(ProductModel d : prolist)
        {
            if(d.getProductName().toLowerCase().contains(s.toLowerCase()))
            {
                temp.add(d);
            }
        }
        Log.e("tempo",new Gson().toJson(temp));
        //update recyclerview
        discountAdapter.updateList(temp);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart, menu);

        MenuItem item = menu.findItem(R.id.action_search);

        final MenuItem menuItem = menu.findItem(R.id.crt);

        // Clicks on a custom action view do not reach onOptionsItemSelected by themselves, which
        // is why a listener forwards them below.
        View actionView = MenuItemCompat.getActionView(menuItem);

        textCartItemCount = actionView.findViewById(R.id.cart_badge);

        // The badge starts hidden with no text, which the cart checks treat as an empty cart.
        textCartItemCount.setVisibility(View.GONE);

        if (Const.cartlist.size() > 0) {
            textCartItemCount.setVisibility(View.VISIBLE);
            textCartItemCount.setText(String.valueOf(Const.cartlist.size()));
        }

        // Binds the search view to the toolbar search item so it opens from there.
        search_view.setMenuItem(item);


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
        int id = item.getItemId();
        if (id == R.id.crt) {
            // The same empty-cart check as the Proceed button, so both entry points to ConfirmItem
            // behave alike.
            if(textCartItemCount.getText().equals("") || textCartItemCount.getText().toString().equals("0"))
            {
                Toast.makeText(this,"Please add items...",Toast.LENGTH_SHORT).show();
            }
            else {
                Const.putpage(this, "Discount");
                startActivity(new Intent(this, ConfirmItem.class));
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
