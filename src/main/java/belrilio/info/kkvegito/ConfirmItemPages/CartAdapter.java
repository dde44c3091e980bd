/*
 * Shows each cart product as a card with its price, any discounted price, quantity, total and
 * image, and lets the user change per-unit quantities in a dialog. The edit button copies the
 * product's entries from the shared Const.cartplaceorderlist into a UomAdaptor shown in that
 * dialog. The confirm button reads that adaptor back: it writes the edited quantities into
 * Const.cartplaceorderlist and drops entries with an empty or zero quantity. It then recomputes
 * per-product totals, rebuilds Const.cartlist with one entry per product, and fills ConfirmItem's
 * static total, tax, shipping and grand total views. Confirm depends on the UomAdaptor that the
 * edit click creates.
 */
package belrilio.info.kkvegito.ConfirmItemPages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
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

import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.ProductScreenPages.ProductModel;
import belrilio.info.kkvegito.R;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows shown by this adapter; the constructor keeps the caller's list itself, so removeAt also
     * shrinks the caller's list.
     */
    List<ProductModel> list = new ArrayList<>();
    Context context;
    Gson gson;
    /**
     * Shipping slabs whose from, to and cost are strings that may contain comma thousands
     * separators.
     */
    List<ShippingModel> shiplist = new ArrayList<>();
    /**
     * Rebuilt on every bind, together with the dialog views and labels below.
     */
    Dialog dialog;
    RecyclerView productsdetails;
    UomAdaptor uomAdaptor;
    Button cnfrm;
    TextView qtlab, szlab, rtlab, discountlabel, dellabel, szdetlabel;
    /**
     * Product IDs already added to Const.cartlist while confirming, so each product gets only one
     * entry there.
     */
    List<String> productidlist = new ArrayList<>();
    /**
     * The edited product's entries, one per unit of measure, fed to the dialog's UomAdaptor;
     * cleared on each edit click.
     */
    List<ProductModel> cartuomlist = new ArrayList<>();
    List<ProductModel> cartlist;
    List<ProductModel> cartplaceorderlist = new ArrayList<>();
    String conlist;

    public CartAdapter(Context context, List<ProductModel> list, List<ShippingModel> shplist) {
        this.context = context;
        this.list = list;
        this.shiplist = shplist;
        gson = new Gson();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.newcartlay, parent, false);
        return new ProuctViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ProuctViewHolder prouctViewHolder = (ProuctViewHolder) holder;
        ProductModel item = list.get(position);
        prouctViewHolder.productname.setText(item.getProductName());
        // The rate is a string, parsed and shown with two decimals, e.g. "120" becomes "Rs.
        // 120.00".
        prouctViewHolder.productprice.setText("Rs. " + String.format("%.2f", Double.parseDouble(item.getRate())));
        // Whole quantities drop their decimals, e.g. "3.0" shows as "Quantity: 3", while "2.5" is
        // shown as stored.
        if ((Double.parseDouble(item.getGrandqty())) % 1 == 0) {
            prouctViewHolder.quantity.setText("Quantity: " + String.format("%.0f", Double.parseDouble(item.getGrandqty())));
        } else {
            prouctViewHolder.quantity.setText("Quantity: " + item.getGrandqty());
        }
        prouctViewHolder.total.setText("Total: " + String.format("%.2f", Double.parseDouble(item.getTotal())));
        // The URL field can hold several comma-separated URLs, and only the first is loaded.
        // onlyScaleDown shrinks large images to fit 1080x720 and leaves smaller ones as they are.
        if (!item.getImageUrl().isEmpty()) {
            if (item.getImageUrl().contains(",")) {
                String[] imgs = item.getImageUrl().split(",");
                Picasso.with(context).load(imgs[0]).placeholder(R.drawable.placeholderfood).error(R.drawable.placeholderfood).resize(1080, 720).onlyScaleDown().
                        into(prouctViewHolder.image);
            } else {
                Picasso.with(context).load(item.getImageUrl()).placeholder(R.drawable.placeholderfood).error(R.drawable.placeholderfood).resize(1080, 720).onlyScaleDown().
                        into(prouctViewHolder.image);
            }

        } else {
            Picasso.with(context).load(R.drawable.noproductimage).into(prouctViewHolder.image);

        }
        Log.e("Discount", item.getDiscount());
        // discountrate is a percentage string, and "0" means no discount. With rate 200 and
        // discountrate 10, dscamt is 20 and the row shows Rs.180.00.
        if (!(item.getDiscountrate()).equals("0")) {
            // strike through the original price and show the discounted one beside it
            prouctViewHolder.productprice.setPaintFlags(prouctViewHolder.productprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            prouctViewHolder.discountrate.setVisibility(View.VISIBLE);
            double prodamount = Double.parseDouble(item.getRate());
            double discountpercent = Double.parseDouble(item.getDiscountrate());
            double dscamt = ((prodamount * discountpercent) / 100);
            double discountamount = Double.parseDouble(item.getRate()) - dscamt;
            prouctViewHolder.discountrate.setText("Rs." + String.format("%.2f", discountamount));
        } else {
            // Clearing the strike flag keeps a reused row that once showed a discount from staying
            // struck through.
            prouctViewHolder.discountrate.setVisibility(View.GONE);
            prouctViewHolder.productprice.setPaintFlags(prouctViewHolder.productprice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        // Every bind builds a new dialog and points the shared fields at its views; labels get the
        // custom typeface only on Lollipop and later.
        final Typeface typeface = Const.gettypeface(context);
        dialog = new Dialog(context, android.R.style.ThemeOverlay_Material_Dialog);
        dialog.setContentView(R.layout.cartitemdialog);
        productsdetails = dialog.findViewById(R.id.productdetails);
        cnfrm = dialog.findViewById(R.id.cnfrm);
        qtlab = dialog.findViewById(R.id.qtlab);
        szdetlabel = dialog.findViewById(R.id.szdetlabel);

        rtlab = dialog.findViewById(R.id.rtlab);
        szlab = dialog.findViewById(R.id.szlab);
        discountlabel = dialog.findViewById(R.id.discountlablel);
        dellabel = dialog.findViewById(R.id.dellabel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            szlab.setTypeface(typeface);
            rtlab.setTypeface(typeface);
            szdetlabel.setTypeface(typeface);
            qtlab.setTypeface(typeface);
            discountlabel.setTypeface(typeface);
            dellabel.setTypeface(typeface);

        }

        // Collects every cart entry with this row's product ID as new ProductModel objects. Dialog
        // edits therefore change these copies, not the cart entries, until confirm writes
        // quantities back. The position is the one captured when the row was bound.
        prouctViewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartuomlist.clear();
                String productid = list.get(position).getProductID();
                Log.e("ProductID", productid);
                for (int j = 0; j < Const.cartplaceorderlist.size(); j++) {
                    if (productid.equals(Const.cartplaceorderlist.get(j).getProductID().toString())) {
                        cartuomlist.add(new ProductModel(Const.cartplaceorderlist.get(j).getProductID(), Const.cartplaceorderlist.get(j).getProductName(),
                                Const.cartplaceorderlist.get(j).getRate(), Const.cartplaceorderlist.get(j).getDiscountrate(),
                                Const.cartplaceorderlist.get(j).getTotal(),
                                Const.cartplaceorderlist.get(j).getQuantity(), Const.cartplaceorderlist.get(j).getTax(),
                                Const.cartplaceorderlist.get(j).getDiscount(), Const.cartplaceorderlist.get(j).getImageUrl(),
                                Const.cartplaceorderlist.get(j).getTUOMID(), Const.cartplaceorderlist.get(j).getWeight(),
                                Const.cartplaceorderlist.get(j).getUOMName(), Const.cartplaceorderlist.get(j).getOutofstock(),
                                Const.cartplaceorderlist.get(j).getDescription(),Const.cartplaceorderlist.get(j).getGrandqty()));
                    }
                }
                Log.e("CartUOM", new Gson().toJson(cartuomlist));
                productsdetails.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                uomAdaptor = new UomAdaptor(context, cartuomlist);
                productsdetails.setAdapter(uomAdaptor);
                dialog.show();
            }
        });
        cnfrm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply edited quantities; entries with an empty or zero quantity are removed
                for (int i = 0; i < Const.cartplaceorderlist.size(); i++) {
                    String productid = Const.cartplaceorderlist.get(i).getProductID();
                    String uomid = Const.cartplaceorderlist.get(i).getTUOMID();
                    boolean isdelete = false;
                    for (int j = 0; j < uomAdaptor.productModel().size(); j++) {
                        String qty = uomAdaptor.productModel().get(j).getQuantity().toString();
                        if (productid.equals(uomAdaptor.productModel().get(j).getProductID().toString()) && uomid.equals(uomAdaptor.productModel().get(j).getTUOMID().toString())
                                && (qty.equals("") || qty.equals("0") || qty.equals(null))) {
                            isdelete = true;
                            break;
                        } else if (productid.equals(uomAdaptor.productModel().get(j).getProductID().toString()) && uomid.equals(uomAdaptor.productModel().get(j).getTUOMID().toString())
                                && !(qty.equals("") || qty.equals("0") || qty.equals(null))) {
                            Const.cartplaceorderlist.get(i).setQuantity(qty);
                            break;
                        }
                    }
                    if (isdelete) {
                        // Decrementing i re-checks index i, which now holds the element that
                        // followed the removed one, so no entry is skipped.
                        Const.cartplaceorderlist.remove(i);
                        i--;
                    }
                }

                // Second pass: for each entry, sums quantity and amount over every entry with the
                // same product ID and stores the sums on it. With 2 units at 50 and 1 unit at 120,
                // each entry of that product ends with total 220 and grandqty 3.
                for (int i = 0; i < Const.cartplaceorderlist.size(); i++) {
                    String MProduct = Const.cartplaceorderlist.get(i).getProductID();
                    double grandquantity = 0;
                    double grandtaxamount = 0;
                    double grandtotalamount = 0;


                    for (int j = 0; j < Const.cartplaceorderlist.size(); j++) {
                        String Product = Const.cartplaceorderlist.get(j).getProductID();
                        if (MProduct.equals(Product)) {
                            // Quantities are parsed as doubles, so fractional values such as "1.5"
                            // count.
                            double quantity = Double.parseDouble(Const.cartplaceorderlist.get(j).getQuantity());
                            double rate;
                            // When discountrate is not "0", the unit price is taken from
                            // getDiscount rather than getRate.
                            if ((Const.cartplaceorderlist.get(j).getDiscountrate()).equals("0")) {
                                rate = Double.parseDouble(Const.cartplaceorderlist.get(j).getRate());
                            } else {
                                rate = Double.parseDouble(Const.cartplaceorderlist.get(j).getDiscount());

                            }
                            double amount = quantity * rate;
                            double taxpercentage = Double.parseDouble(Const.cartplaceorderlist.get(j).getTax());
                            double taxamount = ((amount * taxpercentage) / 100);
                            grandquantity = grandquantity + quantity;
                            grandtotalamount = grandtotalamount + amount;
                            grandtaxamount = grandtaxamount + taxamount;
                        }
                    }
                    Const.cartplaceorderlist.get(i).setTotal(String.valueOf(grandtotalamount));
                    Const.cartplaceorderlist.get(i).setGrandqty(String.valueOf(grandquantity));

                }
                Log.e("CartList", new Gson().toJson(Const.cartplaceorderlist));
                // Only the first entry of each product is copied, and after the second pass it
                // carries that product's summed total and grandqty. Its rate, quantity and TUOMID
                // are those of that first unit of measure.
                Const.cartlist.clear();
                productidlist.clear();
                if (Const.cartplaceorderlist.size() > 0) {
                    for (int i = 0; i < Const.cartplaceorderlist.size(); i++) {
                        if (!productidlist.contains(Const.cartplaceorderlist.get(i).getProductID())) {
                            productidlist.add(Const.cartplaceorderlist.get(i).getProductID());
                            Const.cartlist.add(new ProductModel(Const.cartplaceorderlist.get(i).getProductID(), Const.cartplaceorderlist.get(i).getProductName(),
                                    Const.cartplaceorderlist.get(i).getRate(), Const.cartplaceorderlist.get(i).getDiscountrate(),
                                    Const.cartplaceorderlist.get(i).getTotal(),
                                    Const.cartplaceorderlist.get(i).getQuantity(), Const.cartplaceorderlist.get(i).getTax(),
                                    Const.cartplaceorderlist.get(i).getDiscount(), Const.cartplaceorderlist.get(i).getImageUrl(),
                                    Const.cartplaceorderlist.get(i).getTUOMID(), Const.cartplaceorderlist.get(i).getWeight(),
                                    Const.cartplaceorderlist.get(i).getUOMName(), Const.cartplaceorderlist.get(i).getOutofstock(),
                                    Const.cartplaceorderlist.get(i).getDescription(),Const.cartplaceorderlist.get(i).getGrandqty()));
                        }
                    }
                    Log.e("Cart", new Gson().toJson(Const.cartlist));
                    // Tax is each product's total times its tax percentage. gtotal is refreshed
                    // inside the loop, so after it ends gtotal equals total plus tax, e.g. total
                    // 220 at 5% gives tax 11 and gtotal 231.
                    double total = 0, tax = 0, gtotal = 0;
                    for (ProductModel po : Const.cartlist) {
                        double taxvalue = Double.parseDouble(po.getTotal()) * Double.parseDouble(po.getTax()) / 100;
                        tax += taxvalue;
                        total += Double.parseDouble(po.getTotal());
                        gtotal = total + tax;
                    }
                    ConfirmItem.totalamount.setText("Total Amount:     " + String.format("%.2f", total));
                    ConfirmItem.taxamount.setText("Tax Amount:       " + String.format("%.2f", tax));
                    // Locale.US guarantees a '.' decimal point, which the parse below needs.
                    ConfirmItem.grandtotal.setText("Grand Total:       " + String.format(Locale.US, "%.2f", gtotal));
                    Log.e("gamount", ConfirmItem.grandtotal.getText().toString());
                    // Reads the grand total back from the label: the text after ':' is "
                    // 231.00", and parseDouble ignores the surrounding spaces.
                    Double grandamount = Double.parseDouble(ConfirmItem.grandtotal.getText().toString().split(":")[1]);
                    // pick the shipping cost of the slab the grand total falls into
                    double shipcostamt = 0;
                    // Slab bounds are inclusive at both ends. If several slabs match, the last one
                    // wins, and if none matches the shipping cost stays 0.
                    for (int s = 0; s < shiplist.size(); s++) {
                        double fromamt = Double.parseDouble(shiplist.get(s).getFrom().replaceAll(",", ""));
                        double toamt = Double.parseDouble(shiplist.get(s).getTo().replaceAll(",", ""));
                        Log.e("fromamt", String.valueOf(fromamt));
                        Log.e("toamt", String.valueOf(toamt));
                        if (grandamount >= fromamt && grandamount <= toamt) {
                            shipcostamt = Double.parseDouble(shiplist.get(s).getCost().replaceAll(",", ""));
                        }
                    }
                    // For a slab 0–500 costing 40 and gtotal 231, shipping shows 40.00 and Grand
                    // Total shows 271.00.
                    double result = gtotal + shipcostamt;
                    ConfirmItem.shippingcost.setText(String.format("%.2f", shipcostamt));
                    ConfirmItem.grandtotal.setText("Grand Total:       " + String.format(Locale.US, "%.2f", result));
                } else {
                    // With an empty cart, the order summary and product list are hidden and the
                    // alert message is shown instead.
                    Const.cartlist.clear();
                    ConfirmItem.orderlay.setVisibility(View.GONE);
                    ConfirmItem.confirmproductsrecycler.setVisibility(View.GONE);
                    ConfirmItem.alertmsg.setVisibility(View.VISIBLE);

                }
                // Rebinds every row, which also builds fresh dialogs and click listeners.
                notifyDataSetChanged();

                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    /**
     * Removes the row, then notifies the removal and the range of rows that shifted up. It then
     * restarts the hosting activity with its own launching intent. context must be an Activity, or
     * the cast throws ClassCastException.
     */
    public void removeAt(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());
        Intent i = ((Activity) context).getIntent();
        context.startActivity(i);
    }


    /**
     * Looks up the card's views once per holder and applies the custom typeface on Lollipop and
     * later, in bold for name, quantity, totals and discounted price.
     */
    public class ProuctViewHolder extends RecyclerView.ViewHolder {

        TextView productname, productprice, quantity, total, discountrate;
        CardView itemcard;
        LinearLayout cardlay, totalqtylay;

        ImageView image;
        Button edit;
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
            edit = itemView.findViewById(R.id.edit);
            cardlay = itemView.findViewById(R.id.cardlay);
            totalqtylay = itemView.findViewById(R.id.totalqtylay);
            // Uses the adapter's context, reachable because this is an inner, non-static class.
            typeface = Const.gettypeface(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                productname.setTypeface(typeface, Typeface.BOLD);
                productprice.setTypeface(typeface);
                total.setTypeface(typeface, Typeface.BOLD);
                quantity.setTypeface(typeface, Typeface.BOLD);
                discountrate.setTypeface(typeface, Typeface.BOLD);
                edit.setTypeface(typeface);

            }
        }
    }

}
