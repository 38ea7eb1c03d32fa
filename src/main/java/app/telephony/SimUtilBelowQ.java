/*
 * Finds a subscription's SIM slot through its active SubscriptionInfo. It returns -1 when the
 * subscription is not active or phone-state access is refused.
 */
package app.telephony;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

/**
 * SimUtil below API 29: the slot is read from the subscription's active SubscriptionInfo.
 */
public class SimUtilBelowQ extends SimUtil {

    @Override
    protected int getSlotIndex(Context context, int subId) {
        try {
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo info = sm.getActiveSubscriptionInfo(subId);
            // -1 keeps the base class's rule that a negative value means no slot, so getSimIdx and
            // getDefaultSimIndex fall back to slot 0.
            return info == null ? -1 : info.getSimSlotIndex();
        } catch (SecurityException e) {
            return -1;
        }
    }
}
