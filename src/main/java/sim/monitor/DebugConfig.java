package sim.monitor;

/**
 * Debug switch of the cell monitor and NetUtil.
 */
public class DebugConfig {

    /**
     * Off by default; code that checks it sees a change from its next check on.
     */
    public static boolean DEBUG = false;
}
