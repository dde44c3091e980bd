/*
 * Builds HomePage directly and checks where each card leads by reading the intent it starts. Four
 * cards open pages, checked by class name, the empty cart gives a toast and no intent, and the
 * rate and vendor cards start view intents with fixed data addresses.
 */
package belrilio.info.kkvegito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import belrilio.info.kkvegito.AboutUs.About;
import belrilio.info.kkvegito.DiscountPages.Discount;
import belrilio.info.kkvegito.HomeScreenPages.HomePage;
import belrilio.info.kkvegito.ProductScreenPages.Products;
import belrilio.info.kkvegito.ReportScreenPages.Myorders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    HomePage home;

    @Before
    public void setUp() throws Exception {
        Pages.reset();
        // setup drives the activity through create, start and resume, so views and listeners exist
        // before any click.
        home = Robolectric.buildActivity(HomePage.class).setup().get();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's record, so each click sees only
     * what it started, or null if nothing.
     */
    private Intent click(int card) {
        home.findViewById(card).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachCardOpensItsPage() {
        assertEquals(Products.class.getName(), click(R.id.foodorder).getComponent().getClassName());
        assertEquals(Discount.class.getName(), click(R.id.discountamount).getComponent().getClassName());
        assertEquals(Myorders.class.getName(), click(R.id.report).getComponent().getClassName());
        assertEquals(About.class.getName(), click(R.id.aboutus).getComponent().getClassName());

        // After reset the cart is empty, so this card starts nothing and shows the toast instead.
        assertNull(click(R.id.cart));
        assertEquals("Please add items...", ShadowToast.getTextOfLatestToast());

        Intent rate = click(R.id.rateus);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=belrilio.info.kkvegito", rate.getDataString());
        Intent vendor = click(R.id.bigdiz);
        assertEquals(Intent.ACTION_VIEW, vendor.getAction());
        assertEquals("http://vendorsite.example", vendor.getDataString());
    }
}
