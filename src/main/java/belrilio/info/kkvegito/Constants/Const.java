/*
 * Wraps one private SharedPreferences file named UserInfo in static string getters and setters,
 * and adds a font loader and two in-memory product lists. Every getter reads its key through
 * getsharedpreference and returns an empty string when the key was never written. Every setter and
 * clear method opens an editor and calls commit, which writes to disk before returning. The clear
 * methods store an empty string instead of removing the key, so the matching getter returns the
 * same result either way. The two static lists live only in process memory and are not written to
 * preferences by this class.
 */
package belrilio.info.kkvegito.Constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import belrilio.info.kkvegito.ProductScreenPages.ProductModel;

import java.util.ArrayList;
import java.util.List;

public class Const {
    /**
     * Host name kept as a shared constant; nothing in this class reads it.
     */
    public static final String IP = "store.example";

    /**
     * Builds a new Typeface from the bundled asset on every call, with no caching here, so callers
     * styling many views should keep the returned object.
     */
    public static Typeface gettypeface(Context ctx)
    { Typeface tf = Typeface.createFromAsset(ctx.getAssets(),
            "fonts/calibri.ttf");
        return tf;

    }

    /**
     * Every accessor below goes through this one file, so keys are shared across the whole app; a
     * getter and setter that spell a key differently would silently yield an empty string.
     */
    public static SharedPreferences getsharedpreference(Context ctx)
    {
        SharedPreferences shp = ctx.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        return shp;
    }

    /**
     * Stores the cart as an opaque string; Discount.getcartlist parses it back as a JSON array of
     * ProductModel, so the value written here must have that shape.
     */
    public static void putcart(Context ctx, String value)
    {
        SharedPreferences sharedPreferences = Const.getsharedpreference(ctx);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("Cart", value);

        // commit is synchronous, so the value is readable by the next getter call, even from an
        // activity started right after; its boolean result is ignored.
        editor.commit();
    }

    public static String getcart(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        // An empty default matters for the JSON reader: Gson parses "" to null, which
        // Discount.getcartlist then replaces with an empty list.
        String value = shp.getString("Cart", "");

        return value;
    }

    /**
     * Same pattern as the cart, under its own key, so the place-order data and the cart can be
     * cleared independently.
     */
    public static void putplaceorderlist(Context ctx, String value)
    {
        SharedPreferences sharedPreferences = Const.getsharedpreference(ctx);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("placeorder", value);

        editor.commit();
    }

    public static String getplaceorderlist(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("placeorder", "");

        return value;
    }


    /**
     * The grand total is kept as text, so callers must parse it before doing arithmetic.
     */
    public static void putgtotal(Context ctx, String value)
    {
        SharedPreferences sharedPreferences = Const.getsharedpreference(ctx);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("Gtotal", value);

        editor.commit();
    }
    public static String getgtotal(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("Gtotal", "");

        return value;
    }

    /**
     * Writes "" rather than removing the key; getcart returns "" in both cases, so readers see no
     * difference.
     */
    public static void clearcart(Context ctx)
    {
        SharedPreferences sharedPreferences = Const.getsharedpreference(ctx);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("Cart", "");

        editor.commit();
    }

    public static void clearplaceorder(Context ctx)
    {
        SharedPreferences sharedPreferences = Const.getsharedpreference(ctx);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("placeorder", "");

        editor.commit();
    }

    public static void putmobile(Context ctx, String value)
    {
        SharedPreferences sharedPreferences = Const.getsharedpreference(ctx);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("Mobile", value);

        editor.commit();
    }
    public static String getmobile(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("Mobile", "");

        return value;
    }

    /**
     * Discount stores "Discount" here just before opening ConfirmItem, recording which screen the
     * flow came from.
     */
    public static void putpage(Context ctx, String value)
    {
        SharedPreferences sharedPreferences = Const.getsharedpreference(ctx);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("PageName", value);

        editor.commit();
    }
    public static String getpage(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("PageName", "");

        return value;
    }
    /**
     * Resets the page name the same way clearcart resets the cart, by storing an empty string.
     */
    public static void clearpage(Context ctx)
    {
        SharedPreferences sharedPreferences = Const.getsharedpreference(ctx);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("PageName", "");

        editor.commit();
    }

