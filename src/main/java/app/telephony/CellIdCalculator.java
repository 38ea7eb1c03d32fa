package app.telephony;

/**
 * Cell identities stored in the parameter maps: the LTE ECI (28-bit E-UTRAN cell identity: eNB id
 * and local cell id) and the NR NCI are the identities the modem reports; a channel number is kept
 * when it is a valid NR-ARFCN (0..3279165), otherwise it is unknown (Integer.MAX_VALUE).
 */
public class CellIdCalculator {

    public int lteCellId(int earfcn, int pci, int ci) {
        return ci;
    }

    public int fromNrarfcn(int nrarfcn) {
        // Outside 0..3279165, negatives included, the channel is unknown: 3279166 gives
        // Integer.MAX_VALUE.
        if (nrarfcn < 0 || nrarfcn > 3279165) {
            return Integer.MAX_VALUE;
        }
        return nrarfcn;
    }

    public long nrCellId(int nrarfcn, int pci, long nci) {
        return nci;
    }
}
