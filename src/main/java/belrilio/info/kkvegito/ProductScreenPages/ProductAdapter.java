/*
 * Shows a list of products as cards and lets the user add units of a product to a shared cart.
 * Each bind first recomputes every row's cart quantity and total from the static
 * Const.cartplaceorderlist, then fills the card and wires three clicks. A card click fetches the
 * product's units of measure through GetDetails, which fills uomlist and opens the details dialog.
 * The dialog's confirm button merges the chosen quantities into the cart, rebuilds Const.cartlist
 * with one entry per product, saves both lists through Const and rebinds. An image click opens a
 * pager over the product's comma-separated image URLs.
 */
package belrilio.info.kkvegito.ProductScreenPages;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.kkvegito.Constants.AppSingleton;
import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds one card's views and applies the font from Const. As an inner class it reads the
     * adapter's context field, so the adapter constructor must have set it before any holder is
     * built.
     */
    public class ProuctViewHolder extends RecyclerView.ViewHolder {
        TextView productname, productprice, total, quantity;
        CardView itemcard;
        TextView discountrate;
        ImageView image;
        LinearLayout cardlay, totalqtylay;
        TextView nostocktext, descriptionlabel, description;
        Typeface typeface;

        public ProuctViewHolder(View itemView) {
            super(itemView);
            productname = itemView.findViewById(R.id.productname);
            productprice = itemView.findViewById(R.id.productprice);
            total = itemView.findViewById(R.id.total);
            quantity = itemView.findViewById(R.id.quantity);
            itemcard = itemView.findViewById(R.id.itemcard);
            discountrate = itemView.findViewById(R.id.discountrate);
            image = itemView.findViewById(R.id.image);
            cardlay = itemView.findViewById(R.id.cardlay);
            totalqtylay = itemView.findViewById(R.id.totalqtylay);
            nostocktext = itemView.findViewById(R.id.nostocktext);
            descriptionlabel = itemView.findViewById(R.id.descriptionlabel);
            description = itemView.findViewById(R.id.description);


            // Fonts are applied only on Lollipop and later; older devices keep the layout's
            // default typeface.
            typeface = Const.gettypeface(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                productname.setTypeface(typeface, Typeface.BOLD);
                productprice.setTypeface(typeface);
                total.setTypeface(typeface, Typeface.BOLD);
                quantity.setTypeface(typeface, Typeface.BOLD);
                discountrate.setTypeface(typeface, Typeface.BOLD);
                nostocktext.setTypeface(typeface, Typeface.BOLD);
                descriptionlabel.setTypeface(typeface, Typeface.BOLD);
                description.setTypeface(typeface, Typeface.BOLD);

            }

        }

    }

    /**
     * Rows shown by the adapter. The bind loop writes each row's grand quantity and total back
     * into these same objects.
     */
    List<ProductModel> list = new ArrayList<>();
    Context context;
    Gson gson;

    /**
     * Keeps the caller's list reference rather than a copy, so changes the caller makes to it show
     * up on the next bind.
     */
    public ProductAdapter(Context context, List<ProductModel> list) {
        this.context = context;
        this.list = list;
        this.gson = new Gson();

    }

    /**
     * Picks the row layout from the stored display style code: "S" gives the small layout, "L" the
     * large one and "N" the layout without an image. The code is read once per branch checked, so
     * up to three reads per row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (Const.getimagedisplaystyle(context).equals("S")) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.newproductlay, parent, false);
        } else if (Const.getimagedisplaystyle(context).equals("L")) {

            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.productlargelay, parent, false);
        } else if (Const.getimagedisplaystyle(context).equals("N")) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.noimagelay, parent, false);
        }


        return new ProuctViewHolder(view);
    }

    /**
     * Dialog and detail views are adapter fields, so each bind replaces them. The click handlers
     * below read these fields when clicked, not when bound, so they use whatever the most recent
     * bind created.
     */
    RecyclerView productsdetails;
    Dialog dialog;
    ProgressDialog pDialog;
    Button cnfrm;
    TextView szlab, rtlab, qtlab, szdetlabel, discountlabel;
    String conlist;
    RateAdaptor rateAdaptor;
    /**
     * Unit-of-measure rows for the product whose card was last clicked; cleared on each card click
     * and filled by the GetDetails response.
     */
    List<ProductModel> uomlist = new ArrayList<>();
    ViewPager mPager;
    Dialog imageshow;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final ProuctViewHolder prouctViewHolder = (ProuctViewHolder) holder;
        final ProductModel item = list.get(position);


        // Refreshes every row, not only the one being bound, by summing all cart entries with the
        // same product ID. Units of measure are not compared here, so all units of a product add
        // together. Example: cart holds 2 of P at rate 50 with discount rate "0" and 1 of P with
        // discount rate "10" and discounted price 45, giving quantity 3 and total 2×50 + 1×45 =
        // 145.
        for (int j = 0; j < list.size(); j++) {
            String MProductId = list.get(j).getProductID();
            String MUOMID = list.get(j).getTUOMID();
            String ProductId = null;
            String UOMID = null;
            Boolean isexists = false;
            double qty = 0;
            double Amount = 0;
            for (int i = 0; i < Const.cartplaceorderlist.size(); i++) {
                ProductId = Const.cartplaceorderlist.get(i).getProductID();
                UOMID = Const.cartplaceorderlist.get(i).getTUOMID();

                if (MProductId.equals(ProductId)) {
                    isexists = true;

                    qty = qty + Double.parseDouble(Const.cartplaceorderlist.get(i).getQuantity().toString());
                    double QTY = Double.parseDouble(Const.cartplaceorderlist.get(i).getQuantity().toString());

                    double rt;
                    // A discount rate of "0" means the list rate applies; otherwise the entry's
                    // discount field, which holds the already discounted unit price, is used.
                    if (Const.cartplaceorderlist.get(i).getDiscountrate().equals("0")) {
                        rt = Double.parseDouble(Const.cartplaceorderlist.get(i).getRate());
                    } else {
                        rt = Double.parseDouble(Const.cartplaceorderlist.get(i).getDiscount());
                    }
                    Amount = Amount + (QTY * rt);

                }

            }
            // Products with no cart entry are reset to zero so a row emptied elsewhere stops
            // showing an old quantity.
            if (!isexists) {

                list.get(j).setGrandqty("0");
                list.get(j).setTotal("0.00");
            } else {

                list.get(j).setGrandqty(String.valueOf(qty));
                list.get(j).setTotal(String.valueOf(Amount));
            }


        }


        Log.e("llist", new Gson().toJson(list));
        Log.e("Clist", new Gson().toJson(Const.cartplaceorderlist));


        prouctViewHolder.productname.setText(item.getProductName());
        prouctViewHolder.productprice.setText("Rs. " + String.format("%.2f", (Double.parseDouble(item.getRate()))));
        // Whole quantities drop the decimal: "3.0" shows as "Quantity: 3", while "1.5" is shown as
        // stored.
        if (Double.parseDouble(item.getGrandqty()) % 1 == 0) {
            prouctViewHolder.quantity.setText("Quantity: " + String.format("%.0f", Double.parseDouble(item.getGrandqty())));
        } else {
            prouctViewHolder.quantity.setText("Quantity: " + item.getGrandqty());
        }
        prouctViewHolder.total.setText("Total: " + String.format("%.2f", (Double.parseDouble(item.getTotal()))));
        Log.e("Desc", item.getDescription());

        // An empty description hides the text completely but only makes the label invisible, so
        // the label still takes its space.
        if (!item.getDescription().equals("")) {
            prouctViewHolder.descriptionlabel.setVisibility(View.VISIBLE);
            prouctViewHolder.description.setVisibility(View.VISIBLE);
            prouctViewHolder.description.setText(item.getDescription());
        } else {
            prouctViewHolder.descriptionlabel.setVisibility(View.INVISIBLE);
            prouctViewHolder.description.setVisibility(View.GONE);
        }

        // With several comma-separated URLs only the first goes on the card; all of them are used
        // in the pager opened by an image click. Images are scaled down, never up, to fit
        // 1080×720.
        if (!item.getImageUrl().isEmpty()) {
            if (item.getImageUrl().contains(",")) {
                String images[] = item.getImageUrl().split(",");
                Picasso.with(context)
                        .load(images[0])
                        .placeholder(R.drawable.placeholderfood)
                        .error(R.drawable.placeholderfood)
                        .resize(1080, 720)
                        .onlyScaleDown()
                        .into(prouctViewHolder.image);
            } else {
                Picasso.with(context)
                        .load(item.getImageUrl())
                        .placeholder(R.drawable.placeholderfood)
                        .error(R.drawable.placeholderfood)
                        .resize(1080, 720)
                        .onlyScaleDown()
                        .into(prouctViewHolder.image);
            }


        } else {
            Picasso.with(context).load(R.drawable.noproductimage)
                    .into(prouctViewHolder.image);

        }


        // Out-of-stock rows are greyed, half transparent and show no quantity or total. The else
        // branch restores every one of these, since the same views may be bound again after stock
        // changes.
        if (item.getOutofstock().equals("true")) {
            prouctViewHolder.productname.setTextColor(Color.GRAY);
            prouctViewHolder.nostocktext.setVisibility(View.VISIBLE);
            prouctViewHolder.totalqtylay.setVisibility(View.GONE);
            prouctViewHolder.cardlay.setAlpha(0.5f);
        } else {
            prouctViewHolder.productname.setTextColor(Color.BLACK);
            prouctViewHolder.nostocktext.setVisibility(View.GONE);
            prouctViewHolder.totalqtylay.setVisibility(View.VISIBLE);
            prouctViewHolder.cardlay.setAlpha(1.0f);
        }


        // Shows the discounted price next to the struck-through list price. Example: rate 200 with
        // discount rate 10 gives 200×10/100 = 20 off, shown as "Rs.180.00".
        if (!item.getDiscountrate().equals("0")) {
            prouctViewHolder.productprice.setPaintFlags(prouctViewHolder.productprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            double prodamount = Double.parseDouble(item.getRate());

            double discountpercent = Double.parseDouble(item.getDiscountrate());

            double dscamt = (prodamount * discountpercent);

            dscamt = dscamt / 100;

            double discountamount = Double.parseDouble(item.getRate()) - dscamt;

            prouctViewHolder.discountrate.setVisibility(View.VISIBLE);
            prouctViewHolder.discountrate.setText("Rs." + String.format("%.2f", discountamount));

        } else {
            prouctViewHolder.discountrate.setVisibility(View.GONE);
            // Clears the strike-through flag so a row bound again without a discount shows a plain
            // price.
            prouctViewHolder.productprice.setPaintFlags(prouctViewHolder.productprice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        }
        Typeface typeface = Const.gettypeface(context);


        // A new details dialog is built on every bind; its views are looked up here so the card
        // click and confirm handlers can use them.
        dialog = new Dialog(context, android.R.style.ThemeOverlay_Material_Dialog);
        dialog.setContentView(R.layout.proddetails);
        productsdetails = dialog.findViewById(R.id.productdetails);
        cnfrm = dialog.findViewById(R.id.cnfrm);
        qtlab = dialog.findViewById(R.id.qtlab);
        szdetlabel = dialog.findViewById(R.id.szdetlabel);
        rtlab = dialog.findViewById(R.id.rtlab);
        szlab = dialog.findViewById(R.id.szlab);
        discountlabel = dialog.findViewById(R.id.discountlablel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            szlab.setTypeface(typeface);
            rtlab.setTypeface(typeface);
            szdetlabel.setTypeface(typeface);
            qtlab.setTypeface(typeface);
            discountlabel.setTypeface(typeface);
        }

        prouctViewHolder.itemcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only "false" starts the fetch and only "true" shows the toast; any other value
                // does nothing. The rate list is attached before the response arrives, and the
                // response handler adds rows to the same uomlist and then shows the dialog.
                if (item.getOutofstock().equals("false")) {
                    uomlist.clear();
                    GetDetails(item.getProductID(), Const.getcompanyid(context));
                    productsdetails.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    rateAdaptor = new RateAdaptor(uomlist, context);
                    productsdetails.setAdapter(rateAdaptor);
                } else if (item.getOutofstock().equals("true")) {
                    Toast.makeText(context, "Out of stock!", Toast.LENGTH_SHORT).show();
                }


            }
        });
        // Merges the quantities chosen in the details dialog into the cart, recomputes per-product
        // totals, rebuilds the one-per-product cart list, saves both lists and closes the dialog.
        cnfrm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("CPOL", gson.toJson(Const.cartplaceorderlist));

                Boolean isexits;

                if (Const.cartplaceorderlist == null) {

                    Const.cartplaceorderlist = new ArrayList<>();
                }

                // An entry matches only when both product ID and unit ID are equal, so each unit
                // of a product keeps its own cart entry.
                for (int i = 0; i < rateAdaptor.productModel().size(); i++) {

                    isexits = false;
                    String productid = rateAdaptor.productModel().get(i).getProductID();
                    String uomid = rateAdaptor.productModel().get(i).getTUOMID();
                    Log.e("PID", productid);
                    Log.e("Uomid", uomid);
                    for (int j = 0; j < Const.cartplaceorderlist.size(); j++) {
                        Log.e("PID1", Const.cartplaceorderlist.get(j).getProductID().toString());
                        Log.e("Uomid1", Const.cartplaceorderlist.get(j).getTUOMID().toString());
                        if (productid.equals(Const.cartplaceorderlist.get(j).getProductID().toString()) && uomid.equals(Const.cartplaceorderlist.get(j).getTUOMID().toString())) {
                            isexits = true;

                            double cartqty = Double.parseDouble(Const.cartplaceorderlist.get(j).getQuantity());
                            Log.e("CartQty", String.valueOf(cartqty));
                            // An empty quantity field counts as 0, so a matched entry keeps its
                            // quantity. Example: cart 2 plus order 3 stores "5.0".
                            double orderqty = rateAdaptor.productModel().get(i).getQuantity().isEmpty() ? 0 : Double.parseDouble(rateAdaptor.productModel().get(i).getQuantity());
                            Log.e("OrderQty", String.valueOf(orderqty));

                            double currentqty = cartqty + orderqty;
                            Log.e("CurrentQty", String.valueOf(currentqty));

                            Const.cartplaceorderlist.get(j).setQuantity(String.valueOf(currentqty));
                        }

                    }

                    // A new cart entry is added only when the user entered a quantity other than
                    // "0" or empty; untouched units are not added.
                    if (!isexits) {

                        String quantity = rateAdaptor.productModel().get(i).getQuantity();
                        if (!quantity.equals("0") && !quantity.equals(null) && !quantity.equals("")) {
                            Const.cartplaceorderlist.add(new ProductModel(rateAdaptor.productModel().get(i).getProductID(), rateAdaptor.productModel().get(i).getProductName(),
                                    rateAdaptor.productModel().get(i).getRate(), rateAdaptor.productModel().get(i).getDiscountrate(), rateAdaptor.productModel().get(i).getTotal(),
                                    rateAdaptor.productModel().get(i).getQuantity(), rateAdaptor.productModel().get(i).getTax(), rateAdaptor.productModel().get(i).getDiscount(),
                                    rateAdaptor.productModel().get(i).getImageUrl(),
                                    rateAdaptor.productModel().get(i).getTUOMID(), rateAdaptor.productModel().get(i).getWeight(), rateAdaptor.productModel().get(i).getUOMName(),
                                    rateAdaptor.productModel().get(i).getOutofstock(), rateAdaptor.productModel().get(i).getDescription(), rateAdaptor.productModel().get(i).getGrandqty()));
                        }
                    }
                }


                // For each cart entry, sums quantity and amount over every entry of the same
                // product and writes those per-product totals onto the entry. Example: P in kg
                // 2×50 and P in box 1×45 gives both entries total 145.0 and grand quantity 3.0.
                double amount = 0, taxamount = 0, grandtaxamount = 0, grandtotalamount = 0, grandquantity = 0;

                for (int i = 0; i < Const.cartplaceorderlist.size(); i++) {
                    grandtaxamount = 0;
                    grandtotalamount = 0;
                    grandquantity = 0;
                    String cartproduct = Const.cartplaceorderlist.get(i).getProductID();

                    for (int j = 0; j < Const.cartplaceorderlist.size(); j++) {

                        if (cartproduct.equals(Const.cartplaceorderlist.get(j).getProductID())) {

                            double quantity = Double.parseDouble(Const.cartplaceorderlist.get(j).getQuantity());
                            double rate;

                            Log.e("Discount", Const.cartplaceorderlist.get(j).getDiscountrate());

                            if (Const.cartplaceorderlist.get(j).getDiscountrate().equals("0")) {
                                rate = Double.parseDouble(Const.cartplaceorderlist.get(j).getRate());
                            } else {
                                rate = Double.parseDouble(Const.cartplaceorderlist.get(j).getDiscount());
                            }
                            // The tax amount comes from the entry's tax percentage, e.g. amount
                            // 100 at 5 gives 5.0; it is added to grandtaxamount but not written to
                            // any entry.
                            amount = quantity * rate;
                            double taxpercentage = Double.parseDouble(Const.cartplaceorderlist.get(j).getTax());
                            taxamount = (amount * taxpercentage) / 100;

                            grandquantity = grandquantity + quantity;
                            grandtotalamount = grandtotalamount + amount;
                            grandtaxamount = grandtaxamount + taxamount;


                        }
                    }

                    Const.cartplaceorderlist.get(i).setTotal(String.valueOf(grandtotalamount));
                    Const.cartplaceorderlist.get(i).setGrandqty(String.valueOf(grandquantity));
                }


                // These log only the values from the last entry processed.
                Log.e("Amount", String.valueOf(amount));
                Log.e("TAxAmount", String.valueOf(taxamount));

                // Rebuilds Const.cartlist with the first cart entry of each product, using
                // productidlist to skip product IDs already added; the badge count is therefore
                // the number of distinct products, not units.
                Const.cartlist.clear();

                productidlist.clear();

                for (int i = 0; i < Const.cartplaceorderlist.size(); i++) {

                    if (!productidlist.contains(Const.cartplaceorderlist.get(i).getProductID())) {

                        productidlist.add(Const.cartplaceorderlist.get(i).getProductID());
                        Const.cartlist.add(new ProductModel(Const.cartplaceorderlist.get(i).getProductID(), Const.cartplaceorderlist.get(i).getProductName(),
                                Const.cartplaceorderlist.get(i).getRate(), Const.cartplaceorderlist.get(i).getDiscountrate(), Const.cartplaceorderlist.get(i).getTotal(),
                                Const.cartplaceorderlist.get(i).getQuantity(), Const.cartplaceorderlist.get(i).getTax(), Const.cartplaceorderlist.get(i).getDiscount(),
                                Const.cartplaceorderlist.get(i).getImageUrl(),
                                Const.cartplaceorderlist.get(i).getTUOMID(), Const.cartplaceorderlist.get(i).getWeight(), Const.cartplaceorderlist.get(i).getUOMName(),
                                Const.cartplaceorderlist.get(i).getOutofstock(), Const.cartplaceorderlist.get(i).getDescription(), Const.cartplaceorderlist.get(i).getGrandqty()));
                    }
                }

                // Updates the static cart badge on the Products screen; it is hidden when the cart
                // is empty.
                if (Const.cartlist.size() > 0) {
                    Products.textCartItemCount.setVisibility(View.VISIBLE);
                    Products.textCartItemCount.setText(String.valueOf(Const.cartlist.size()));
                } else {
                    Products.textCartItemCount.setVisibility(View.GONE);
                }
                // Both lists are stored as JSON so they can be read back as the same structures.
                Const.putplaceorderlist(context, gson.toJson(Const.cartplaceorderlist));
                Const.putcart(context, gson.toJson(Const.cartlist));
                Log.e("cartuomList", new Gson().toJson(Const.cartplaceorderlist));

                Log.e("Cartlist", new Gson().toJson(Const.cartlist));
                // Rebinding runs the refresh loop at the top of onBindViewHolder, so every card
                // shows the new quantity and total.
                notifyDataSetChanged();

                dialog.dismiss();
            }
        });
        // Image viewer dialog with a pager; like the details dialog it is rebuilt on each bind and
        // kept in a field.
        imageshow = new Dialog(context, android.R.style.ThemeOverlay_Material_Dialog);
        imageshow.setContentView(R.layout.imageshow);
        mPager = imageshow.findViewById(R.id.pager);
        prouctViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL string is split on commas, so each comma-separated URL becomes one pager
                // page.
                if (!item.getImageUrl().equals("")) {


                    String images[] = item.getImageUrl().split(",");

                    ImageAdaptor imageadaptor = new ImageAdaptor(context, images);
                    mPager.setAdapter(imageadaptor);
                    imageshow.show();
                } else {
                    Toast.makeText(context, "No Image Found", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returning the position gives each row its own view type, so a holder created for one
     * position is not reused at another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Replaces the list reference without copying and rebinds all rows.
     */
    public void updateList(List<ProductModel> prolist) {
        list = prolist;
        notifyDataSetChanged();
    }

    /**
     * Scratch values written by the GetDetails response loop for each product row.
     */
    String Discountpercentage;
    double discountpercent, dscamt, prodamount, discountamount;
    /**
     * Product IDs already put into Const.cartlist while it is rebuilt in the confirm handler.
     */
    List<String> productidlist = new ArrayList<>();

    /**
     * Fetches a product's units of measure for one company and fills uomlist. The details dialog
     * opens only when the response code is 200; other codes or a JSON error just dismiss the
     * progress dialog.
     */
    public void GetDetails(String prodid, final String compid) {

        final String REQUEST_TAG = "Get Details";

        // Product and company IDs are inserted into the query string as given.
        String url = "http://orders-api.example/APIProductDetailByProductID?ProductID=" + prodid + "&CompanyID=" + compid;
        Log.e("url", url);

        // Shown before the request and dismissed first thing in both the success and error
        // callbacks.
        showProgressDialog();

        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissProgressDialog();
                        try {
                            int responseCode = response.getInt("response_code");

                            Log.e("response", String.valueOf(responseCode));
                            if (responseCode == 200) {
                                JSONObject message = response.getJSONObject("Message");
                                JSONArray productsArray = message.getJSONArray("Product");
                                Log.e("Pro", String.valueOf(productsArray));
                                for (int i = 0; i < productsArray.length(); i++) {
                                    JSONObject productObject = productsArray.getJSONObject(i);


                                    String productid = productObject.getString("ProductID");
                                    String prodtname = productObject.getString("ProductName");
                                    String imageURL = productObject.getString("ImageURL");
                                    String outofStock = productObject.getString("outofstock");
                                    String unitofmeasurement = productObject.getString("AvailableUOM");
                                    String rateamt = productObject.getString("Rate");
                                    String taxpercent = productObject.getString("TaxPercentage");
                                    String uomid = productObject.getString("TUOMID");
                                    // Stored in a field because the discount is computed from it
                                    // below and the same string is passed as the row's discount
                                    // rate.
                                    Discountpercentage = productObject.getString("Discountpercentage");
                                    String discountoffer = productObject.getString("discountoffer");


                                    // A rate of "0" leaves the discounted price at 0.0; the cart
                                    // then uses the list rate because the discount rate is "0".
                                    // Example otherwise: rate 120 at 25 percent gives 120×25/100 =
                                    // 30 off, so 90.0.
                                    if (Discountpercentage.equals("0")) {
                                        discountamount = 0.0;

                                    } else {
                                        prodamount = Double.parseDouble(rateamt);

                                        discountpercent = Double.parseDouble(Discountpercentage);

                                        dscamt = (prodamount * discountpercent);

                                        dscamt = dscamt / 100;

                                        discountamount = Double.parseDouble(rateamt) - dscamt;

                                    }

                                    // Each unit becomes a row with total and quantity starting at
                                    // "0"; the discount slot holds the discounted unit price,
                                    // which the cart later uses as the rate.
                                    uomlist.add(new ProductModel(productid, prodtname, rateamt, Discountpercentage, "0", "0",
                                            taxpercent, String.valueOf(discountamount),
                                            imageURL, uomid, unitofmeasurement, "N", outofStock, "N", ""));


                                }

                                dialog.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                Log.e("Error", String.valueOf(error));

                Toast.makeText(context, "Error in Response", Toast.LENGTH_SHORT).show();
            }
        });

        // Timeout is 5×60×1000 = 300000 ms with one retry and a backoff multiplier of 1.0.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1, 1.0f));

        // Adding request to request queue
        AppSingleton.getInstance(context).addToRequestQueue(jsonObjectReq,
                REQUEST_TAG);


    }


    /**
     * Created once and reused; it cannot be cancelled, so it stays up until a response or error
     * arrives.
     */
    private void showProgressDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }

        pDialog.show();
    }

    /**
     * Guarded so a callback arriving before the dialog exists, or after it closed, does nothing.
     */
    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
