/*
 * Stand-in for the Play in-app billing helper, which no registry here serves. It answers unpaid:
 * setup succeeds, the inventory owns nothing and a purchase fails.
 */
package app.billing.util;

/** The items the user owns: none, from this stand-in. */
public class Inventory {
    public Purchase getPurchase(String sku) {
        return null;
    }

    public boolean hasPurchase(String sku) {
        return false;
    }
}
