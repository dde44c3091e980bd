/*
 * Shows a product's size options as editable rows, each with weight, list rate, discounted price
 * and an order quantity. Every quantity keystroke is written back into that row's ProductModel, so
 * the list returned by productModel() carries the user's quantities. The constructor also reads
 * the saved cart JSON from Const.getcart into cartlist with Gson.
 */
package belrilio.info.kkvegito.ProductScreenPages;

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
import belrilio.info.kkvegito.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RateAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ProductModel> uomlist = new ArrayList<>();
    List<ProductModel> cartlist = new ArrayList<ProductModel>();
    Context context;
    String conlist;
    Gson gson;

    public RateAdaptor(List<ProductModel> uomlist, Context context) {
        this.uomlist = uomlist;
        this.context = context;
        gson = new Gson();
        // A null parse result becomes an empty list, and an exception thrown before the assignment
        // leaves the empty list created at the field.
        try {
            conlist = Const.getcart(context);
            Type collectionType = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            Collection<ProductModel> enums = gson.fromJson(conlist, collectionType);
            cartlist = (List<ProductModel>) enums;
            Log.e("getlist", gson.toJson(cartlist));
            if (cartlist==null){
                cartlist = new ArrayList<>();
            }

        } catch (Exception e) {

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ratescreen, parent, false);
        return new RateViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RateViewholder rateViewholder = (RateViewholder) holder;
        final ProductModel rate = uomlist.get(position);

        rateViewholder.size.setText(rate.getWeight());
        rateViewholder.rate.setText(rate.getRate());

        // The discount is a percentage taken off the rate: rate "200" with discount "10" gives
        // 200*10/100 = 20 off, shown as 180.00. Only the exact string "0" skips the math, and both
        // strings must parse as numbers.
        if (rate.getDiscountrate().equals("0")) {
            rateViewholder.offer.setText("0");
        } else {
            double prodamount = Double.parseDouble(rate.getRate());
            double discountpercent = Double.parseDouble(rate.getDiscountrate());
            double dscamt = (prodamount * discountpercent) / 100;
            double discountamount = Double.parseDouble(rate.getRate()) - dscamt;
            rateViewholder.offer.setText(String.format("%.2f", discountamount));
        }

        // A recycled holder still carries the previous row's watcher, so it is removed before
        // setText; otherwise loading this row's quantity would overwrite the old row's model.
        rateViewholder.qty.removeTextChangedListener(rateViewholder.watcher);
        rateViewholder.qty.setText(rate.getQuantity());
        // The new watcher is kept on the holder so the next bind can remove it.
        rateViewholder.qty.addTextChangedListener(rateViewholder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                rate.setQuantity(charSequence.toString());
                Log.e("Qty", charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    @Override
    public int getItemCount() {

        return uomlist.size();
    }

    /**
     * Returns the same list given to the constructor, including quantities edited in the rows.
     */
    public List<ProductModel> productModel() {
        return uomlist;
    }

    public class RateViewholder extends RecyclerView.ViewHolder {
        EditText size,offer,rate,qty;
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
