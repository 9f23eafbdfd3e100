/*
 * Stand-in for the Play in-app billing helper, which no registry here serves. It answers unpaid:
 * setup succeeds, the inventory owns nothing and a purchase fails.
 */
package app.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {
    /** The store's "billing unavailable" response: a failure that is neither "canceled" nor "owned". */
    static final int BILLING_UNAVAILABLE = 3;

    public interface OnSetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public IabHelper(Context context, String base64PublicKey) {}

    public void startSetup(OnSetupFinishedListener listener) {
        // Setup reports success at once on the caller's thread, with no billing service bound.
        listener.onSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory());
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnPurchaseFinishedListener listener, String payload) throws IabAsyncInProgressException {
        // Every purchase fails at once with BILLING_UNAVAILABLE and no purchase; the real helper
        // shows the store's purchase screen.
        listener.onPurchaseFinished(new IabResult(BILLING_UNAVAILABLE, "Billing unavailable"), null);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        if (listener != null) listener.onConsumeFinished(purchase, new IabResult(BILLING_UNAVAILABLE, "Billing unavailable"));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {}
}
