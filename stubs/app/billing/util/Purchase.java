/*
 * Stand-in for the Play in-app billing helper, which no registry here serves. It answers unpaid:
 * setup succeeds, the inventory owns nothing and a purchase fails.
 */
package app.billing.util;

public class Purchase {
    private final String sku;
    private final String developerPayload;

    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
