/*
 * Holds the state of one speed test as plain fields, and as LiveData the test screen binds to. The
 * constructor seeds the server address and setServer replaces it. showAddress stores a fix's
 * coordinates and shows its address. The second block gives existing LiveData objects the names
 * the binding layout uses.
 */
package com.ellelin.test.module.test;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.ellelin.test.base.BaseVm;
import com.ellelin.test.base.sqlite.TestResultBean;
import com.ellelin.test.module.a.b.AppConfig;
import com.ellelin.test.module.test.model.RealResultModel;

/**
 * View model of the data-binding test screen (TestBindingImpl): what SpeedTestRunner measures
 * and the screen shows. The binding's names are the runner's values under another name.
 */
public class TestVm extends BaseVm {

    @SuppressLint("StaticFieldLeak")
    public Context context;
    public TestResultBean resultBean;
    public RealResultModel realResult;
    public int networkType;
    public double latitude;
    public double longitude;
    public int operatorCode = -1;
    public boolean stopRequested;
    public boolean testing;
    public boolean pendingRealCheck;

    public MutableLiveData<Float> downSpeed = new MutableLiveData<>();
    public MutableLiveData<Float> upSpeed = new MutableLiveData<>();
    public MutableLiveData<Integer> testStage = new MutableLiveData<>();
    public MutableLiveData<Boolean> downFinished = new MutableLiveData<>();
    public MutableLiveData<Boolean> upFinished = new MutableLiveData<>();
    public MutableLiveData<Boolean> testFinished = new MutableLiveData<>();
    public MutableLiveData<Integer> uploadPercentage = new MutableLiveData<>();
    public MutableLiveData<String> netType = new MutableLiveData<>();
    public MutableLiveData<String> serverIp = new MutableLiveData<>();
    public MutableLiveData<String> operatorName = new MutableLiveData<>();

    //---------------------------- the binding's names ----------------------------
    public MutableLiveData<Float> firstSpeed = downSpeed;
    /**
     * Each alias is the same LiveData object as its source, so a value set under either name
     * reaches observers of both. The aliases come after their sources because field initializers
     * run in textual order, and an earlier alias would hold null.
     */
    public MutableLiveData<Float> secondSpeed = upSpeed;
    public MutableLiveData<Integer> chartMode = testStage;
    public MutableLiveData<Boolean> firstSpeedAverage = downFinished;
    public MutableLiveData<Boolean> secondSpeedAverage = upFinished;
    public MutableLiveData<Boolean> canStart = testFinished;
    public MutableLiveData<String> labelOne = operatorName;
    public MutableLiveData<String> labelTwo = netType;
    public MutableLiveData<String> firstInfo = new MutableLiveData<>();
    public MutableLiveData<String> secondInfo = serverIp;
    public MutableLiveData<String> thirdInfo = new MutableLiveData<>();

    public TestVm(LifecycleOwner lifecycleOwner, Context context) {
        super(lifecycleOwner);
        this.context = context;
        // Until message 17 arrives, the screen shows the configured server.
        serverIp.setValue(AppConfig.serverIp);
    }

    /** Message 17: the test server to use. */
    void setServer(Object server) {
        // String.valueOf turns a null server into the text "null".
        serverIp.setValue(String.valueOf(server));
    }

    /** Message 19: "lon::lat::address" of a location fix. */
    void showAddress(String location) {
        String[] fields = location.split("::");
        // Fewer than three fields changes nothing; split drops trailing empty fields, so "1::2::"
        // is rejected too.
        if (fields.length < 3) {
            return;
        }
        // Example: "116.39::39.90::addr" gives longitude 116.39 and latitude 39.90 and shows
        // "addr"; a non-numeric coordinate throws NumberFormatException.
        longitude = Double.parseDouble(fields[0]);
        latitude = Double.parseDouble(fields[1]);
        firstInfo.setValue(fields[2]);
    }
}
