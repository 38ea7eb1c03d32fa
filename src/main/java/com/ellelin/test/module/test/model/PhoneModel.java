/*
 * Process-wide store of device details and of buffered LTE and NR measurement records. getInstance
 * builds the single instance lazily, filling the model, firmware and build strings from
 * android.os.Build and adding a random GUID. The add methods turn ParamLteModel and ParamNr5gModel
 * objects into positional JSON arrays and append them to four buffers. The matching get methods
 * return everything buffered so far and then empty the buffer, so each record comes back from only
 * one call. The buffer setters replace a buffer wholesale and ignore null.
 */
package com.ellelin.test.module.test.model;

import android.os.Build;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.UUID;

public class PhoneModel {
    String testimei = "";
    String testmodel = "";

    String phoneFirmware = "";//手机固件版本号

    String softwareVer = "";
    String testimsi = "";
    String testversion = "";
    String testnetworktype = "";
    String testip = "";//测试IP
    String TestSystem = "";   //测试系统 Android
    String CDNip = "";

    String ServerUpIP = "";

    /**
     * Made once per instance with UUID.randomUUID, so a new process gets a new value.
     */
    String GUID = "";   // 当前的GUID
    private String province = "";//省
    private String city = "";//市
    private String cityCode = "";//市编码

    private int nr5gRatio;
    private int networktype;
    private int phoneNetworkType;
    private double LONtest;
    private double LATtest;
    /**
     * Both start at -999999f, the same not-set marker the measurement models use.
     */
    private float rsrp;
    private float rsrpLte;

    /**
     * Each buffer is a JSONArray of records; each neighbor buffer holds one nested array per add
     * call rather than one record.
     */
    private JSONArray paramNr5gAry;
    private JSONArray paramNr5gNeighborAry;
    private JSONArray paramLteAry;
    private JSONArray paramLteNeighborAry;

    public static PhoneModel mInstance;

    public static PhoneModel getInstance(){
        // Created lazily behind a null check: the first caller builds the instance and later
        // callers get the same one.
        if (mInstance == null){
            mInstance = new PhoneModel();
            mInstance.testimei = "";
            // Model and firmware are read from android.os.Build at creation and change afterwards
            // only through their setters.
            mInstance.testmodel = Build.MODEL;
            mInstance.softwareVer = "1.0.0";
            mInstance.phoneFirmware = Build.VERSION.RELEASE;
            mInstance.testversion = Build.ID + "." + Build.BOOTLOADER;
            mInstance.TestSystem = "Android";
            mInstance.GUID = UUID.randomUUID().toString();
            mInstance.rsrp = -999999f;
            mInstance.rsrpLte = -999999f;
            mInstance.paramNr5gAry = new JSONArray();
            mInstance.paramLteAry = new JSONArray();
            mInstance.CDNip = "";
            mInstance.paramNr5gNeighborAry = new JSONArray();
            mInstance.paramLteNeighborAry = new JSONArray();
        }
        return mInstance;
    }

    public void addLteParam(ParamLteModel paramLteModel) {
        // The columns carry no names, so the order of these lines is the record format: 16
        // columns, with state and time first and CI last.
        JSONArray record = new JSONArray();
        record.add(paramLteModel.getState());
        record.add(paramLteModel.getTime());
        record.add(paramLteModel.getRSRP());
        record.add(paramLteModel.getSINR());
        record.add(paramLteModel.getRSRQ());
        record.add(paramLteModel.getRSSI());
        record.add(paramLteModel.getFREQDL());
        record.add(paramLteModel.getMCC());
        record.add(paramLteModel.getMNC());
        record.add(paramLteModel.getEARFCN());
        record.add(paramLteModel.getPCI());
        record.add(paramLteModel.getBAND());
        record.add(paramLteModel.getUUID());
        record.add(paramLteModel.getFREQUL());
        record.add(paramLteModel.getEARFCNUL());
        record.add(paramLteModel.getCI());
        paramLteAry.add(record);
    }

