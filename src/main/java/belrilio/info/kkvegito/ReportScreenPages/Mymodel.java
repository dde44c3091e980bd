/*
 * Holds one product line of a past order as strings, exactly as received, with no parsing or
 * checks. The order's date, number, tax, shipping and grand total repeat on each line of the same
 * order, which lets OrderAdaptor take them from any matching line.
 */
package belrilio.info.kkvegito.ReportScreenPages;

/**
 * One line of a past order, with the order's date, number and totals.
 */
public class Mymodel {
    String OrderDate, OrderID, OrderNO, productid, ProductName, UOM, Rate, qty, subtotal, TotalTaxAmount, Shippingcost, GrandTotal, AllowCancel, ProductDetails;

    /**
     * Fourteen strings are assigned by position, so swapping two arguments at a call site still
     * compiles and silently puts a value in the wrong field.
     */
    public Mymodel(String orderDate, String orderID, String orderNO, String productid, String productName, String UOM, String rate, String qty, String subtotal, String totalTaxAmount, String shippingcost, String grandTotal, String allowCancel, String productDetails) {
        OrderDate = orderDate;
        OrderID = orderID;
        OrderNO = orderNO;
        this.productid = productid;
        ProductName = productName;
        this.UOM = UOM;
        Rate = rate;
        this.qty = qty;
        this.subtotal = subtotal;
        TotalTaxAmount = totalTaxAmount;
        Shippingcost = shippingcost;
        GrandTotal = grandTotal;
        AllowCancel = allowCancel;
        ProductDetails = productDetails;
    }

    public String getOrderdate() {
        return OrderDate;
    }

    public String getOrderno() {
        return OrderNO;
    }

    public String getProductname() {
        return ProductName;
    }

    public String getUom() {
        return UOM;
    }

    public String getRate() {
        return Rate;
    }

    public String getQty() {
        return qty;
    }

    public String getTotaltaxamount() {
        return TotalTaxAmount;
    }

    public String getShippingcost() {
        return Shippingcost;
    }

    public String getGrandtotal() {
        return GrandTotal;
    }
}
