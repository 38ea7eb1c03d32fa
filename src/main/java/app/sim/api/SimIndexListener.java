package app.sim.api;

/**
 * Told when the active data slot changes.
 */
public interface SimIndexListener {

    /**
     * Only the new slot is passed, not the previous one.
     */
    void onSimIdxChanged(int simIdx);
}
