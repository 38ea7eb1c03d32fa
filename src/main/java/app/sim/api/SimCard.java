package app.sim.api;

/**
 * A SIM slot. SIM_CARD is the single card whose slot is not known; its index is -1.
 */
public enum SimCard {
    SIM_CARD(-1),
    /**
     * Indexes follow SimUtil's slots: 0 is SIM 1 and 1 is SIM 2, while -1 is no slot.
     */
    SIM_CARD_1(0),
    SIM_CARD_2(1);

    private final int index;

    SimCard(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    // Same as getIndex; the SimDataReceive side calls it by this name.
    public int getSlotIndex() {
        return index;
    }
}
