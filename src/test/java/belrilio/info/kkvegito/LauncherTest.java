/*
 * Runs the launcher against the served company record. A known company is saved and HomePage
 * opens. An unknown one is refused, stays on the launcher and saves nothing.
 */
package belrilio.info.kkvegito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.HomeScreenPages.HomePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() throws Exception {
        Pages.reset();
    }

    @Test
    public void startStoresTheCompanyAndOpensHome() throws Exception {
        HomePage home = Pages.launch();
        assertEquals("1", Const.getcompanyid(home));
        // The image style is kept as the raw letter the server sends.
        assertEquals("S", Const.getimagedisplaystyle(home));
        assertEquals("Green Basket Store", Const.getcompanyname(home));
        assertEquals("12 Market Road, Chennai", Const.getcompanyaddress(home));
    }

    @Test
    public void refusedCompanyStaysAndSaysSo() throws Exception {
        // Changing the served company id to "2" makes the lookup fail; waitFor is needed because
        // the response arrives after setup returns.
        StoreServer.data.getAsJsonObject("company").addProperty("CompanyId", "2");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Pages.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Company not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // The empty id shows that no field was written.
        assertEquals("", Const.getcompanyid(launcher));
    }
}
