/*
 * Gives the MCC or MNC of one cell by checking which of four CellInfo kinds it is (LTE, NR, WCDMA,
 * GSM) and reading the matching string from that cell's identity. Both public methods go through
 * one private lookup, where a boolean picks MCC or MNC.
 */
package lib.sim.tools;

import android.content.Context;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;

/**
 * MCC and MNC of a cell from its identity; "" for a cell type without them or an unknown value.
 */
public class CellOperatorUtil {

    public static String getMcc(Context context, CellInfo cellInfo) {
        return getCode(cellInfo, true);
    }

    public static String getMnc(Context context, CellInfo cellInfo) {
        return getCode(cellInfo, false);
    }

    private static String getCode(CellInfo cellInfo, boolean mcc) {
        String code = null;
        if (cellInfo instanceof CellInfoLte) {
            CellIdentityLte id = ((CellInfoLte) cellInfo).getCellIdentity();
            code = mcc ? id.getMccString() : id.getMncString();
        } else if (cellInfo instanceof CellInfoNr) {
            // CellInfoNr declares its identity as the general CellIdentity type, so it is cast to
            // CellIdentityNr to reach the MCC and MNC strings.
            CellIdentityNr id = (CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity();
            code = mcc ? id.getMccString() : id.getMncString();
        } else if (cellInfo instanceof CellInfoWcdma) {
            CellIdentityWcdma id = ((CellInfoWcdma) cellInfo).getCellIdentity();
            code = mcc ? id.getMccString() : id.getMncString();
        } else if (cellInfo instanceof CellInfoGsm) {
            CellIdentityGsm id = ((CellInfoGsm) cellInfo).getCellIdentity();
            code = mcc ? id.getMccString() : id.getMncString();
        }
        // A null from the identity and an unmatched cell type both become "", so callers never get
        // null.
        return code == null ? "" : code;
    }
}