    public void addLteParamNeighbor(ArrayList<ParamLteModel> neighborAry) {
        // All neighbors from one call go into one nested array, and an empty list still appends an
        // empty array, so each call adds exactly one entry to the buffer.
        JSONArray neighborRecords = new JSONArray();
        for (int i = 0; i < neighborAry.size(); i++){
            ParamLteModel paramLteModel = neighborAry.get(i);
            // Each neighbor uses the same 16-column layout as addLteParam, so a nested record
            // reads like one of its records.
            JSONArray record = new JSONArray();
            record.add(paramLteModel.getState());
            record.add(paramLteModel.getTime());
            record.add(paramLteModel.getRSRP());
            record.add(paramLteModel.getSINR());
            record.add(paramLteModel.getRSRQ());
            record.add(paramLteModel.getRSSI());
            record.add(paramLteModel.getFREQDL());
            record.add(paramLteModel.getMCC());
            record.add(paramLteModel.getMNC());
            record.add(paramLteModel.getEARFCN());
            record.add(paramLteModel.getPCI());
            record.add(paramLteModel.getBAND());
            record.add(paramLteModel.getUUID());
            record.add(paramLteModel.getFREQUL());
            record.add(paramLteModel.getEARFCNUL());
            record.add(paramLteModel.getCI());
            neighborRecords.add(record);
        }
        paramLteNeighborAry.add(neighborRecords);
    }

    public void addNr5gParam(ParamNr5gModel paramNr5gModel) {
        // NR records have 13 columns in their own order: the SS signal values follow time, then
        // come ARFCN, PCI, downlink frequency, band, UUID, the uplink values and CI.
        JSONArray record = new JSONArray();
        record.add(paramNr5gModel.getState());
        record.add(paramNr5gModel.getTime());
        record.add(paramNr5gModel.getSS_RSRP());
        record.add(paramNr5gModel.getSS_SINR());
        record.add(paramNr5gModel.getSS_RSRQ());
        record.add(paramNr5gModel.getARFCN());
        record.add(paramNr5gModel.getPCI());
        record.add(paramNr5gModel.getFREQDL());
        record.add(paramNr5gModel.getBAND());
        record.add(paramNr5gModel.getUUID());
        record.add(paramNr5gModel.getFREQUL());
        record.add(paramNr5gModel.getARFCNUL());
        record.add(paramNr5gModel.getCI());
        paramNr5gAry.add(record);
    }

    public void addNr5gParamNeighbor(ArrayList<ParamNr5gModel> paramNr5gNeighborAry) {
        JSONArray neighborRecords = new JSONArray();
        for (int i = 0; i < paramNr5gNeighborAry.size(); i++){
            ParamNr5gModel paramNr5gModel = paramNr5gNeighborAry.get(i);
            // Each neighbor record uses the 13-column layout of addNr5gParam.
            JSONArray record = new JSONArray();
            record.add(paramNr5gModel.getState());
            record.add(paramNr5gModel.getTime());
            record.add(paramNr5gModel.getSS_RSRP());
            record.add(paramNr5gModel.getSS_SINR());
            record.add(paramNr5gModel.getSS_RSRQ());
            record.add(paramNr5gModel.getARFCN());
            record.add(paramNr5gModel.getPCI());
            record.add(paramNr5gModel.getFREQDL());
            record.add(paramNr5gModel.getBAND());
            record.add(paramNr5gModel.getUUID());
            record.add(paramNr5gModel.getFREQUL());
            record.add(paramNr5gModel.getARFCNUL());
            record.add(paramNr5gModel.getCI());
            neighborRecords.add(record);
        }
        // The parameter has the same name as the field, so "this." is what sends the nested array
        // into the buffer and not into the caller's list.
        this.paramNr5gNeighborAry.add(neighborRecords);
    }

    public int getNr5gRatio() {
        return nr5gRatio;
    }
    public String getCDNip() {
        return this.CDNip;
    }

