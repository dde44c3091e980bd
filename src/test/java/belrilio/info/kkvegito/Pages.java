package belrilio.info.kkvegito;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import belrilio.info.kkvegito.Constants.AppSingleton;
import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.HomeScreenPages.HomePage;
import belrilio.info.kkvegito.ReportScreenPages.Myorders;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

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

    /** Opens the page that the activity started last, which must be of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> page) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }
}
