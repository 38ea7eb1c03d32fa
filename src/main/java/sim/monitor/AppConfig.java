package sim.monitor;

/**
 * Debug switch of the cell monitor and NetUtil.
 */
public class AppConfig {

    public static boolean DEBUG = false;
}
