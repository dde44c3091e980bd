/*
 * Main menu activity whose cards open the product, discount, about and orders screens or external
 * pages. onCreate looks up views, applies the shared typeface, loads the stored cart and wires one
 * click listener per card. The cart card opens ConfirmItem only when Const.cartlist has items and
 * otherwise shows an enlarged toast. Pressing back closes the task's activities instead of
 * returning to earlier screens.
 */
package belrilio.info.kkvegito.HomeScreenPages;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.kkvegito.AboutUs.About;
import belrilio.info.kkvegito.ConfirmItemPages.ConfirmItem;
import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.DiscountPages.Discount;
import belrilio.info.kkvegito.ProductScreenPages.ProductModel;
import belrilio.info.kkvegito.ProductScreenPages.Products;
import belrilio.info.kkvegito.R;
import belrilio.info.kkvegito.ReportScreenPages.Myorders;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomePage extends AppCompatActivity {


    /**
     * Cards acting as menu buttons; each gets its click listener in onCreate after initviews has
     * looked it up.
     */
    CardView foodorder, discountamount,cart,rateus,aboutus,report,gallery;
    TextView ordernowlabel,discountproductslabel,rateuslabel,cartlabel,myorderlabel,gallerylabel,bigdiz,aboutuslabel;

    /**
     * Filled once in onCreate by getcartlist; the cart click test reads Const.cartlist, not this
     * field.
     */
    List<ProductModel> cartlist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        // Must follow setContentView so findViewById finds the layout's views, and precede setfont
        // and the listeners, which use these fields.
        initviews();
        setfont();
        cartlist = getcartlist();
        foodorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePage.this,Products.class));
            }
        });

        discountamount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePage.this,Discount.class));
            }
        });

        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePage.this,About.class));
            }
        });

        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Store listing for the app's own package id; ACTION_VIEW lets the system pick the
                // store app or a browser.
                String url = "https://play.google.com/store/apps/details?id=belrilio.info.kkvegito";

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);


            }
        });

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a non-empty Const.cartlist opens the cart; with no items the user gets a
                // toast and stays here.
                if (Const.cartlist.size()>0){
                    Const.putpage(HomePage.this,"Cart");
                    startActivity(new Intent(HomePage.this,ConfirmItem.class));
                }
                else {
                    Toast toast = Toast.makeText(HomePage.this, "Please add items...", Toast.LENGTH_SHORT);
                    // The y offset is in pixels and moves the toast 100 pixels below the vertical
                    // centre.
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                    // Reaching into the toast's own view depends on the default toast layout;
                    // getView is null only for apps that target SDK 30 or above, and this one targets 29.
                    ViewGroup group = (ViewGroup) toast.getView();
                    TextView messageTextView = (TextView) group.getChildAt(0);
                    // TextView.setTextSize with a single float uses scaled pixels (sp), so the
                    // message follows the user's font-size setting.
                    messageTextView.setTextSize(14);

                    toast.show();
                }
            }
        });


        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the static Myorders.mobilenumber before the screen starts, so no value
                // left from an earlier visit is present.
                Myorders.mobilenumber = "";
                startActivity(new Intent(HomePage.this, Myorders.class));
            }
        });


        bigdiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opened with ACTION_VIEW, so whichever app handles http links shows the page.
                String ur = "http://vendorsite.example";

                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse(ur));
                startActivity(in);

            }
        });


    }

    private void setfont() {

        Typeface typeface = Const.gettypeface(this);
        // The typeface is applied only on API 21 and above; on older devices the labels keep the
        // layout's font.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            ordernowlabel.setTypeface(typeface, Typeface.BOLD);
            discountproductslabel.setTypeface(typeface, Typeface.BOLD);
            rateuslabel.setTypeface(typeface, Typeface.BOLD);
            cartlabel.setTypeface(typeface, Typeface.BOLD);
            myorderlabel.setTypeface(typeface, Typeface.BOLD);
            // bigdiz is also clickable, and it is styled here together with the plain labels.
            bigdiz.setTypeface(typeface, Typeface.BOLD);
            aboutuslabel.setTypeface(typeface, Typeface.BOLD);
        }




    }

    private void initviews() {

        foodorder = findViewById(R.id.foodorder);
        discountamount = findViewById(R.id.discountamount);
        rateus = findViewById(R.id.rateus);
        cart = findViewById(R.id.cart);
        aboutus = findViewById(R.id.aboutus);
        report = findViewById(R.id.report);


        ordernowlabel = findViewById(R.id.ordernowlabel);
        discountproductslabel = findViewById(R.id.discountproductslabel);
        rateuslabel = findViewById(R.id.rateuslabel);
        cartlabel = findViewById(R.id.cartlabel);
        aboutuslabel = findViewById(R.id.aboutuslabel);
        myorderlabel = findViewById(R.id.myorderlabel);
        bigdiz = findViewById(R.id.bigdiz);


    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and every activity below it in the task with the
        // same affinity, so back leaves the app.
        finishAffinity();
    }



    /**
     * Reads the stored cart JSON through Const.getcart and deserialises it with Gson into the
     * cartlist field, which it also returns. A null result becomes an empty list. Any exception is
     * swallowed, so the method returns whatever cartlist held before, which at creation is the
     * empty list from its initializer.
     */
    private List<ProductModel> getcartlist(){



        try {
            /************************** GET CART LIST *****************************/
            String conlist = Const.getcart(this);
            Gson gson = new Gson();
            Type collectionType = new TypeToken<Collection<ProductModel>>() {
            }.getType();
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
}
