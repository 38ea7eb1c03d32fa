/*
 * Adapts TelephonyCallback, which needs API S or later, to the signal-strength and cell-info
 * listener interfaces. It forwards each event unchanged to an abstract method ending in Ab, so a
 * subclass only implements those two methods.
 */
package com.selvatia.power;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.telephony.CellInfo;
import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.S)
public abstract class CellSignalCallback extends TelephonyCallback implements TelephonyCallback.SignalStrengthsListener, TelephonyCallback.CellInfoListener {

    @Override
    public void onCellInfoChanged(@NonNull List<CellInfo> cellInfo) {
        onCellInfoChangedAb(cellInfo);

    }

    @Override
    public void onSignalStrengthsChanged(@NonNull SignalStrength signalStrength) {
        onSignalStrengthsChangedAb(signalStrength);
    }

    /**
     * Runs on whichever executor the callback was registered with.
     */
    abstract public void onCellInfoChangedAb(@NonNull List<CellInfo> cellInfo);
    abstract public void onSignalStrengthsChangedAb(@NonNull SignalStrength signalStrength);
}
