package belrilio.info.kkvegito;

import static belrilio.info.kkvegito.Pages.row;
import static belrilio.info.kkvegito.Pages.text;
import static belrilio.info.kkvegito.Pages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import belrilio.info.kkvegito.ConfirmItemPages.ConfirmItem;
import belrilio.info.kkvegito.ConfirmItemPages.UomAdaptor;
import belrilio.info.kkvegito.Constants.Const;
import belrilio.info.kkvegito.DiscountPages.DiscountRateAdapter;
import belrilio.info.kkvegito.ProductScreenPages.ProductModel;
import belrilio.info.kkvegito.ProductScreenPages.Products;
import belrilio.info.kkvegito.ProductScreenPages.RateAdaptor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    Products page;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Pages.reset();
        page = Pages.openProducts();
        list = (RecyclerView) page.findViewById(R.id.productsrecycle);
    }

    @Test
    public void categoriesSearchAndImages() throws Exception {
        Spinner categories = (Spinner) page.findViewById(R.id.categoryspin);
        assertEquals(3, categories.getCount());
        assertEquals("Basmati Rice", text(row(list, 0), R.id.productname));
        assertEquals("Rs.180.00", text(row(list, 0), R.id.discountrate));

        row(list, 0).findViewById(R.id.image).performClick();
        ViewPager pager = (ViewPager) Pages.dialogWith(R.id.pager).findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());

        row(list, 2).performClick();
        assertEquals("Out of stock!", ShadowToast.getTextOfLatestToast());

        categories.setSelection(1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Tomato", text(row(list, 0), R.id.productname));
        row(list, 0).findViewById(R.id.image).performClick();
        assertEquals("No Image Found", ShadowToast.getTextOfLatestToast());

        categories.setSelection(2);
        waitFor(() -> "No products found in this category".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());

        categories.setSelection(0);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        page.findViewById(R.id.action_search).performClick();
        ViewGroup search = (ViewGroup) page.findViewById(R.id.search_view);
        assertEquals(View.VISIBLE, search.getVisibility());
        ((EditText) ((ViewGroup) search.getChildAt(0)).getChildAt(0)).setText("Rice");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Basmati Rice", text(row(list, 0), R.id.productname));

        ((ViewGroup) search.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(View.GONE, search.getVisibility());
        categories.setSelection(1);
        waitFor(() -> "Tomato".equals(text(list.getChildAt(0), R.id.productname)));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void unitsGoIntoTheCart() throws Exception {
        waitFor(() -> Products.textCartItemCount != null);
        ((View) Products.textCartItemCount.getParent()).performClick();
        assertEquals("Please add items...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        Pages.addToCart(list, 0, "2", "1");
        waitFor(() -> "Quantity: 3".equals(text(list.getChildAt(0), R.id.quantity)));
        assertEquals("Total: 1215.00", text(row(list, 0), R.id.total));
        assertEquals("1", Products.textCartItemCount.getText().toString());
        assertEquals(2, Const.cartplaceorderlist.size());
        assertTrue(Const.getcart(page).contains("Basmati Rice"));
        Pages.addToCart(list, 0, "");
        assertEquals("2.0", Const.cartplaceorderlist.get(0).getQuantity());

        page.findViewById(R.id.proceed).performClick();
        Pages.follow(page, ConfirmItem.class);
        assertEquals("Orders", Const.getpage(page));
    }

    @Test
    public void recycledUnitRowsWriteOnlyTheirOwnQuantity() {
        recycle(units -> new RateAdaptor(units, page));
        recycle(units -> new DiscountRateAdapter(units, page));
        recycle(units -> new UomAdaptor(page, units));
    }

    /** Binds one row view to the first of two units, then, recycled, to the second, and types into it. */
    private void recycle(Function<List<ProductModel>, RecyclerView.Adapter> adapterOf) {
        List<ProductModel> units = new ArrayList<>();
        for (String n : new String[]{"1", "2"}) {
            units.add(new ProductModel("101", "Basmati Rice", "200", "0", "0", n, "5", "N", "", n, n + " Kg", "Kg", "false", "", "0"));
        }
        RecyclerView.Adapter adapter = adapterOf.apply(units);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        ((EditText) holder.itemView.findViewById(R.id.quantity)).setText("4");
        assertEquals("1", units.get(0).getQuantity());
        assertEquals("4", units.get(1).getQuantity());
    }
}
