/*
 * Declares the one call that starts loading a company's shipping data.
 */
package belrilio.info.kkvegito.ConfirmItemPages;

public interface ShippingPresenter {
    void getshippinglist(String companyid);
}
