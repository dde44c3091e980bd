/*
 * Starts loading discount products for a company ID, reporting to a view.
 */
package belrilio.info.kkvegito.DiscountPages;

import android.content.Context;

public interface   DiscountPresenter {

    void gethome(final Context context, String companyid);

}
