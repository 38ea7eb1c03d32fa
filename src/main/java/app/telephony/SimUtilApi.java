package app.telephony;

import android.content.Context;
import android.telephony.SubscriptionManager;

/**
 * SimUtil for API 29 and up, where SubscriptionManager maps a subscription id to its slot.
 */
public class SimUtilApi extends SimUtil {

    @Override
    protected int getSlotIndex(Context context, int subId) {
        // Negative for an id with no slot, which getSimIdx turns into 0.
        return SubscriptionManager.getSlotIndex(subId);
    }
}
