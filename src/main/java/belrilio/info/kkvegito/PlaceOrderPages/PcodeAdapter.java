/*
 * Shows one row for each entry of cityname, holding the pincodes from pinlist whose city matches,
 * joined by commas. Rows are built at bind time by scanning the whole pin list, so the work grows
 * with cities times pins and nothing is cached.
 */
package belrilio.info.kkvegito.PlaceOrderPages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrilio.info.kkvegito.ConfirmItemPages.PinCodeModel;
import belrilio.info.kkvegito.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the delivery pincodes, one row per city with that city's pincodes under it.
 */
public class PcodeAdapter extends RecyclerView.Adapter<PcodeAdapter.CityViewHolder> {
    Context context;
    List<PinCodeModel> pinlist;
    List<String> cityname;

    public PcodeAdapter(Context context, List<PinCodeModel> pinlist, List<String> cityname) {
        this.context = context;
        this.pinlist = pinlist;
        this.cityname = cityname;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(context).inflate(R.layout.pincodeitem, parent, false));
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        // Duplicate names in cityname give duplicate rows, and a city with no matching pin shows
        // an empty pincode line.
        String city = cityname.get(position);
        List<String> pincodes = new ArrayList<>();
        // Example: pins (A, p1), (B, p2), (A, p3) bound for city A give "p1, p3", in pinlist
        // order.
        for (PinCodeModel pin : pinlist) {
            if (city.equals(pin.getCityName())) {
                pincodes.add(pin.getPincodesID());
            }
        }
        holder.cityname.setText(city);
        holder.pincodes.setText(TextUtils.join(", ", pincodes));
    }

    @Override
    public int getItemCount() {
        return cityname.size();
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder, so binding only sets text.
         */
        TextView cityname, pincodes;

        public CityViewHolder(View itemView) {
            super(itemView);
            cityname = itemView.findViewById(R.id.cityname);
            pincodes = itemView.findViewById(R.id.pincodes);
        }
    }
}
