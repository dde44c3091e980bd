/*
 * Contract for loading a company's home categories and products, or one category's products.
 */
package belrilio.info.kkvegito.ProductScreenPages;

import android.content.Context;

public interface ProductPresenter {
    public void gethome(Context context,String companyid);
    public void getproductlist(String s,Context context,String companyid);
 }
