/* Stand-in for the app store's billing service (not rebuilt here): a purchase answers unpaid, unless a test has set it paid. */
package billing;

/** The store's purchase of a product, as the app asks for it. */
public final class StoreBilling {

    private static boolean paid = false;

    /** For tests only: whether the purchases that follow are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Buys the product; true when it is paid for. */
    public static boolean purchase(String productId) {
        return paid;
    }
}
