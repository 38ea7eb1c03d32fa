package app.sim.api;

import android.telephony.CellInfo;
import android.telephony.SignalStrength;

import java.util.List;

/**
 * Receives per-card cell lists, signal strengths and SIM presence changes.
 */
public interface SimCallback {

    void onCellInfoChanged(SimCard card, List<CellInfo> cellInfo, int cardIndex);

    void onSignalStrengthsChanged(SimCard card, SignalStrength strength, int cardIndex);

    /**
     * Both slots are reported in one call, so each call carries the full presence state of the two
     * slots.
     */
    void onSimStateChanged(boolean isSim1Exist, boolean isSim2Exist);
}
