/*
 * Exercises the cart page against the served products: totals, tax, the shipping slab, editing and
 * removing lines, the minimum order amount and decimals under a comma locale. Each test starts
 * from reset state on the products list, and the cart's views are read through ConfirmItem's
 * static fields.
 */
package belrilio.info.kkvegito;

import static belrilio.info.kkvegito.Pages.row;
import static belrilio.info.kkvegito.Pages.text;
import static belrilio.info.kkvegito.Pages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import belrilio.info.kkvegito.ConfirmItemPages.ConfirmItem;
import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.PlaceOrderPages.PlaceOrder;
import belrilio.info.kkvegito.ProductScreenPages.Products;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartTest {
    Products products;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Pages.reset();
        products = Pages.openProducts();
        list = (RecyclerView) products.findViewById(R.id.productsrecycle);
    }

    /**
     * Returns the part of a label after its first colon, trimmed, so a label ending ": 481.00"
     * gives "481.00"; shipping is read directly because its view holds only the number.
     */
    private static String amount(int id) {
        String label = text(ConfirmItem.orderlay, id);
        return label.substring(label.indexOf(':') + 1).trim();
    }

    @Test
    public void totalsShippingSlabAndEdit() throws Exception {
        Pages.addToCart(list, 0, "2");
        Pages.addToCart(list, 1, "1");
        ConfirmItem cart = Pages.openCart(products);
        RecyclerView rows = ConfirmItem.confirmproductsrecycler;
        assertEquals(2, rows.getAdapter().getItemCount());
        // Two of product 0 make 360.00, so it costs 180.00, and 420.00 leaves 60.00 for one of
        // product 1. Tax 21.00 is 5% of 420.00, and 420.00 + 21.00 + 40.00 = 481.00.
        assertEquals("Total: 360.00", text(row(rows, 0), R.id.total));
        assertEquals("420.00", amount(R.id.totalamount));
        assertEquals("21.00", amount(R.id.taxamount));
        assertEquals("40.00", ConfirmItem.shippingcost.getText().toString());
        assertEquals("481.00", amount(R.id.grandtotal));

        row(rows, 0).findViewById(R.id.edit).performClick();
        Dialog edit = Pages.dialogWith(R.id.dellabel);
        ((EditText) row((RecyclerView) edit.findViewById(R.id.productdetails), 0).findViewById(R.id.quantity)).setText("3");
        edit.findViewById(R.id.cnfrm).performClick();
        // Row 0 at 3 gives 540.00 + 60.00 = 600.00 and tax 30.00; shipping falls to 0.00, so
        // 600.00 sits in a free slab while 420.00 paid 40.00.
        assertEquals("600.00", amount(R.id.totalamount));
        assertEquals("30.00", amount(R.id.taxamount));
        assertEquals("0.00", ConfirmItem.shippingcost.getText().toString());
        assertEquals("630.00", amount(R.id.grandtotal));

        // Place order moves on to PlaceOrder, and back from the cart returns to Products.
        ConfirmItem.placeorder.performClick();
        Pages.follow(cart, PlaceOrder.class);
        cart.onBackPressed();
        Pages.follow(cart, Products.class);
    }

    @Test
    public void aRowTakenOverByAnUndiscountedProductLosesTheStrikeThrough() throws Exception {
        Pages.addToCart(list, 0, "1");
        Pages.addToCart(list, 1, "1");
        Pages.openCart(products);
        RecyclerView rows = ConfirmItem.confirmproductsrecycler;
        row(rows, 0).findViewById(R.id.edit).performClick();
        Dialog edit = Pages.dialogWith(R.id.dellabel);
        ((EditText) row((RecyclerView) edit.findViewById(R.id.productdetails), 0).findViewById(R.id.quantity)).setText("0");
        edit.findViewById(R.id.cnfrm).performClick();
        View flour = row(rows, 0);
        assertEquals("Wheat Flour", text(flour, R.id.productname));
        assertEquals(0, ((TextView) flour.findViewById(R.id.productprice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(View.GONE, flour.findViewById(R.id.discountrate).getVisibility());
    }

    @Test
    public void commaDecimalLocaleStillReachesPlaceOrder() throws Exception {
        Locale locale = Locale.getDefault();
        // A comma-decimal locale must not change the saved grand total, still 360.00 + 18.00 +
        // 40.00 = 418.00 with a dot; the old locale is restored in finally so later tests are
        // unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            Pages.addToCart(list, 0, "2");
            ConfirmItem cart = Pages.openCart(products);
            ConfirmItem.placeorder.performClick();
            Pages.follow(cart, PlaceOrder.class);
            assertEquals("418.00", Const.getgtotal(cart));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void deletingAUnitRowKeepsTheTaxRate() throws Exception {
        Pages.addToCart(list, 1, "1", "1");
        ConfirmItem cart = Pages.openCart(products);
        row(ConfirmItem.confirmproductsrecycler, 0).findViewById(R.id.edit).performClick();
        Dialog edit = Pages.dialogWith(R.id.dellabel);
        // Deleting a row in the edit dialog starts the cart page again; the remaining 200.00 still
        // takes 10.00, the same 5%.
        row((RecyclerView) edit.findViewById(R.id.productdetails), 0).findViewById(R.id.delete).performClick();
        Pages.follow(cart, ConfirmItem.class);
        assertEquals("200.00", amount(R.id.totalamount));
        assertEquals("10.00", amount(R.id.taxamount));
    }

    @Test
    public void belowTheMinimumAmountStays() throws Exception {
        // Half of product 1 gives 30.00 + 1.50 tax + 40.00 shipping = 71.50, under the minimum of
        // 100, so placing the order only shows the toast.
        Pages.addToCart(list, 1, "0.5");
        ConfirmItem cart = Pages.openCart(products);
        assertEquals("71.50", amount(R.id.grandtotal));
        ConfirmItem.placeorder.performClick();
        assertEquals("Minimum Amount should be \u20B9100.0", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }
}
