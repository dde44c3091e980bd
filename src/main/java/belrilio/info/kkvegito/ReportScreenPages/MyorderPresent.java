/*
 * Contract for requesting a customer's order history by company ID and mobile number.
 */
package belrilio.info.kkvegito.ReportScreenPages;

public interface MyorderPresent {
    void list(String companyid,String mob);
}
