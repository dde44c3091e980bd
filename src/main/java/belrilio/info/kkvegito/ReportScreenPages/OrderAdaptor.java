/*
 * Renders one card per order number, grouping lines from the flat mymodelList by matching order
 * number. Each card shows the number, date and totals and hosts a nested list of its product lines
 * through MyorderAdaptor. The grouping is redone on every bind by scanning all lines.
 */
package belrilio.info.kkvegito.ReportScreenPages;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrilio.info.kkvegito.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One card per order number: its date, its product lines and its totals.
 */
public class OrderAdaptor extends RecyclerView.Adapter<OrderAdaptor.OrderViewHolder> {
    Context context;
    List<Mymodel> mymodelList;
    List<String> ordernumbers;

    public OrderAdaptor(Context context, List<Mymodel> mymodelList, List<String> ordernumbers) {
        this.context = context;
        this.mymodelList = mymodelList;
        this.ordernumbers = ordernumbers;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.orderlist, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        String orderno = ordernumbers.get(position);
        List<Orderdetails> lines = new ArrayList<>();
        // After the loop this holds the last matching line; lines of one order share date and
        // totals, so any of them serves. Each entry of ordernumbers needs at least one matching
        // line, since order is dereferenced below.
        Mymodel order = null;
        for (Mymodel line : mymodelList) {
            if (orderno.equals(line.getOrderno())) {
                order = line;
                lines.add(new Orderdetails(line.getProductname(), line.getUom(), line.getQty(), line.getRate()));
            }
        }
        holder.orderno.setText("Order No: " + orderno);
        holder.orderdate.setText("Date: " + order.getOrderdate());
        holder.ordertotals.setText("Tax: \u20B9" + order.getTotaltaxamount() + "   Shipping: \u20B9" + order.getShippingcost()
                + "   Grand Total: \u20B9" + order.getGrandtotal());
        // A new layout manager and adapter are set on each bind because a recycled card may have
        // shown another order's lines.
        holder.orderproducts.setLayoutManager(new LinearLayoutManager(context));
        holder.orderproducts.setAdapter(new MyorderAdaptor(context, lines));
    }

    @Override
    public int getItemCount() {
        return ordernumbers.size();
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderno, orderdate, ordertotals;
        RecyclerView orderproducts;

        public OrderViewHolder(View itemView) {
            super(itemView);
            orderno = itemView.findViewById(R.id.orderno);
            orderdate = itemView.findViewById(R.id.orderdate);
            ordertotals = itemView.findViewById(R.id.ordertotals);
            orderproducts = itemView.findViewById(R.id.orderproducts);
        }
    }
}
