/*
 * Checks that the About page, opened from its home card, shows the company name, address, phone
 * and logo the launcher saved from the server.
 */
package belrilio.info.kkvegito;

import static belrilio.info.kkvegito.Pages.text;
import static belrilio.info.kkvegito.Pages.waitFor;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import belrilio.info.kkvegito.AboutUs.About;
import belrilio.info.kkvegito.HomeScreenPages.HomePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Before
    public void setUp() throws Exception {
        Pages.reset();
    }

    @Test
    public void showsTheStoredCompany() throws Exception {
        HomePage home = Pages.launch();
        // Going through the home card tests the real navigation instead of building About
        // directly.
        home.findViewById(R.id.aboutus).performClick();
        About page = Pages.follow(home, About.class);
        View root = page.getWindow().getDecorView();
        assertEquals("Green Basket Store", text(root, R.id.companyname));
        assertEquals("12 Market Road, Chennai", text(root, R.id.companyaddress));
        assertEquals("Phone: 9876543210", text(root, R.id.companymobile));
        // Picasso loads asynchronously, so the test polls with waitFor until the drawn bitmap is
        // the loaded logo rather than the placeholder shown first.
        ImageView logo = (ImageView) page.findViewById(R.id.logo);
        // the stand-in's images are 64 pixels wide, the placeholder 96
        waitFor(() -> ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 64);
    }
}
