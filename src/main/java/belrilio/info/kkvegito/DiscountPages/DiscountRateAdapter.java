/*
 * Shows each ProductModel as a row of editable fields holding weight, list rate, discounted price
 * and quantity. Typing in a row's quantity field writes straight into that row's model, and
 * productModel returns the same list so the caller can read the entered quantities. The
 * constructor also loads the stored cart into cartlist through the same Gson path the presenter
 * uses.
 */
package belrilio.info.kkvegito.DiscountPages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.ProductScreenPages.ProductModel;
import belrilio.info.kkvegito.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DiscountRateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself, not a copy, so quantity edits change the caller's ProductModel
     * objects.
     */
    List<ProductModel> uomlist = new ArrayList<>();

    List<ProductModel> cartlist = new ArrayList<>();

    Context context;
    String conlist;
    Gson gson;
    /**
     * Any failure while reading or parsing the cart is swallowed, leaving cartlist as the empty
     * list from its initializer.
     */
    public DiscountRateAdapter(List<ProductModel> uomlist, Context context) {
        this.uomlist = uomlist;
        this.context = context;

        gson = new Gson();
        try {
            /************************** GET CART LIST *****************************/
            conlist = Const.getcart(context);
            Type collectionType = new TypeToken<Collection<ProductModel>>() {}.getType();
            Collection<ProductModel> enums = gson.fromJson(conlist, collectionType);
            cartlist = (List<ProductModel>) enums;
            Log.e("getlist",gson.toJson(cartlist));

            if (cartlist==null){

                cartlist = new ArrayList<>();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.ratescreen, parent, false);

        return new RateViewholder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RateViewholder rateViewholder = (RateViewholder) holder;
        final ProductModel rate = uomlist.get(position);

        rateViewholder.size.setText(rate.getWeight());
        rateViewholder.rate.setText(rate.getRate());

        // This is a string test, so only the exact text "0" takes this branch. A value like "0.0"
        // goes to the else branch and shows the full rate with two decimals.
        if (rate.getDiscountrate().equals("0")){
            rateViewholder.offer.setText("0");
        }else {
            // Both rate and discount strings must parse as numbers, otherwise parseDouble throws
            // NumberFormatException during binding.
            double prodamount = Double.parseDouble(rate.getRate());
            double discountpercent = Double.parseDouble(rate.getDiscountrate());


            // Example: rate "200" and discount "10" give 200 × 10 / 100 = 20 off, so 180 remains
            // and the field shows "180.00".
            double dscamt = (prodamount * discountpercent)/100.00;
            double discountamount = Double.parseDouble(rate.getRate()) - dscamt;

            // String.format uses the device's default locale, so the decimal separator follows the
            // device language.
            rateViewholder.offer.setText(String.format("%.2f", discountamount));
        }

        // The previous bind's watcher is removed and the field set before the new one is added, so
        // filling a recycled field writes into no model and typing only into this row's.
        rateViewholder.qty.removeTextChangedListener(rateViewholder.watcher);
        rateViewholder.qty.setText(rate.getQuantity());

        rateViewholder.qty.addTextChangedListener(rateViewholder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change stores the field's whole current text, so the model always matches
                // what the row shows.
                rate.setQuantity(s.toString());
                Log.e("Qty",s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public int getItemCount() {
        return uomlist.size();
    }


    /**
     * Returns the live list, so it holds every quantity typed so far.
     */
    public List<ProductModel> productModel(){
        return uomlist;
    }



    public class RateViewholder extends RecyclerView.ViewHolder {


        EditText size,offer,rate,qty;
        /**
         * Keeps the listener currently attached to qty so the next bind can remove it.
         */
        TextWatcher watcher;

        public RateViewholder(View itemView) {
            super(itemView);


            size = itemView.findViewById(R.id.size);
            offer = itemView.findViewById(R.id.offer);
            rate = itemView.findViewById(R.id.rate);
            qty = itemView.findViewById(R.id.quantity);
        }
    }
}
