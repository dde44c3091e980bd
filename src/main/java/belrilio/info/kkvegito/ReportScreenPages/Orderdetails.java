/*
 * Carries the name, unit, quantity and rate of one product line as strings, from OrderAdaptor's
 * grouping to the MyorderAdaptor that lists them inside an order card.
 */
package belrilio.info.kkvegito.ReportScreenPages;

/**
 * One product line shown inside an order card.
 */
public class Orderdetails {
    String productname, uom, qty, rate;

    public Orderdetails(String productname, String uom, String qty, String rate) {
        this.productname = productname;
        this.uom = uom;
        this.qty = qty;
        this.rate = rate;
    }

    public String getProductname() {
        return productname;
    }

    public String getUom() {
        return uom;
    }

    public String getQty() {
        return qty;
    }

    public String getRate() {
        return rate;
    }
}
