/*
 * Shows products as RecyclerView cards with the plain price, any discounted price and the quantity
 * and total already in the shared cart, and lets the user add units of measure of a product to
 * that cart. Each bind first recomputes every listed item's cart quantity and total from
 * Const.cartplaceorderlist, then fills the card and rebuilds the shared detail and image dialogs.
 * Tapping an in-stock card clears uomlist and calls GetDetails, whose Volley response fills
 * uomlist and shows the detail dialog. The dialog's confirm button merges the DiscountRateAdapter
 * quantities into Const.cartplaceorderlist, rebuilds Const.cartlist with one entry per product,
 * updates the Discount badge, saves both lists through Const and rebinds.
 */
package belrilio.info.kkvegito.DiscountPages;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import belrilio.info.kkvegito.ProductScreenPages.ImageAdaptor;
import belrilio.info.kkvegito.ProductScreenPages.ProductModel;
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

/**
 * Rows are ProuctViewHolder instances, and the detail dialog, its views and rateAdaptor are fields
 * shared by all rows, so clicks act on whatever the latest bind or card tap assigned.
 */
public class DiscountAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items shown, held by reference; binding writes grand quantity and total straight into these
     * objects.
     */
    List<ProductModel> list = new ArrayList<>();
    /**
     * Units of measure of the tapped product, filled by GetDetails and handed as the same list to
     * DiscountRateAdapter.
     */
    List<ProductModel> uomlist = new ArrayList<>();
    /**
     * Product IDs already copied into Const.cartlist during one confirm; cleared at the start of
     * each rebuild.
     */
    List<String> productidlist = new ArrayList<>();
    Context context;
    String Discountpercentage, conlist;
    /**
     * Working values for the discount computed per response entry in GetDetails; discountamount
     * ends up as the discounted unit price stored on each unit.
     */
    double prodamount, discountpercent, dscamt, discountamount;
    Button cnfrm;
    Dialog dialog;
    RecyclerView productsdetails;
    TextView qtlab, szdetlabel, rtlab, szlab, discountlabel;
    Dialog imageshow;
    ViewPager mPager;
    DiscountRateAdapter rateAdaptor;
    Gson gson;
    /**
     * Created on first use by showProgressDialog and reused for every later request.
     */
    ProgressDialog pDialog;

    /**
     * Gson is used to log and persist the cart lists as JSON.
     */
    public DiscountAdapter(Context context, List<ProductModel> list) {
        this.context = context;
        this.list = list;
        gson = new Gson();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (Const.getimagedisplaystyle(context).equals("S")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newproductlay, parent, false);
        } else if (Const.getimagedisplaystyle(context).equals("L")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.productlargelay, parent, false);
        } else if (Const.getimagedisplaystyle(context).equals("N")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.noimagelay, parent, false);
        }
        return new ProuctViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ProuctViewHolder.
        final ProuctViewHolder prouctViewHolder = (ProuctViewHolder) holder;
        final ProductModel item = list.get(position);

        // Every item is refreshed on every bind, not only this position, matching cart lines by
        // product ID alone so all units of one product add up. For example, cart lines of 2 at
        // rate 50 (discountrate "0") and 1 with discount "90" give quantity 3.0 and total 190.0.
        for (int j = 0; j < list.size(); j++) {
            String MProductId = list.get(j).getProductID();
            String MUOMID = list.get(j).getTUOMID();
            boolean isexists = false;
            double qty = 0.00;
            double amount = 0.00;
            for (int i = 0; i < Const.cartplaceorderlist.size(); i++) {
                String ProductId = Const.cartplaceorderlist.get(i).getProductID();
                String UOMID = Const.cartplaceorderlist.get(i).getTUOMID();

                if (MProductId.equals(ProductId)) {
                    isexists = true;
                    qty += Double.parseDouble(Const.cartplaceorderlist.get(i).getQuantity().toString());
                    double quantity = Double.parseDouble(Const.cartplaceorderlist.get(i).getQuantity().toString());
                    double rate = 0.00;
                    // A discountrate of "0" means the plain Rate is the unit price; otherwise
                    // Discount holds the already discounted unit price.
                    if (Const.cartplaceorderlist.get(i).getDiscountrate().equals("0")) {
                        rate = Double.parseDouble(Const.cartplaceorderlist.get(i).getRate());
                    } else {
                        rate = Double.parseDouble(Const.cartplaceorderlist.get(i).getDiscount());
                    }
                    amount = amount + (quantity * rate);
                }
            }

            // Items with no cart line are reset, which clears totals left from earlier binds after
            // a product leaves the cart.
            if (!isexists) {
                list.get(j).setGrandqty("0");
                list.get(j).setTotal("0.00");
            } else {
                list.get(j).setGrandqty(String.valueOf(qty));
                list.get(j).setTotal(String.valueOf(amount));
            }
        }


        Log.e("Dllist", new Gson().toJson(list));
        Log.e("DClist", new Gson().toJson(Const.cartplaceorderlist));
        prouctViewHolder.productname.setText(item.getProductName());
        // Rate is parsed as a number, so a non-numeric value throws NumberFormatException here.
        prouctViewHolder.productprice.setText("Rs. " + String.format("%.2f", Double.parseDouble(item.getRate())));
        // Whole quantities drop the decimals, so "3.0" shows as "3"; fractional ones such as "1.5"
        // show as stored.
        if (Double.parseDouble(item.getGrandqty()) % 1 == 0) {
            prouctViewHolder.quantity.setText("Quantity: " + String.format("%.0f", Double.parseDouble(item.getGrandqty())));
        } else {
            prouctViewHolder.quantity.setText("Quantity: " + item.getGrandqty());
        }
        prouctViewHolder.total.setText("Total: " + String.format("%.2f", Double.parseDouble(item.getTotal())));

        Log.e("Desc", item.getDescription());
        // An empty description hides the text entirely while the label stays INVISIBLE and keeps
        // its space.
        if (!item.getDescription().equals("")) {
            prouctViewHolder.descriptionlabel.setVisibility(View.VISIBLE);
            prouctViewHolder.description.setVisibility(View.VISIBLE);
            prouctViewHolder.description.setText(item.getDescription());
        } else {
            prouctViewHolder.descriptionlabel.setVisibility(View.INVISIBLE);
            prouctViewHolder.description.setVisibility(View.GONE);
        }

        // ImageUrl may hold several comma-separated URLs; the card shows only the first, shrunk to
        // fit 1080x720 but never enlarged because of onlyScaleDown.
        if (!item.getImageUrl().isEmpty()) {
            if (item.getImageUrl().contains(",")) {
                String[] separated = item.getImageUrl().split(",");
                Picasso.with(context)
                        .load(separated[0])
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


        // Only the exact string "true" marks the item out of stock, which greys the card and hides
        // quantity and total.
        if (item.getOutofstock().equals("true")) {
            prouctViewHolder.cardlay.setBackgroundColor(context.getResources().getColor(R.color.framecolor));
            prouctViewHolder.nostocktext.setVisibility(View.VISIBLE);
            prouctViewHolder.totalqtylay.setVisibility(View.GONE);
        } else {
            prouctViewHolder.nostocktext.setVisibility(View.GONE);
            prouctViewHolder.cardlay.setBackgroundColor(context.getResources().getColor(R.color.white));
            prouctViewHolder.totalqtylay.setVisibility(View.VISIBLE);
        }

        // Discounted price is rate minus rate times percentage over 100: rate 200 and discountrate
        // 15 give 200 - 30 = Rs.170.00, with the original price struck through.
        if (!item.getDiscountrate().equals("0")) {
            prouctViewHolder.productprice.setPaintFlags(prouctViewHolder.productprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            double prodamount = Double.parseDouble(item.getRate());
            double discountpercent = Double.parseDouble(item.getDiscountrate());
            double dscamt = prodamount * discountpercent;
            dscamt = dscamt / 100;
            double discountamount = Double.parseDouble(item.getRate()) - dscamt;
            prouctViewHolder.discountrate.setVisibility(View.VISIBLE);
            prouctViewHolder.discountrate.setText("Rs." + String.format("%.2f", discountamount));
        } else {
            prouctViewHolder.discountrate.setVisibility(View.GONE);
            // The strike-through flag is cleared explicitly because a holder bound earlier may
            // still carry it.
            prouctViewHolder.productprice.setPaintFlags(prouctViewHolder.productprice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

        Typeface typeface = Const.gettypeface(context);
        // A new detail dialog is built on every bind and stored in the shared fields, so
        // GetDetails shows, and cnfrm belongs to, the dialog from the most recent bind.
        dialog = new Dialog(context, android.R.style.ThemeOverlay_Material_Dialog);
        dialog.setContentView(R.layout.proddetails);
        productsdetails = dialog.findViewById(R.id.productdetails);
        cnfrm = dialog.findViewById(R.id.cnfrm);
        qtlab = dialog.findViewById(R.id.qtlab);
        szdetlabel = dialog.findViewById(R.id.szdetlabel);
        rtlab = dialog.findViewById(R.id.rtlab);
        szlab = dialog.findViewById(R.id.szlab);
        discountlabel = dialog.findViewById(R.id.discountlablel);

        // Custom typefaces are applied only from Lollipop on; earlier versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            szlab.setTypeface(typeface);
            rtlab.setTypeface(typeface);
            szdetlabel.setTypeface(typeface);
            qtlab.setTypeface(typeface);
            discountlabel.setTypeface(typeface);

        }

        prouctViewHolder.itemcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only "false" opens the detail flow and only "true" shows the toast; any other
                // value does nothing. The adapter is attached to uomlist at once, and GetDetails
                // fills that same list later, then shows the dialog.
                if (item.getOutofstock().equals("false")) {
                    uomlist.clear();
                    GetDetails(item.getProductID(), Const.getcompanyid(context));

                    productsdetails.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    rateAdaptor = new DiscountRateAdapter(uomlist, context);
                    productsdetails.setAdapter(rateAdaptor);
                } else if (item.getOutofstock().equals("true")) {
                    Toast.makeText(context, "Out of stock!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Confirm merges the dialog into the cart, recomputes per-product totals, rebuilds the
        // distinct-product cart, saves both lists and rebinds.
        cnfrm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("CPOL", gson.toJson(Const.cartplaceorderlist));
                if (Const.cartplaceorderlist == null) {
                    Const.cartplaceorderlist = new ArrayList<>();
                }


                // Each unit-of-measure line from the dialog is merged into the cart by product ID
                // and UOM ID together. An existing line has the dialog quantity added to it; for
                // example, 2 in the cart plus 3 chosen gives "5.0", and an emptied field adds nothing.
                for (int i = 0; i < rateAdaptor.productModel().size(); i++) {
                    boolean isexits = false;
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
                            double orderqty = rateAdaptor.productModel().get(i).getQuantity().isEmpty() ? 0 : Double.parseDouble(rateAdaptor.productModel().get(i).getQuantity());
                            Log.e("OrderQty", String.valueOf(orderqty));
                            double currentqty = cartqty + orderqty;
                            Log.e("CurrentQty", String.valueOf(currentqty));
                            Const.cartplaceorderlist.get(j).setQuantity(String.valueOf(currentqty));
                        }
                    }
                    // A unit with no cart line is added only when its quantity is neither "0" nor
                    // empty, so untouched units, which GetDetails starts at "0", are skipped.
                    if (!isexits) {
                        final String quantity = rateAdaptor.productModel().get(i).getQuantity();
                        if (!quantity.equals("0") && !quantity.equals(null) && !quantity.equals("")) {
                            Const.cartplaceorderlist.add(new ProductModel(rateAdaptor.productModel().get(i).getProductID(), rateAdaptor.productModel().get(i).getProductName(), rateAdaptor.productModel().get(i).getRate(), rateAdaptor.productModel().get(i).getDiscountrate(), rateAdaptor.productModel().get(i).getTotal(), rateAdaptor.productModel().get(i).getQuantity(), rateAdaptor.productModel().get(i).getTax(), rateAdaptor.productModel().get(i).getDiscount(), rateAdaptor.productModel().get(i).getImageUrl()
                                    , rateAdaptor.productModel().get(i).getTUOMID(), rateAdaptor.productModel().get(i).getWeight(), rateAdaptor.productModel().get(i).getUOMName(), rateAdaptor.productModel().get(i).getOutofstock(), rateAdaptor.productModel().get(i).getDescription(), rateAdaptor.productModel().get(i).getGrandqty()));
                        }
                    }
                }

                // Both are overwritten for each cart line and only logged after the loop.
                double amount = 0;
                double taxamount = 0;

                // For every cart line, all lines with the same product ID, of any unit, are summed
                // and the product-wide result is written onto each of them. Lines of 2 at rate 50
                // and 1 at discount 90 both get total 190.0 and grand quantity 3.0; the pass is
                // quadratic in cart size.
                for (int i = 0; i < Const.cartplaceorderlist.size(); i++) {
                    double grandquantity = 0;
                    double grandtotalamount = 0;
                    double grandtaxamount = 0;

                    String cartproduct = Const.cartplaceorderlist.get(i).getProductID();
                    for (int j = 0; j < Const.cartplaceorderlist.size(); j++) {
                        if (cartproduct.equals(Const.cartplaceorderlist.get(j).getProductID())) {
                            final double quantity = Double.parseDouble(Const.cartplaceorderlist.get(j).getQuantity());
                            Log.e("Discount", Const.cartplaceorderlist.get(j).getDiscountrate());
                            double rate = 0;
                            // Same unit price rule as in the bind: Rate when discountrate is "0",
                            // otherwise the discounted Discount value.
                            if (Const.cartplaceorderlist.get(j).getDiscountrate().equals("0")) {
                                rate = Double.parseDouble(Const.cartplaceorderlist.get(j).getRate());
                            } else {
                                rate = Double.parseDouble(Const.cartplaceorderlist.get(j).getDiscount());
                            }

                            amount = quantity * rate;

                            double taxpercentage = Double.parseDouble(Const.cartplaceorderlist.get(j).getTax());
                            taxamount = amount * taxpercentage;
                            taxamount = taxamount / 100;

                            grandquantity = grandquantity + quantity;
                            grandtotalamount = grandtotalamount + amount;
                            grandtaxamount = grandtaxamount + taxamount;
                        }
                    }

                    Const.cartplaceorderlist.get(i).setTotal(String.valueOf(grandtotalamount));
                    Const.cartplaceorderlist.get(i).setGrandqty(String.valueOf(grandquantity));
                }
                Log.e("Amount", String.valueOf(amount));
                Log.e("TAxAmount", String.valueOf(taxamount));

                // Const.cartlist is rebuilt from scratch with one entry per product ID, copied
                // from the first cart line of that product, which already carries the product-wide
                // total and grand quantity from the pass above.
                Const.cartlist.clear();
                productidlist.clear();
                for (int i = 0; i < Const.cartplaceorderlist.size(); i++) {
                    if (!productidlist.contains(Const.cartplaceorderlist.get(i).getProductID())) {
                        productidlist.add(Const.cartplaceorderlist.get(i).getProductID());
                        Const.cartlist.add(new ProductModel(Const.cartplaceorderlist.get(i).getProductID(),
                                Const.cartplaceorderlist.get(i).getProductName(),
                                Const.cartplaceorderlist.get(i).getRate(),
                                Const.cartplaceorderlist.get(i).getDiscountrate(),
                                Const.cartplaceorderlist.get(i).getTotal(),
                                Const.cartplaceorderlist.get(i).getQuantity(),
                                Const.cartplaceorderlist.get(i).getTax(),
                                Const.cartplaceorderlist.get(i).getDiscount(),
                                Const.cartplaceorderlist.get(i).getImageUrl()
                                , Const.cartplaceorderlist.get(i).getTUOMID(), Const.cartplaceorderlist.get(i).getWeight(), Const.cartplaceorderlist.get(i).getUOMName(), Const.cartplaceorderlist.get(i).getOutofstock(), Const.cartplaceorderlist.get(i).getDescription(), Const.cartplaceorderlist.get(i).getGrandqty()));
                    }
                }
                // The badge counts distinct products, not cart lines or units.
                if (Const.cartlist.size() > 0) {
                    Discount.textCartItemCount.setVisibility(View.VISIBLE);
                    Discount.textCartItemCount.setText(String.valueOf(Const.cartlist.size()));
                } else {
                    Discount.textCartItemCount.setVisibility(View.GONE);
                }
                // Both lists are saved as JSON before rebinding, and the rebind recomputes every
                // card from the updated cart.
                Const.putplaceorderlist(context, gson.toJson(Const.cartplaceorderlist));
                Const.putcart(context, gson.toJson(Const.cartlist));
                Log.e("cartuomList", new Gson().toJson(Const.cartplaceorderlist));
                Log.e("Cartlist", new Gson().toJson(Const.cartlist));
                notifyDataSetChanged();
                dialog.dismiss();

            }
        });

        // The image dialog is also rebuilt on each bind; a tap pages through every comma-separated
        // URL of the item with ImageAdaptor.
        imageshow = new Dialog(context, android.R.style.ThemeOverlay_Material_Dialog);
        imageshow.setContentView(R.layout.imageshow);
        mPager = imageshow.findViewById(R.id.pager);
        prouctViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty ImageUrl shows a toast instead of an empty pager.
                if (!item.getImageUrl().equals("")) {
                    String[] images = item.getImageUrl().split(",");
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
     * Each position gets its own view type, so RecyclerView only reuses a holder for the same
     * position; onCreateViewHolder ignores the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Replaces the shown list, for example with a filtered one, and rebinds everything; the
     * caller's list is then the one mutated by binds.
     */
    public void updateList(List<ProductModel> prolist) {
        list = prolist;
        notifyDataSetChanged();
    }

    /**
     * Every view looked up here is used without a null check in binding and typeface code, so each
     * of the three layouts needs all these ids.
     */
    public class ProuctViewHolder extends RecyclerView.ViewHolder {
        TextView productname, productprice, total, quantity, discountrate, nostocktext;
        CardView itemcard;
        ImageView image;
        LinearLayout cardlay, totalqtylay;
        TextView descriptionlabel, description;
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
     * Sends a GET request for one product's units of measure with product and company ID as query
     * parameters, showing the progress dialog until it answers. On response_code 200 each element
     * of Message.Product becomes one unit in uomlist and the dialog opens; any other code, a JSON
     * error or a network error leaves the dialog closed, and a JSON error can leave some units
     * already added.
     */
    public void GetDetails(String prodid, String compid) {
        String REQUEST_TAG = "Get Details";
        String url = "http://orders.example/APIProductDetailByProductID?ProductID=" + prodid + "&CompanyID=" + compid;
        Log.e("url", url);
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

                                    // Kept as a field as well as written into each unit; the unit
                                    // stores it as discountrate, which decides later whether the
                                    // discounted price is used.
                                    Discountpercentage = productObject.getString("Discountpercentage");
                                    String discountoffer = productObject.getString("discountoffer");
                                    // A percentage of "0" stores discount 0, while for example
                                    // rate "120" with "25" stores 120 - 30 = 90 as the discounted
                                    // unit price.
                                    if (Discountpercentage.equals("0")) {
                                        discountamount = 0;
                                    } else {
                                        prodamount = Double.parseDouble(rateamt);
                                        discountpercent = Double.parseDouble(Discountpercentage);
                                        dscamt = prodamount * discountpercent;
                                        dscamt = dscamt / 100;
                                        discountamount = Double.parseDouble(rateamt) - dscamt;
                                    }

                                    // Total and quantity start at "0", and the dialog's adapter
                                    // edits quantity before confirm reads it back.
                                    uomlist.add(new ProductModel(productid, prodtname, rateamt, Discountpercentage, "0", "0", taxpercent, String.valueOf(discountamount), imageURL, uomid, unitofmeasurement, "N", outofStock, "N", ""));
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
        // Adding request to request queue
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request waits up to 300000 ms per attempt with Volley's default retry count and
        // backoff, then is queued under REQUEST_TAG through the app-wide queue.
        AppSingleton.getInstance(context).addToRequestQueue(jsonObjectReq, REQUEST_TAG);

    }

    /**
     * The dialog is not cancelable, so it stays until the response or error listener dismisses it.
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
     * Guarding on null and isShowing lets both listeners call this without knowing whether the
     * dialog was shown.
     */
    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }
}
