/*
 * Fills the About page from company values kept by Const, which the launcher saved at start-up,
 * and loads the logo with Picasso. The logo value is read twice, once for the empty check and once
 * to load. An empty logo value skips loading altogether.
 */
package belrilio.info.kkvegito.AboutUs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.R;

import com.squareup.picasso.Picasso;

/**
 * Shows the stored company name, address, phone and logo.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setTitle("About Us");

        ((TextView) findViewById(R.id.companyname)).setText(Const.getcompanyname(this));
        ((TextView) findViewById(R.id.companyaddress)).setText(Const.getcompanyaddress(this));
        ((TextView) findViewById(R.id.companymobile)).setText("Phone: " + Const.getcompanynumber(this));
        if (!Const.getcompanylogo(this).isEmpty()) {
            // The food placeholder shows while the logo loads and stays if the load fails.
            Picasso.with(this).load(Const.getcompanylogo(this))
                    .placeholder(R.drawable.placeholderfood)
                    .error(R.drawable.placeholderfood)
                    .into((ImageView) findViewById(R.id.logo));
        }
    }
}
