/*
 * Checks the discount page opened from its home card. Discounted products are listed, can be added
 * to the cart and carried on to checkout. With no discounted product, the message replaces the
 * list.
 */
package belrilio.info.kkvegito;

import static belrilio.info.kkvegito.Pages.row;
import static belrilio.info.kkvegito.Pages.text;
import static belrilio.info.kkvegito.Pages.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import belrilio.info.kkvegito.ConfirmItemPages.ConfirmItem;
import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.DiscountPages.Discount;
import belrilio.info.kkvegito.HomeScreenPages.HomePage;

import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class DiscountTest {

    @Before
    public void setUp() throws Exception {
        Pages.reset();
    }

    private Discount open() throws Exception {
        HomePage home = Pages.launch();
        home.findViewById(R.id.discountamount).performClick();
        return Pages.follow(home, Discount.class);
    }

    @Test
    public void discountedProductsGoIntoTheCart() throws Exception {
        Discount page = open();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.productsrecycle);
        // The list fills asynchronously from the server, so the test waits for exactly one row
        // before reading it.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Basmati Rice", text(row(list, 0), R.id.productname));
        assertEquals("Rs.180.00", text(row(list, 0), R.id.discountrate));

        Pages.addToCart(list, 0, "1");
        waitFor(() -> "Total: 180.00".equals(text(list.getChildAt(0), R.id.total)));
        assertEquals("1", Discount.textCartItemCount.getText().toString());
        // Adding with an empty quantity leaves the line at its earlier quantity, stored as "1.0".
        Pages.addToCart(list, 0, "");
        assertEquals("1.0", Const.cartplaceorderlist.get(0).getQuantity());

        page.findViewById(R.id.proceed).performClick();
        Pages.follow(page, ConfirmItem.class);
        // The cart records the page it came from as "Discount".
        assertEquals("Discount", Const.getpage(page));
    }

    @Test
    public void noDiscountedProductShowsTheMessage() throws Exception {
        // Editing the served data before the page opens sets each product's discount to 0, so the
        // page gets none to list.
        for (JsonElement product : StoreServer.data.getAsJsonArray("products")) {
            product.getAsJsonObject().addProperty("Discountpercentage", "0");
        }
        Discount page = open();
        waitFor(() -> Discount.discountmsg.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.productsrecycle).getVisibility());
    }
}
