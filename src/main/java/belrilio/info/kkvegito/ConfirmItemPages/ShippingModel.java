package belrilio.info.kkvegito.ConfirmItemPages;

/**
 * One shipping slab: a grand total from From to To costs Cost to ship.
 */
public class ShippingModel {
    /**
     * Kept as the server's strings; nothing here parses them or checks that From is below To.
     */
    String id, From, To, Cost;

    public ShippingModel(String id, String from, String to, String cost) {
        this.id = id;
        From = from;
        To = to;
        Cost = cost;
    }

    public String getFrom() {
        return From;
    }

    public String getTo() {
        return To;
    }

    public String getCost() {
        return Cost;
    }
}
