package belrilio.info.kkvegito;

import static belrilio.info.kkvegito.Pages.row;
import static belrilio.info.kkvegito.Pages.text;
import static belrilio.info.kkvegito.Pages.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import belrilio.info.kkvegito.HomeScreenPages.HomePage;
import belrilio.info.kkvegito.ReportScreenPages.Myorders;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyordersTest {

    @Before
    public void setUp() throws Exception {
        Pages.reset();
    }

    /** Places an order at the stand-in with the form the place-order page sends. */
    private static void order(String mobile, String lines) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("http://orderservice.example/APPUserPlaceOrder").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("CompanyID=1&OrderedName=Asha&OrderedMobile=" + mobile + "&TransTable="
                + URLEncoder.encode(lines, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void ordersOfAMobileShowOneCardEach() throws Exception {
        order("9123456789", "[{\"ProductID\": \"101\", \"TUOMID\": \"1\", \"Qty\": \"2\"}]");
        order("9123456789", "[{\"ProductID\": \"102\", \"TUOMID\": \"1\", \"Qty\": \"1\"}, {\"ProductID\": \"201\", \"TUOMID\": \"3\", \"Qty\": \"4\"}]");
        HomePage home = Pages.launch();
        home.findViewById(R.id.report).performClick();
        Myorders page = Pages.follow(home, Myorders.class);
        RecyclerView orders = (RecyclerView) page.findViewById(R.id.myorder);

        ((EditText) page.findViewById(R.id.mobile)).setText("9000000001");
        waitFor(() -> "No orders found for this mobile number".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, orders.getAdapter().getItemCount());

        ((EditText) page.findViewById(R.id.mobile)).setText("9123456789");
        waitFor(() -> orders.getAdapter().getItemCount() == 2);
        View first = row(orders, 0);
        assertEquals("Order No: ORD1001", text(first, R.id.orderno));
        assertEquals("Tax: \u20B918.00   Shipping: \u20B940.00   Grand Total: \u20B9418.00", text(first, R.id.ordertotals));
        View line = row((RecyclerView) first.findViewById(R.id.orderproducts), 0);
        assertEquals("Basmati Rice 1 Kg", text(line, R.id.productname));
        assertEquals("2", text(line, R.id.orderqty));
        assertEquals("\u20B9180.00", text(line, R.id.price));
        RecyclerView second = (RecyclerView) row(orders, 1).findViewById(R.id.orderproducts);
        assertEquals(2, second.getAdapter().getItemCount());
    }
}
