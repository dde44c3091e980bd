package belrilio.info.kkvegito.Constants;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole app; every page adds its requests here with a tag.
 */
public class AppSingleton {
    private static AppSingleton mAppSingletonInstance;
    private RequestQueue mRequestQueue;

    private AppSingleton(Context context) {
        // The application context keeps the queue from holding on to whichever activity asked
        // first.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two first callers still share one queue; later context arguments are
     * ignored.
     */
    public static synchronized AppSingleton getInstance(Context context) {
        if (mAppSingletonInstance == null) {
            mAppSingletonInstance = new AppSingleton(context);
        }
        return mAppSingletonInstance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag lets the queue cancel one page's requests together.
        req.setTag(tag);
        mRequestQueue.add(req);
    }
}
