/*
 * Lists ordered items, one row per Orderdetails entry, showing the product name with its unit, the
 * quantity, and the rate prefixed with a rupee sign. The adapter keeps the caller's list
 * reference, so the caller must call a notify method after changing that list.
 */
package belrilio.info.kkvegito.ReportScreenPages;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.R;

import java.util.ArrayList;
import java.util.List;

public class MyorderAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<Orderdetails> orderdetails = new ArrayList<>();

    public MyorderAdaptor(Context context, List<Orderdetails> orderdetails) {
        this.context = context;
        this.orderdetails = orderdetails;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.myorderlist, parent, false);
        return new MyproductsViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyproductsViewholder myproductsViewholder = (MyproductsViewholder) holder;
        // Name and unit are joined with one space, so "Tomato" and "1kg" show as "Tomato 1kg".
        myproductsViewholder.productname.setText(orderdetails.get(position).getProductname() + " " + orderdetails.get(position).getUom());
        myproductsViewholder.quantity.setText(orderdetails.get(position).getQty());
        myproductsViewholder.price.setText("₹" + orderdetails.get(position).getRate());
    }

    @Override
    public int getItemCount() {
        return orderdetails.size();
    }

    /**
     * An inner class, so its constructor can read the adapter's context to load the shared
     * typeface from Const.
     */
    public class MyproductsViewholder extends RecyclerView.ViewHolder {
        TextView productname, quantity, price, unit;

        public MyproductsViewholder(View itemView) {
            super(itemView);
            productname = itemView.findViewById(R.id.productname);
            quantity = itemView.findViewById(R.id.orderqty);
            price = itemView.findViewById(R.id.price);

            Typeface typeface = Const.gettypeface(context);
            // The typeface is applied only on API 21 (Lollipop) and later; older devices keep
            // whatever font the layout sets.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                productname.setTypeface(typeface, Typeface.NORMAL);
                quantity.setTypeface(typeface, Typeface.NORMAL);
                price.setTypeface(typeface, Typeface.NORMAL);
            }
        }
    }
}
