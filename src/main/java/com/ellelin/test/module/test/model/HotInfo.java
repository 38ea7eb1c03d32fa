/*
 * Process-wide holder for a list of ServerModel entries and for Handler references that screens
 * register and fetch through getter and setter pairs. getInstance creates the single instance on
 * first call and seeds the list with three entries through initData. Lookups read that list by
 * index or by id, and getCenterLatLng derives a map point from its first entry. A search model
 * stored through setmSearchModel also raises the search flag, which stays raised until
 * setbShowSearch(false) is called.
 */
package com.ellelin.test.module.test.model;

import android.os.Handler;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.ellelin.test.util.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class HotInfo {
    /**
     * Set only inside getInstance, and stays null until the first call.
     */
    static HotInfo instance;
    public final static String TAG = "HotInfo";
    /**
     * Starts with capacity 10; initData adds three entries, and setServerAry can swap in another
     * list entirely.
     */
    private List<ServerModel> serverAry = new ArrayList<>(10);

    private int mApType;

    private boolean bShowSearch;

    private Handler mParamHandle;

    private Handler mMapHandle;
    private Handler mTestHandle;
    private Handler mCheckHandle;
    private Handler mListHandle;
    private Handler mMainHandle;
    private Handler mMeHandle;

    public Handler getmMapHandle() {
        return mMapHandle;
    }

    public void setmMapHandle(Handler mMapHandle) {
        this.mMapHandle = mMapHandle;
    }

    public Handler getmCheckHandle() {
        return mCheckHandle;
    }

    public void setmCheckHandle(Handler mCheckHandle) {
        this.mCheckHandle = mCheckHandle;
    }

    /**
     * Synchronized, so two threads making the first call at once cannot both see null and build
     * two instances with separate lists.
     */
    public static synchronized HotInfo getInstance() {
        if (instance == null){
            instance = new HotInfo();
            // Seeding runs inside the lock, so no caller gets the instance before its list is
            // filled.
            instance.initData();
        }
        return instance;
    }

    private void initData(){
        mApType = 0;
        ServerModel serverModel = new ServerModel();
        serverModel.setCity("广州");
        serverModel.setNetworkOperato("中国移动");
        serverModel.setDistance(5.5f);
        serverModel.setCollect(false);
        serverAry.add(serverModel);

        serverModel = new ServerModel();
        serverModel.setCity("深圳");
        serverModel.setNetworkOperato("中国移动");
        serverModel.setDistance(3.5f);
        serverModel.setCollect(true);

        serverAry.add(serverModel);

        serverModel = new ServerModel();
        serverModel.setCity("深圳");
        serverModel.setNetworkOperato("中国电信");
        serverModel.setDistance(2.5f);
        serverModel.setCollect(true);

        serverAry.add(serverModel);
    }

    public LatLng getCenterLatLng(){
        if (serverAry.size() <= 0){
            // Fallback point used only when the list is empty; once any entry exists, the first
            // entry's coordinates are used instead.
            return MapUtils.toLatLng(39.811961355067666, 116.49576267205397);
        }
        ServerModel serverModel = serverAry.get(0);
        return MapUtils.toLatLng(serverModel.getLatitude(), serverModel.getLongitude());
    }

    public ServerModel getModelIndex(int index){
        // Returns null for any index at or past the end; with the three seeded entries, index 3
        // gives null.
        if (serverAry.size() <= index){
            return null;
        }else{
            return serverAry.get(index);
        }
    }

    //根据ID，返回找到的服务器
    public ServerModel getModelWithId(int id){
        // A linear scan that returns the first entry whose id matches, so when ids are duplicated
        // the later entries are never reached.
        for (int i = 0; i < serverAry.size(); i++) {
            ServerModel serverModel = serverAry.get(i);
            if (serverModel.getId() == id){
                return serverModel;
            }
        }
        // A miss is logged under TAG and returned as null, so callers must check the result.
        Log.e(TAG, "Not Found Id: " + id);
        return null;
    }

    private ServerModel mSearchModel;

    public ServerModel getmSearchModel() {
        return mSearchModel;
    }

    public void setmSearchModel(ServerModel mSearchModel) {
        // The flag is raised even when the model passed in is null.
        setbShowSearch(true);
        this.mSearchModel = mSearchModel;
    }

    public boolean isbShowSearch() {
        return bShowSearch;
    }

    public void setbShowSearch(boolean bShowSearch) {
        this.bShowSearch = bShowSearch;
    }

    public String mStrData;

    public Handler getmTestHandle() {
        return mTestHandle;
    }

    public void setmTestHandle(Handler mTestHandle) {
        this.mTestHandle = mTestHandle;
    }

    public Handler getmListHandle() {
        return mListHandle;
    }

    public void setmListHandle(Handler mListHandle) {
        this.mListHandle = mListHandle;
    }

    public Handler getmParamHandle() {
        return mParamHandle;
    }

    public void setmParamHandle(Handler mParamHandle) {
        this.mParamHandle = mParamHandle;
    }

    public Handler getmMainHandle() {
        return mMainHandle;
    }

    public void setmMainHandle(Handler mMainHandle) {
        this.mMainHandle = mMainHandle;
    }

    public Handler getmMeHandle() {
        return mMeHandle;
    }

    public void setmMeHandle(Handler mMeHandle) {
        this.mMeHandle = mMeHandle;
    }

    public List<ServerModel> getServerAry() {
        // Returns the live list, so changes the caller makes show up in every other lookup here.
        return serverAry;
    }

    public void setServerAry(List<ServerModel> serverAry) {
        this.serverAry = serverAry;
    }

    public int getmApType() {
        return mApType;
    }

    public void setmApType(int mApType) {
        this.mApType = mApType;
    }

    private void HotInfo() {}
}
