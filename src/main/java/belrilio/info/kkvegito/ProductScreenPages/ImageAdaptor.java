/*
 * Gives a ViewPager one ImageView page per URL in images. Each page is inflated fresh in
 * instantiateItem and filled by Picasso, with the food placeholder shown while loading and on
 * failure. The page view itself is the key object, which is why isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package belrilio.info.kkvegito.ProductScreenPages;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import belrilio.info.kkvegito.R;

import com.squareup.picasso.Picasso;

/**
 * Pages through all images of one product.
 */
public class ImageAdaptor extends PagerAdapter {
    Context context;
    String[] images;

    public ImageAdaptor(Context context, String[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added by hand, so the view joins the container
        // exactly once.
        ImageView image = (ImageView) LayoutInflater.from(context).inflate(R.layout.imageslide, container, false);
        Picasso.with(context)
                .load(images[position])
                .placeholder(R.drawable.placeholderfood)
                .error(R.drawable.placeholderfood)
                .into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
