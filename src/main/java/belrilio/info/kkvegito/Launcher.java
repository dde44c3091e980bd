/*
 * Fetches the company record for the company id held in string resources, saves its fields through
 * Const and then opens HomePage, so later pages read the saved values. With no connection it shows
 * the alert and stops, leaving this page open with no request sent. The request goes through the
 * shared Volley queue, whose callbacks run on the main thread.
 */
package belrilio.info.kkvegito;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import belrilio.info.kkvegito.Constants.AppSingleton;
import belrilio.info.kkvegito.Constants.CheckNetwork;
import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.HomeScreenPages.HomePage;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start page: loads the store's company settings, stores them and opens the home menu.
 */
public class Launcher extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!CheckNetwork.isInternetAvailable(this)) {
            CheckNetwork.NoInternetAlert(this);
            return;
        }
        String url = "http://" + Const.IP + "/APPCompanyDetails?CompanyID=" + getString(R.string.company_id);
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any code other than 200 shows the server's Message text and stays
                            // here; LauncherTest expects this for an unknown company, with nothing
                            // saved.
                            if (response.getInt("response_code") != 200) {
                                Toast.makeText(Launcher.this, response.getString("Message"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            JSONObject c = response.getJSONObject("Message");
                            // Every getString argument is evaluated before putcompanyid runs, so a
                            // missing key throws before anything is stored instead of saving part
                            // of the record.
                            Const.putcompanyid(Launcher.this, c.getString("CompanyId"), c.getString("ImageStyle"), c.getString("DeliveryDate"),
                                    c.getString("SMS"), c.getString("SendEmailOnOrder"), c.getString("SMS_URL"), c.getString("CompanyName"),
                                    c.getString("CompanyAllowCancel"), c.getString("CompanySMTPMailID"), c.getString("CompanySMTPPassword"),
                                    c.getString("CompanySMTPPort"), c.getString("SmtpEnableSsl"), c.getString("SmtpServer"),
                                    c.getString("CompanyMobile"), c.getString("CompanyLogo"), c.getString("CompanyAddress"));
                            // Saving comes first so HomePage sees the values; finish takes the
                            // launcher off the back stack.
                            startActivity(new Intent(Launcher.this, HomePage.class));
                            finish();
                        } catch (JSONException e) {
                            Toast.makeText(Launcher.this, "Error in response", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures end here with the same toast as unreadable JSON, and the user
                // stays on this page.
                Toast.makeText(Launcher.this, "Error in response", Toast.LENGTH_SHORT).show();
            }
        });
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectReq, "COMPANY");
    }
}