    public String getCity() {
        return this.city;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getGUID() {
        return this.GUID;
    }

    public double getLATtest() {
        return this.LATtest;
    }
    public double getLONtest() {
        return this.LONtest;
    }

    public int getNetworktype() {
        return this.networktype;
    }
    public JSONArray getParamLteAry() {
        // The copy is a separate list, so clearing the buffer next leaves the returned array
        // intact. A second call with nothing added in between returns an empty array.
        JSONArray localJSONArray = (JSONArray)this.paramLteAry.clone();
        this.paramLteAry.clear();
        return localJSONArray;
    }

    public JSONArray getParamLteNeighborAry() {
        JSONArray localJSONArray = (JSONArray)this.paramLteNeighborAry.clone();
        this.paramLteNeighborAry.clear();
        return localJSONArray;
    }

    public JSONArray getParamNr5gAry() {
        // The same drain as getParamLteAry: the buffered NR records are returned and the buffer
        // starts empty again.
        JSONArray localJSONArray = (JSONArray)this.paramNr5gAry.clone();
        this.paramNr5gAry.clear();
        return localJSONArray;
    }

    public JSONArray getParamNr5gNeighborAry() {
        JSONArray localJSONArray = (JSONArray)this.paramNr5gNeighborAry.clone();
        this.paramNr5gNeighborAry.clear();
        return localJSONArray;
    }

    public String getPhoneFirmware() {
        return this.phoneFirmware;
    }
    public int getPhoneNetworkType() {
        return this.phoneNetworkType;
    }

    public String getProvince() {
        return this.province;
    }
    public float getRsrp() {
        return this.rsrp;
    }

    public float getRsrpLte() {
        return this.rsrpLte;
    }

    public String getServerUpIP() {
        return this.ServerUpIP;
    }

    public String getSoftwareVer() {
        return this.softwareVer;
    }

    public String getTestimei() {
        return this.testimei;
    }

    public String getTestimsi() {
        return this.testimsi;
    }

    public String getTestip() {
        return this.testip;
    }

    public String getTestmodel() {
        return this.testmodel;
    }

    public String getTestnetworktype() {
        return this.testnetworktype;
    }

    public void setNr5gRatio(int nr5gRatio) {
        this.nr5gRatio = nr5gRatio;
    }

    public void setCDNip(String paramString) {
        this.CDNip = paramString;
    }
    public void setCity(String paramString) {
        this.city = paramString;
    }

    public void setCityCode(String paramString) {
        this.cityCode = paramString;
    }
    public void setLATtest(double paramDouble) {
        this.LATtest = paramDouble;
    }
    public void setLONtest(double paramDouble) {
        this.LONtest = paramDouble;
    }
    public void setNetworktype(int paramInt) {
        this.networktype = paramInt;
    }

    public void setParamLteAry(JSONArray paramJSONArray) {
        if (paramJSONArray != null) {
            // Stores a copy, so later changes to the caller's array do not reach the buffer; null
            // leaves the current buffer in place.
            this.paramLteAry = ((JSONArray)paramJSONArray.clone());
        }
    }
    public void setParamLteNeighborAry(JSONArray paramJSONArray) {
        if (paramJSONArray != null) {
            // Keeps the caller's array itself, so records the caller adds later, and the clear in
            // getParamLteNeighborAry, act on that same array.
            this.paramLteNeighborAry = paramJSONArray;
        }
    }
    public void setParamNr5gAry(JSONArray paramJSONArray) {
        if (paramJSONArray != null) {
            this.paramNr5gAry = ((JSONArray)paramJSONArray.clone());
        }
    }

    public void setParamNr5gNeighborAry(JSONArray paramJSONArray) {
        if (paramJSONArray != null) {
            // As with the LTE neighbor buffer, the given array becomes the buffer itself, so a
            // drain also clears the caller's array.
            this.paramNr5gNeighborAry = paramJSONArray;
        }
    }

    public void setPhoneFirmware(String paramString) {
        this.phoneFirmware = paramString;
    }

    public void setPhoneNetworkType(int paramInt) {
        this.phoneNetworkType = paramInt;
    }
    public void setProvince(String paramString) {
        this.province = paramString;
    }
    /**
     * Stored as given with no scaling, unlike the models' signal setters, which store hundredths.
     */
    public void setRsrp(float paramFloat) {
        this.rsrp = paramFloat;
    }

    public void setRsrpLte(float paramFloat) {
        this.rsrpLte = paramFloat;
    }

    public void setServerUpIP(String paramString) {
        this.ServerUpIP = paramString;
    }

    public void setSoftwareVer(String paramString) {
        this.softwareVer = paramString;
    }
    public void setTestimei(String paramString) {
        this.testimei = paramString;
    }

    public void setTestimsi(String paramString) {
        this.testimsi = paramString;
    }

    public void setTestip(String paramString) {
        this.testip = paramString;
    }
    public void setTestmodel(String paramString) {
        this.testmodel = paramString;
    }

    public void setTestnetworktype(String paramString) {
        this.testnetworktype = paramString;
    }
}
