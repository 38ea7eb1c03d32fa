package app.sim.api;

/**
 * Shared state of the card monitors: the active data slot and whether two cards are in use.
 */
public interface SimParams {

    /**
     * The two-card flag can be read and written, but the slot is read-only here.
     */
    boolean getHasDoubleCard();

    int getSimIdx();

    void setHasDoubleCard(boolean hasDoubleCard);
}
