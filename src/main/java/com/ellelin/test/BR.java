package com.ellelin.test;

/**
 * Ids of the data-binding layouts' variables, as the binding classes pass them to
 * notifyPropertyChanged. Names share an id where no binding has both.
 */
public class BR {
    public static final int mapInfo = 1;
    /**
     * Four names share 3, so setVariable with any of them reaches the same variable in a binding.
     */
    public static final int mapVm = 3;
    public static final int paramVm = 3;
    public static final int testVm = 3;
    public static final int vm = 3;
    public static final int fieldOneText = 5;
    public static final int fieldTwoText = 6;
}
