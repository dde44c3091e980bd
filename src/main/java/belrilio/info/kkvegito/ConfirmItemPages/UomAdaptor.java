/*
 * Shows one editable row per unit of measure (weight, rate, discounted price, quantity) and writes
 * each quantity edit straight into that row's ProductModel. Deleting a row blanks its quantity,
 * then brings the global Const.cartplaceorderlist (one entry per product and unit) and
 * Const.cartlist (one per product) in line with the adapter's list. Unit rows with an empty or "0"
 * quantity are removed, the rest take the edited quantity, products left with no unit rows are
 * dropped, and each product's total and grand quantity are recomputed. The context must be an
 * Activity, since removeAt casts it to restart the screen, and ConfirmItem's static views must
 * already be set.
 */
package belrilio.info.kkvegito.ConfirmItemPages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.ProductScreenPages.ProductModel;
import belrilio.info.kkvegito.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UomAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<ProductModel> cartplaceorderlist = new ArrayList<>();
    List<String> productidlist = new ArrayList<>();
    public UomAdaptor(Context context, List<ProductModel> cartplaceorderlist) {
        this.context = context;
        this.cartplaceorderlist = cartplaceorderlist;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cartratedetails, parent, false);
        return new UomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final UomViewHolder rateViewholder = (UomViewHolder) holder;
        final ProductModel rate = cartplaceorderlist.get(position);
        rateViewholder.size.setText(rate.getWeight());
        rateViewholder.rate.setText(rate.getRate());
        // Only the exact string "0" means no discount; any other value is read as a percentage off
        // the rate, e.g. rate 80 with 10 gives an offer of 72.00.
        if(rate.getDiscountrate().equals("0")){
            rateViewholder.offer.setText("0");}else {
            double prodamount = Double.parseDouble(rate.getRate());
            double discountpercent = Double.parseDouble(rate.getDiscountrate());
            double dscamt = (prodamount * discountpercent) / 100;
            double discountamount = (Double.parseDouble(rate.getRate())) - dscamt;
            rateViewholder.offer.setText(String.format("%.2f",discountamount));
        }

        // The previous bind's watcher goes first, so a recycled row writes only to this model.
        rateViewholder.qty.removeTextChangedListener(rateViewholder.watcher);
        rateViewholder.qty.setText(rate.getQuantity());

        rateViewholder.qty.addTextChangedListener(rateViewholder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke stores the current text, including an empty string, which
                // removeAt later treats as a deleted row.
                rate.setQuantity(s.toString());
                Log.e("Qty", s.toString());


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        rateViewholder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Pos", String.valueOf(position));
                // Uses the position captured when the row was bound.
                removeAt(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartplaceorderlist.size();
    }

    public void removeAt(final int position) {

        // Leaves the row at position with an empty quantity, which the matching pass below reads
        // as a delete.
        for (int h = 0; h < cartplaceorderlist.size(); h++) {
            cartplaceorderlist.get(position).setQuantity("");

        }
        Log.e("CRemove", new Gson().toJson(cartplaceorderlist));
        // Each global unit row is matched by product id and TUOMID against the adapter's list, and
        // the first match decides: a blank or "0" quantity marks it for removal, any other
        // quantity is copied over, and a row with no match is left as it is.
        for (int i = 0; i < Const.cartplaceorderlist.size(); i++) {
            String productid = Const.cartplaceorderlist.get(i).getProductID();
            String uomid = Const.cartplaceorderlist.get(i).getTUOMID();
            boolean isdelete = false;
            for (int m = 0; m < cartplaceorderlist.size(); m++) {
                String qty = cartplaceorderlist.get(m).getQuantity().toString();
                if (productid.equals(cartplaceorderlist.get(m).getProductID().toString()) && (uomid.equals(cartplaceorderlist.get(m).getTUOMID().toString()) && (qty.equals("") || qty.equals("0") || (qty.equals(null))))) {
                    //delete
                    isdelete = true;
                    break;

                } else if (productid.equals(cartplaceorderlist.get(m).getProductID().toString()) && (uomid.equals(cartplaceorderlist.get(m).getTUOMID().toString()) && (!(qty.equals("")) && !(qty.equals("0")) && !(qty.equals(null))))) {
                    //not delete
                    Const.cartplaceorderlist.get(i).setQuantity(qty);
                    break;
                }

            }
            if (isdelete) {
                Const.cartplaceorderlist.remove(i);
                // Steps back so the element shifted into index i is checked next.
                i--;
            }
        }
        // Drops products that no longer have any unit row in Const.cartplaceorderlist; j is
        // stepped back after each removal for the same reason.
        for (int j = 0; j < Const.cartlist.size(); j++) {
            String MProductID = Const.cartlist.get(j).getProductID().toString();
            boolean isexists = false;
            for (int k = 0; k < Const.cartplaceorderlist.size(); k++) {
                String ProductID = Const.cartplaceorderlist.get(k).getProductID().toString();
                if (MProductID.equals(ProductID)) {
                    isexists = true;
                    break;
                }

            }
            if (!isexists) {
                // product has no UOM rows left in the cart
                Const.cartlist.remove(j);

                j = j - 1;
            }
        }

        // Recomputes each product's total and quantity from its remaining UOM rows, using the
        // discount field as the rate when a discount is set; Tax keeps its percentage.
        for (int l = 0; l < Const.cartlist.size(); l++) {
            String MProduct = Const.cartlist.get(l).getProductID();
            double grandquantity = 0;
            double grandtotalamount = 0;
            double grandtaxamount = 0;
            for (int m = 0; m < Const.cartplaceorderlist.size(); m++) {
                String Product = Const.cartplaceorderlist.get(m).getProductID();
                if (MProduct.equals(Product)) {
                    // Example: quantity 2 at rate 50 with discount rate "0" gives an amount of
                    // 100, and with tax 5 a tax amount of 5.
                    double quantity = Double.parseDouble(Const.cartplaceorderlist.get(m).getQuantity());
                    double rate;
                    if (Const.cartplaceorderlist.get(m).getDiscountrate().equals("0")) {
                        rate = Double.parseDouble(Const.cartplaceorderlist.get(m).getRate());
                    } else {
                        rate = Double.parseDouble(Const.cartplaceorderlist.get(m).getDiscount());
                    }

                    double amount = quantity * rate;

                    double taxpercentage = Double.parseDouble(Const.cartplaceorderlist.get(m).getTax());
                    double taxamount = (amount * taxpercentage) / 100;
                    grandquantity = grandquantity+quantity;
                    grandtotalamount = grandtotalamount+amount;
                    grandtaxamount = grandtaxamount+taxamount;
                }

            }
            // Stored as String.valueOf of a double, e.g. "100.0", which ConfirmItem parses back
            // with parseDouble.
            Const.cartlist.get(l).setTotal(String.valueOf(grandtotalamount));
            Const.cartlist.get(l).setGrandqty(String.valueOf(grandquantity));
        }

            // An empty unit list also empties the product list and switches ConfirmItem's static
            // views to the empty-cart state.
            if (Const.cartplaceorderlist.size() == 0) {
                Const.cartlist.clear();
                ConfirmItem.orderlay.setVisibility(View.GONE);
                ConfirmItem.confirmproductsrecycler.setVisibility(View.GONE);
                ConfirmItem.alertmsg.setVisibility(View.VISIBLE);
            }

            // Rows from the deleted position onward are redrawn before the activity is restarted.
            notifyItemRangeChanged(position, cartplaceorderlist.size());
            // relaunch the current screen so totals are recomputed
            Intent intent = ((Activity) context).getIntent();
            context.startActivity(intent);
            ((Activity) context).finish();

    }


    /**
     * watcher holds the listener added at the last bind, so the next bind can remove it before
     * reusing the row.
     */
    public class UomViewHolder extends RecyclerView.ViewHolder {
        EditText size, offer, rate, qty;
        ImageView delete;
        TextWatcher watcher;

        public UomViewHolder(View itemView) {
            super(itemView);
            size = itemView.findViewById(R.id.size);
            offer = itemView.findViewById(R.id.offer);
            rate = itemView.findViewById(R.id.rate);
            qty = itemView.findViewById(R.id.quantity);
            delete = itemView.findViewById(R.id.delete);
        }
    }
    /**
     * Returns the list the adapter edits, not a copy, so callers see quantities as typed.
     */
    public List<ProductModel> productModel(){
        return cartplaceorderlist;
    }
}
