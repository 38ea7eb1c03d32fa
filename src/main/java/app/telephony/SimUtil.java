package app.telephony;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * Per-slot SIM questions (slot 0 = SIM 1, slot 1 = SIM 2) answered through SubscriptionManager:
 * the subscription in a slot, its carrier name and operator codes, and the slots of the default
 * and the data subscription. Subclasses map a subscription id to its slot.
 */
public abstract class SimUtil {

    // Slot of a subscription id, or a negative value when it has none.
    protected abstract int getSlotIndex(Context context, int subId);

    /**
     * Slot of the mobile-data subscription; 0 when none is set.
     */
    public int getSimIdx(Context context) {
        // A negative slot, from no default data subscription or a failed lookup, becomes 0, so
        // callers cannot tell it from SIM 1.
        int slot = getSlotIndex(context, SubscriptionManager.getDefaultDataSubscriptionId());
        return slot < 0 ? 0 : slot;
    }

    /**
     * Slot of the default subscription; 0 when none is set.
     */
    public int getDefaultSimIndex(Context context) {
        // Same fallback as getSimIdx: no default subscription reads as slot 0.
        int slot = getSlotIndex(context, SubscriptionManager.getDefaultSubscriptionId());
        return slot < 0 ? 0 : slot;
    }

    /**
     * Subscription id of the card in the slot; -1 when the slot is empty or phone state may not be
     * read.
     */
    public int getSubscriptionId(Context context, int simIdx) {
        SubscriptionInfo info = getSubscriptionInfo(context, simIdx);
        // Null covers both an empty slot and a missing permission, and both give the same -1.
        return info == null ? -1 : info.getSubscriptionId();
    }

    /**
     * The carrier name the system shows for the slot ("CMCC", or "无服务" without service); "" for
     * an empty slot.
     */
    public String getOperatorName(Context context, int simIdx) {
        SubscriptionInfo info = getSubscriptionInfo(context, simIdx);
        // A present subscription may still have no carrier name; both cases give "", never null.
        if (info == null || info.getCarrierName() == null) {
            return "";
        }
        return info.getCarrierName().toString();
    }

    /**
     * MCC+MNC of the network the slot's card is registered on, e.g. "46000"; "" for an empty slot.
     */
    public String getNetworkOperator(Context context, int simIdx) {
        TelephonyManager tm = getTelephonyManager(context, simIdx);
        return tm == null ? "" : tm.getNetworkOperator();
    }

    /**
     * MCC+MNC of the slot's card itself; "" for an empty slot.
     */
    public String getSimOperator(Context context, int simIdx) {
        TelephonyManager tm = getTelephonyManager(context, simIdx);
        return tm == null ? "" : tm.getSimOperator();
    }

    private SubscriptionInfo getSubscriptionInfo(Context context, int simIdx) {
        try {
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            // Without phone-state permission this throws SecurityException, which is caught and
            // treated as an empty slot.
            return sm.getActiveSubscriptionInfoForSimSlotIndex(simIdx);
        } catch (SecurityException e) {
            return null;
        }
    }

    private TelephonyManager getTelephonyManager(Context context, int simIdx) {
        int subId = getSubscriptionId(context, simIdx);
        // Keeps the -1 of an empty slot from reaching createForSubscriptionId.
        if (subId < 0) {
            return null;
        }
        // The manager is bound to this subscription, so operator queries answer for this slot and
        // not for the default one.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).createForSubscriptionId(subId);
    }
}
