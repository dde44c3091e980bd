package belrilio.info.kkvegito;

import static belrilio.info.kkvegito.Pages.row;
import static belrilio.info.kkvegito.Pages.text;
import static belrilio.info.kkvegito.Pages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import belrilio.info.kkvegito.ConfirmItemPages.ConfirmItem;
import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.HomeScreenPages.HomePage;
import belrilio.info.kkvegito.PlaceOrderPages.PlaceOrder;
import belrilio.info.kkvegito.ProductScreenPages.Products;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {
    PlaceOrder page;

    @Before
    public void setUp() throws Exception {
        Pages.reset();
    }

    /** Puts two kilos of rice in the cart and goes on to the place-order page. */
    private void openPlaceOrder() throws Exception {
        Products products = Pages.openProducts();
        RecyclerView list = (RecyclerView) products.findViewById(R.id.productsrecycle);
        Pages.addToCart(list, 0, "2");
        ConfirmItem cart = Pages.openCart(products);
        ConfirmItem.placeorder.performClick();
        page = Pages.follow(cart, PlaceOrder.class);
    }

    private void type(int id, String value) {
        ((EditText) page.findViewById(id)).setText(value);
    }

    private void placeAndExpect(String toast) {
        page.findViewById(R.id.placeorder).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private void fillCustomer(String pincode) throws Exception {
        type(R.id.mobile, "9123456789");
        waitFor(() -> "New customer: please enter your details".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.name, "Asha");
        type(R.id.address, "5 Lake View");
        if (pincode != null) type(R.id.pincode, pincode);
    }

    @Test
    public void cashOnDeliveryAfterEachCheck() throws Exception {
        openPlaceOrder();
        assertEquals("Grand Total:\u20b9 418.00", text(page.getWindow().getDecorView(), R.id.totalamount));
        type(R.id.mobile, "91234");
        placeAndExpect("Check the mobile number !");
        type(R.id.mobile, "9123456789");
        waitFor(() -> "New customer: please enter your details".equals(ShadowToast.getTextOfLatestToast()));
        placeAndExpect("Select Payment Type !");
        ((RadioButton) page.findViewById(R.id.cod)).setChecked(true);
        placeAndExpect("Please enter name!");
        type(R.id.name, "Asha");
        placeAndExpect("Please enter address!");
        type(R.id.address, "5 Lake View");
        placeAndExpect("Please enter pinocde!");
        type(R.id.pincode, "999999");
        assertEquals("Please check avaliable Pin Codes!", ShadowToast.getTextOfLatestToast());
        type(R.id.pincode, "600001");

        page.findViewById(R.id.showpincodes).performClick();
        RecyclerView cities = (RecyclerView) Pages.dialogWith(R.id.pincoderecycler).findViewById(R.id.pincoderecycler);
        assertEquals("Chennai", text(row(cities, 0), R.id.cityname));
        assertEquals("600001, 600002", text(row(cities, 0), R.id.pincodes));
        assertEquals("641001", text(row(cities, 1), R.id.pincodes));
        ShadowDialog.getLatestDialog().dismiss();

        page.findViewById(R.id.deliverydate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2030, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "15-01-2030".equals(text(page.getWindow().getDecorView(), R.id.deliverydate)));

        page.findViewById(R.id.placeorder).performClick();
        waitFor(() -> "Order Placed Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Pages.follow(page, HomePage.class);
        assertEquals(0, Const.cartlist.size());
        JsonObject order = StoreServer.orders.get(0);
        assertEquals("600001", order.get("Pincode").getAsString());
        assertEquals("2030-01-15", order.get("DeliveryDate").getAsString());
        assertEquals("418.00", order.get("GrandTotal").getAsString());
        assertEquals("https", order.get("Scheme").getAsString());
        JsonObject line = order.getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals("Basmati Rice", line.get("ProductName").getAsString());
        assertEquals("2", line.get("Qty").getAsString());

        Activity again = Robolectric.buildActivity(PlaceOrder.class).setup().get();
        ((EditText) again.findViewById(R.id.mobile)).setText("9123456789");
        waitFor(() -> "Asha".equals(text(again.getWindow().getDecorView(), R.id.name)));
        assertEquals("5 Lake View", text(again.getWindow().getDecorView(), R.id.address));
    }

    @Test
    public void upiPaymentPlacesTheOrderOnlyOnSuccess() throws Exception {
        openPlaceOrder();
        fillCustomer("600002");
        ((RadioButton) page.findViewById(R.id.gpay)).setChecked(true);
        page.findViewById(R.id.placeorder).performClick();
        Intent gpay = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.apps.nbu.paisa.user", gpay.getPackage());
        assertEquals("418.00", gpay.getData().getQueryParameter("am"));
        shadowOf(page).receiveResult(gpay, Activity.RESULT_OK, new Intent().putExtra("Status", "FAILURE"));
        assertEquals("Payment Failed", ShadowToast.getTextOfLatestToast());

        ((RadioButton) page.findViewById(R.id.phonepe)).setChecked(true);
        page.findViewById(R.id.placeorder).performClick();
        Intent phonepe = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.phonepe.app", phonepe.getPackage());
        assertTrue(StoreServer.orders.isEmpty());
        shadowOf(page).receiveResult(phonepe, Activity.RESULT_OK, new Intent().putExtra("Status", "Success"));
        waitFor(() -> "Order Placed Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, StoreServer.orders.size());
    }

    @Test
    public void anEmptyPincodeListRefusesEveryPincode() throws Exception {
        StoreServer.data.add("pincodes", new JsonArray());
        openPlaceOrder();
        fillCustomer("600001");
        ((RadioButton) page.findViewById(R.id.cod)).setChecked(true);
        placeAndExpect("Please check avaliable Pin Code!");
        assertTrue(StoreServer.orders.isEmpty());
    }

    @Test
    public void deliveryToAllPincodesNeedsNoPincode() throws Exception {
        JsonArray all = JsonParser.parseString("[{\"id\": \"1\", \"Pincode\": \"\", \"CityName\": \"All\"}]").getAsJsonArray();
        StoreServer.data.add("pincodes", all);
        openPlaceOrder();
        assertEquals(View.GONE, page.findViewById(R.id.pincodelay).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.showpincodes).getVisibility());
        fillCustomer(null);
        ((RadioButton) page.findViewById(R.id.cod)).setChecked(true);
        page.findViewById(R.id.placeorder).performClick();
        waitFor(() -> "Order Placed Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("All", StoreServer.orders.get(0).get("Pincode").getAsString());
    }
}