    /**
     * Writes all sixteen company values in one editor and one commit, so they are saved together;
     * parameters map to keys by position, with mobilenumber, logo and address stored under
     * CompanyMobile, CompanyLogo and CompanyAddress.
     */
    public static void putcompanyid(Context ctx, String value,String imagstyle,String delivery_date,String SMS,String SendEmailOnOrder,String SMS_URL,String CompanyName,String CompanyAllowCancel,String CompanySMTPMailID,String CompanySMTPPassword,String CompanySMTPPort,String SmtpEnableSsl,String SmtpServer,String mobilenumber,String logo,String address)
    {
        SharedPreferences sharedPreferences = Const.getsharedpreference(ctx);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("CompanyId", value);
        editor.putString("ImageStyle", imagstyle);
        editor.putString("DeliveryDate", delivery_date);
        editor.putString("SMS", SMS);
        editor.putString("SendEmailOnOrder", SendEmailOnOrder);
        editor.putString("SMS_URL", SMS_URL);
        editor.putString("CompanyName", CompanyName);
        editor.putString("CompanyAllowCancel", CompanyAllowCancel);
        editor.putString("CompanySMTPMailID", CompanySMTPMailID);
        editor.putString("CompanySMTPPassword", CompanySMTPPassword);
        editor.putString("CompanySMTPPort", CompanySMTPPort);
        editor.putString("SmtpEnableSsl", SmtpEnableSsl);
        editor.putString("SmtpServer", SmtpServer);

        editor.putString("CompanyMobile", mobilenumber);
        editor.putString("CompanyLogo", logo);
        editor.putString("CompanyAddress", address);
        editor.commit();
    }
    /**
     * Discount reads this in getvalues and passes it to its presenter to load products for that
     * company.
     */
    public static String getcompanyid(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("CompanyId", "");

        return value;
    }

    /**
     * The getter name differs from its key; it reads ImageStyle as written by putcompanyid.
     */
    public static String getimagedisplaystyle(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("ImageStyle", "");

        return value;
    }
    public static String getshowdeliverydate(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("DeliveryDate", "");

        return value;
    }

    public static String getsms(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("SMS", "");

        return value;
    }

    public static String getsendemailonorder(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("SendEmailOnOrder", "");

        return value;
    }

    public static String getsmsurl(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("SMS_URL", "");

        return value;
    }

    public static String getcompanyname(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("CompanyName", "");

        return value;
    }

    public static String getallowcancel(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("CompanyAllowCancel", "");

        return value;
    }

    /**
     * The SMTP getters return raw strings, so the port and the SSL flag must be parsed by the
     * caller.
     */
    public static String smtpemailid(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("CompanySMTPMailID", "");

        return value;
    }
    public static String smtppass(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("CompanySMTPPassword", "");

        return value;
    }

    public static String smptport(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("CompanySMTPPort", "");

        return value;
    }
    public static String smtpssl(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("SmtpEnableSsl", "");

        return value;
    }

    public static String smtpserver(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("SmtpServer", "");

        return value;
    }


    public static String getcompanynumber(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("CompanyMobile", "");

        return value;
    }
    public static String getcompanylogo(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("CompanyLogo", "");

        return value;
    }
    public static String getcompanyaddress(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("CompanyAddress", "");

        return value;
    }

    /**
     * The pincode list is stored as one string under its own key, separate from the company
     * settings.
     */
    public static void putpincodelist(Context ctx, String value)
    {
        SharedPreferences sharedPreferences = Const.getsharedpreference(ctx);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("Pincodelist", value);

        editor.commit();
    }
    public static String getpincodelist(Context ctx)
    {
        SharedPreferences shp = Const.getsharedpreference(ctx);

        String value = shp.getString("Pincodelist", "");

        return value;
    }

    /**
     * Static lists shared across screens for the life of the process; Discount shows the size of
     * cartlist on its cart badge.
     */
    public static List<ProductModel> cartplaceorderlist = new ArrayList<>();
    public static List<ProductModel> cartlist = new ArrayList<>();
}
