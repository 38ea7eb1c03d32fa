package app.sim.signal;

/**
 * Normalises an SINR/RSSNR reading to whole dB. Some modems still report tenths of a dB (125 for
 * 12.5 dB); a value outside the dB range -23..40 is taken as tenths. Unavailable stays
 * Integer.MAX_VALUE.
 */
public class SignalConverter {

    public static int convert(int value) {
        if (value == Integer.MAX_VALUE) {
            return value;
        }
        if (value < -23 || value > 40) {
            // Integer division truncates toward zero: 125 gives 12 and -50 gives -5.
            return value / 10;
        }
        return value;
    }
}
