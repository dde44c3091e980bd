package belrilio.info.kkvegito;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import belrilio.info.kkvegito.ConfirmItemPages.ConfirmItem;
import belrilio.info.kkvegito.Constants.AppSingleton;
import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.HomeScreenPages.HomePage;
import belrilio.info.kkvegito.ProductScreenPages.Products;
import belrilio.info.kkvegito.ReportScreenPages.Myorders;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import storeserver.StoreServer;

/** What the app's pages need in a test: static state cleared, replies waited for, pages followed. */
public final class Pages {

    /** Clears the app's static state, which outlives a test, and starts the store stand-in afresh. */
    public static void reset() throws Exception {
        StoreServer.start();
        Const.cartlist.clear();
        Const.cartplaceorderlist.clear();
        Myorders.mobilenumber = "";
        setStatic(AppSingleton.class, "mAppSingletonInstance");
        setStatic(Picasso.class, "singleton");
    }

    private static void setStatic(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals("condition met", true, condition.getAsBoolean());
    }

    /** Starts the app from its launcher, as a user does, and returns the home page it reaches. */
    public static HomePage launch() throws InterruptedException {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return follow(launcher, HomePage.class);
    }

    /** Starts the app and opens Order now, once the first category's three products are listed. */
    public static Products openProducts() throws InterruptedException {
        HomePage home = launch();
        home.findViewById(R.id.foodorder).performClick();
        Products products = follow(home, Products.class);
        RecyclerView list = (RecyclerView) products.findViewById(R.id.productsrecycle);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        return products;
    }

    /** Proceeds from Products to the cart, once the cart's shipping reply has come. */
    public static ConfirmItem openCart(Products products) throws InterruptedException {
        products.findViewById(R.id.proceed).performClick();
        ConfirmItem cart = follow(products, ConfirmItem.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return cart;
    }

    /** Opens the page that the activity started last, which must be of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> page) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    /** The item view at a position of a list, once the list has laid it out. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The dialog on top once it shows the given view. */
    public static Dialog dialogWith(int id) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a product, types a quantity for each of its units in the unit dialog and confirms. */
    public static void addToCart(RecyclerView products, int position, String... quantities) throws InterruptedException {
        row(products, position).performClick();
        Dialog units = dialogWith(R.id.cnfrm);
        RecyclerView unitlist = (RecyclerView) units.findViewById(R.id.productdetails);
        for (int i = 0; i < quantities.length; i++) {
            ((EditText) row(unitlist, i).findViewById(R.id.quantity)).setText(quantities[i]);
        }
        units.findViewById(R.id.cnfrm).performClick();
    }
}
