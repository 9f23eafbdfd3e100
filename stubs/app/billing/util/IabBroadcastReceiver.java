/*
 * Stand-in for the Play in-app billing helper, which no registry here serves. It answers unpaid:
 * setup succeeds, the inventory owns nothing and a purchase fails.
 */
package app.billing.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Passes the store's purchases-updated broadcast on to its listener. */
public class IabBroadcastReceiver extends BroadcastReceiver {
    public interface IabBroadcastListener {
        void onPurchasesUpdated();
    }

    private final IabBroadcastListener listener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) listener.onPurchasesUpdated();
    }
}
