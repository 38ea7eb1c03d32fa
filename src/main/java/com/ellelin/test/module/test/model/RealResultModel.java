/*
 * Collects the results of one network test run (download, upload, ping and periodic signal
 * samples) and turns them into an upload message. The constructor's init builds four
 * ResultDetailModel holders tagged 0 (download), 1 (upload), 5 (ping) and 4 (signal), each with an
 * empty sample list. During the test, callers set start times and append per-interval samples
 * through the updata and insert methods. Each speed-sample update and the ping summary also append
 * a signal sample. Final figures are passed to updateValue, which copies them into the matching
 * holder. model2Json then combines the holders, this object's scalar fields and device data from
 * the PhoneModel singleton into one JSON string wrapped in an "upqos" envelope.
 */
package com.ellelin.test.module.test.model;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ellelin.test.PermissionChecker;
import com.ellelin.test.util.PrefsUtil;
import com.ellelin.test.util.TimeUtil;

import java.util.ArrayList;

public class RealResultModel
{
    private static final String TAG = "RealResultModel";
    /**
     * Used only to read login data from PrefsUtil and to ask PermissionChecker for the current
     * network type.
     */
    private Context mContext = null;
    /**
     * Set to 1 by init and emitted as ServerID.
     */
    private int ServerID;
    private String testnetworktype;
    private String testip;
    private int testState = 0;
    /**
     * Test start time: emitted as StartTestTime, and subtracted from the current time to give
     * rsrpQos.totalTime when the upload summary arrives.
     */
    private long time;
    private long endTime;
    private int NetworkType;
    private int NetworkCorrectType = 0;
    private int OperatorType;
    /**
     * Result flags start at 0. updateValue sets DownloadResult and UploadResult to 1 when their
     * summaries arrive, while PingResult changes only through setPingResult.
     */
    private int DownloadResult = 0;
    private int UploadResult = 0;
    private int PingResult = 0;
    private String testoperator;
    private ResultDetailModel downloadInfo;
    private ResultDetailModel uploadInfo;
    private ResultDetailModel pingInfo;
    private ResultDetailModel rsrpQos;
    /**
     * Phase start marks that updateValue subtracts from the current time to derive each phase's
     * totalTime, so they must be set before that phase's summary arrives; left unset they count
     * from 0.
     */
    private long downStartTime;
    private long upStarttime;
    public RealResultModel(Context context) {
        mContext = context;
        init();
    }

    /**
     * Copies the summary fields from the second argument into the first, despite the parameter
     * names. The target keeps its own type, sample list, start and end times and ping fields, so
     * samples gathered during the test survive the summary update.
     */
    private void updateDetailModel(ResultDetailModel detailModelSrc, ResultDetailModel detailModeDst)
    {
        detailModelSrc.normal = detailModeDst.normal;
        detailModelSrc.totalSize = detailModeDst.totalSize;
        detailModelSrc.totalTime = detailModeDst.totalTime;
        detailModelSrc.avgRate = detailModeDst.avgRate;
        detailModelSrc.SpeedRate = detailModeDst.SpeedRate;
    }

    public ResultDetailModel getDownloadInfo() {
        return downloadInfo;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getNetworkCorrectType() {
        return NetworkCorrectType;
    }

    public int getNetworkType() {
        return NetworkType;
    }

    public int getOperatorType() {
        return OperatorType;
    }

    public ResultDetailModel getRsrpQos() {
        return rsrpQos;
    }

    public int getServerID() {
        return ServerID;
    }

    public int getTestState() {
        return testState;
    }

    public String getTestip() {
        return testip;
    }

    public String getTestnetworktype() {
        return testnetworktype;
    }

    public String getTestoperator() {
        return testoperator;
    }

    public long getTime() {
        return time;
    }

    /**
     * The constructor runs this once. The update methods dereference these four holders and their
     * lists, and the type tags set here decide which serializer ResultDetailModel.model2Json
     * picks. Calling it again would replace the holders and drop every collected sample.
     */
    void init()
    {
        Log.d(TAG, "init");
        ServerID = 1;

        downloadInfo = new ResultDetailModel();
        downloadInfo.type = 0;
        downloadInfo.qosAry = new ArrayList<PerResultModel>(); //用于存放所有时间段的下载值

        uploadInfo = new ResultDetailModel();
        uploadInfo.type = 1;
        uploadInfo.qosAry = new ArrayList<PerResultModel>(); //用于存放所有时间段的上传值

        pingInfo = new ResultDetailModel();
        pingInfo.type = 5;
        pingInfo.qosAry = new ArrayList<PerResultModel>();

        rsrpQos = new ResultDetailModel();
        rsrpQos.type = 4;
        rsrpQos.qosAry = new ArrayList<PerResultModel>();
    }

    /**
     * The int argument named time is a selector, not a timestamp: updateStartTime treats 0 as
     * start and any other value as end, and the stamp is always TimeUtil.getCurrentTime(). For
     * example, insertTime(1, 0) sets uploadInfo's start time to now. Type 4 is rejected here, so
     * the signal holder never gets start or end times this way.
     */
    public void insertTime(int nType,int time) {
        switch (nType) {
            case 0:
                updateStartTime(downloadInfo, time, TimeUtil.getCurrentTime());
                break;
            case 1:
                updateStartTime(uploadInfo, time, TimeUtil.getCurrentTime());
                break;
            case 5:
                updateStartTime(pingInfo, time, TimeUtil.getCurrentTime());
                break;
            default:
                Log.e(TAG, "insertTime type error: " + nType);
        }
    }

    /**
     * Each ping sample stores its type (5) and the reply's sequence number as the index.
     * ResultDetailModel serializes only the value, and the sample count is reported as
     * pingSuccessCount.
     */
    public void insertValuePing(final int nType,final int seq,final float pingValue) {
        // The sample goes into pingInfo whatever nType is, and unlike the speed updates it does
        // not add a signal sample.
        PerResultModel perResultModel = new PerResultModel();
        perResultModel.setType(nType);
        perResultModel.setIndex(seq);
        perResultModel.setInstValue(pingValue);
        pingInfo.qosAry.add(perResultModel);
    }

    /**
     * UploadTime is stamped at call time, so two calls give different output. "testoperator"
     * carries the integer OperatorType, and "TestIP" comes from PhoneModel rather than the testip
     * field.
     */
    public String model2Json()
    {
        JSONObject root = new JSONObject();
        root.put("softwareVer", PhoneModel.getInstance().getSoftwareVer());
        root.put("testimei", PhoneModel.getInstance().getTestimei());
        root.put("phoneModel", PhoneModel.getInstance().getTestmodel());
        root.put("phoneFirmware", PhoneModel.getInstance().getPhoneFirmware());
        root.put("longitude", PhoneModel.getInstance().getLONtest()); //经度
        root.put("latitude", PhoneModel.getInstance().getLATtest()); //纬度
        root.put("TestIP", PhoneModel.getInstance().getTestip());
        root.put("CDN_IP", PhoneModel.getInstance().getCDNip());
        root.put("ServerID", ServerID);
        root.put("province", PhoneModel.getInstance().getProvince());
        root.put("city", PhoneModel.getInstance().getCity());
        root.put("cityCode", PhoneModel.getInstance().getCityCode());
        root.put("TestState", testState);
        root.put("GUID", PhoneModel.getInstance().getGUID());
        root.put("ServerUpIP", PhoneModel.getInstance().getServerUpIP());
        root.put("Nr5gRatioDay", PhoneModel.getInstance().getNr5gRatio());
        root.put("StartTestTime", time);
        root.put("EndTestTime", endTime);
        root.put("UploadTime", TimeUtil.getCurrentTime());
        root.put("networktype", NetworkType);
        root.put("NetworkCorrectType", NetworkCorrectType);
        root.put("testoperator", OperatorType);
        // Serializing the download holder recomputes downloadInfo.avgRate from its samples when it
        // has any, overwriting the value copied in through updataValue.
        root.put("DownloadInfo", downloadInfo.model2Json());
        root.put("UploadInfo", uploadInfo.model2Json());
        root.put("PingInfo", pingInfo.model2Json());
        root.put("PhoneNetworkType", rsrpQos.model2Json());
        root.put("LteParamInfo", PhoneModel.getInstance().getParamLteAry());
        root.put("Nr5gParamInfo", PhoneModel.getInstance().getParamNr5gAry());
        root.put("LteNeighborInfo", PhoneModel.getInstance().getParamLteNeighborAry());
        root.put("Nr5gNeighborInfo", PhoneModel.getInstance().getParamNr5gNeighborAry());
        root.put("PingResult", this.PingResult);
        root.put("DownloadResult", this.DownloadResult);
        root.put("UploadResult", this.UploadResult);
        root.put("upVersion", 2);

        // WXInfo is added only when the stored is_login flag is true. Each profile field falls
        // back to an empty string.
        PrefsUtil prefsUtil = PrefsUtil.getInstance(mContext);
        boolean isLogin = (Boolean) prefsUtil.get("is_login", false);
        if (isLogin) {
            JSONObject wxInfo = new JSONObject();
            wxInfo.put("nickname", prefsUtil.get("nickname", ""));
            wxInfo.put("headimgurl", prefsUtil.get("headimgurl", ""));
            wxInfo.put("openid", prefsUtil.get("openid", ""));
            wxInfo.put("unionid", prefsUtil.get("unionid", ""));
            wxInfo.put("headimg", prefsUtil.get("headimg", ""));
            root.put("WXInfo", wxInfo);
        }

        // The root is nested as a string, not an object, so the receiver has to parse content a
        // second time.
        JSONObject mosJson = new JSONObject();
        mosJson.put("type", "upqos");
        mosJson.put("content", root.toString());

        return mosJson.toString();
    }

    public void setDownStartTime(long downStartTime) {
        this.downStartTime = downStartTime;
    }

    public void setDownloadInfo(ResultDetailModel downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
    public void setDownloadResult(int nResult) {
        DownloadResult = nResult;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setNetworkCorrectType(int networkCorrectType) {
        NetworkCorrectType = networkCorrectType;
    }

    public void setNetworkType(int networkType) {
        NetworkType = networkType;
    }

    public void setOperatorType(int operatorType) {
        OperatorType = operatorType;
    }

    public void setPingResult(int nResult) {
        PingResult = nResult;
    }

    public void setRsrpQos(ResultDetailModel rsrpQos) {
        this.rsrpQos = rsrpQos;
    }

    public void setServerID(int serverID) {
        ServerID = serverID;
    }

    public void setTestState(int testState) {
        this.testState = testState;
    }

    public void setTestip(String testip) {
        this.testip = testip;
    }

    public void setTestnetworktype(String testnetworktype) {
        this.testnetworktype = testnetworktype;
    }

    public void setTestoperator(String testoperator) {
        this.testoperator = testoperator;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUpStarttime(long upStarttime) {
        this.upStarttime = upStarttime;
    }

    public void setUploadResult(int nResult) {
        UploadResult = nResult;
    }

    /**
     * Appends one signal sample stamped with the given time. Its index holds the current network
     * type from PermissionChecker, and its values hold PhoneModel's current and LTE RSRP.
     * ResultDetailModel serializes these samples only as [time, index] pairs.
     */
    public void updataRealRsrpValue(int index ,long time) {
        PerResultModel perResultModel = new PerResultModel();
        perResultModel.setType(4);
        perResultModel.setIndex(PermissionChecker.getInstance().getNetworkType(mContext));
        perResultModel.setInstSize(0L);
        perResultModel.setTime(time);
        perResultModel.setInstValue(PhoneModel.getInstance().getRsrp());
        perResultModel.setInstValueLte(PhoneModel.getInstance().getRsrpLte());
        updateValue(perResultModel, 4);
    }

    /**
     * Java picks this overload when nTotal is an int expression and the long version below for a
     * long. The sample's index is its position in the list: the fourth download sample gets index
     * 3, and any nType other than 0 counts against the upload list. Size is stored as 0, and a
     * signal sample with the same timestamp follows, so signal samples line up with speed samples.
     */
    public void updataRealValue(int nType, int nTotal, int nInstTime, float instSpeed)
    {
        PerResultModel perResultModel = new PerResultModel();
        long time = TimeUtil.getCurrentTime();
        int index = nType == 0 ? downloadInfo.qosAry.size() : uploadInfo.qosAry.size();
        perResultModel.setType(nType);
        perResultModel.setIndex(index);
        perResultModel.setInstSize(0L);
        perResultModel.setTime(time);
        perResultModel.setInstValue(instSpeed);
        updateValue(perResultModel, nType);

        updataRealRsrpValue(rsrpQos.qosAry.size(), time);
    }

    /**
     * Packs final figures into a temporary holder with no sample list, of which only the scalar
     * fields are copied on. totalTime stays 0 here because updateValue derives it from the phase
     * start time.
     */
    public void updataValue(int type, boolean normal, int totalTime, int totalSize, float avgRate, float SpeedRate) {
        ResultDetailModel resultDetailModel = new ResultDetailModel();
        resultDetailModel.type = type;
        resultDetailModel.normal = normal;
        resultDetailModel.totalSize = totalSize;
        resultDetailModel.avgRate = avgRate;
        resultDetailModel.SpeedRate = SpeedRate;
        updateValue(resultDetailModel, type);
    }

    /**
     * Stores the ping summary directly in pingInfo, leaving pingCount at its default, then records
     * a signal sample. PingResult is not touched.
     */
    public void updataValuePing(int nPingCount, boolean normal, float avgPing, float jitter, float lossRate) {
        pingInfo.normal = normal;
        pingInfo.pingDelay = avgPing;
        pingInfo.pingJitter = jitter;
        pingInfo.pingLoss = lossRate;

        updataRealRsrpValue(rsrpQos.qosAry.size(), TimeUtil.getCurrentTime());
    }

    /**
     * Any type other than 0 sets the end time.
     */
    public void updateStartTime(ResultDetailModel resultDetailModel,int type, long time)
    {
        if(type == 0)
            resultDetailModel.setStartTime(time);
        else
            resultDetailModel.setEndTime(time);

    }
    /**
     * Worked case: with downStartTime 1000 and a current time of 6000, the download totalTime
     * becomes 5000, the long difference being cast to int. Type 4 copies the summary into rsrpQos
     * unchanged; other types, ping included, are only logged.
     */
    public void updateValue(ResultDetailModel resultDetailModel, int type)
    {
        switch (type)
        {
            case 0:
                resultDetailModel.totalTime = (int)(TimeUtil.getCurrentTime() - downStartTime);
                setDownloadResult(1);
                updateDetailModel(downloadInfo, resultDetailModel);
                break;
            case 1:
                resultDetailModel.totalTime = (int)(TimeUtil.getCurrentTime() - upStarttime);
                // The upload summary also sets the signal holder's duration, measured from the
                // overall test start in time rather than from upStarttime.
                rsrpQos.totalTime = (int)(TimeUtil.getCurrentTime() - time);
                updateDetailModel(uploadInfo, resultDetailModel);
                setUploadResult(1);
                break;
            case 4:
                updateDetailModel(rsrpQos, resultDetailModel);
                break;
            default:
                Log.e(TAG, "updateValue type error: " + type);
                break;
        }
    }

    /**
     * Routes a sample to its holder's list. Ping samples (type 5) are not accepted here and go
     * through insertValuePing instead.
     */
    public void updateValue(PerResultModel perResultModel, int type)
    {
        switch (type)
        {
            case 0:
                downloadInfo.qosAry.add(perResultModel);
                break;
            case 1:
                uploadInfo.qosAry.add(perResultModel);
                break;
            case 4:
                rsrpQos.qosAry.add(perResultModel);
                break;
            default:
                Log.e(TAG, "updateValue type error: " + type);
                break;
        }
    }

    /**
     * Unlike the int overload, this records the byte count and interval length but sets neither
     * index nor time, which lets the download serializer compute a per-sample rate. The following
     * signal sample takes a fresh timestamp.
     */
    public void updataRealValue(int nType, long nTotal, int nInstTime, float instSpeed)
    {
        PerResultModel perResultModel = new PerResultModel();
        perResultModel.setType(nType);
        perResultModel.setInstSize(nTotal);
        perResultModel.setInstTime(nInstTime);
        perResultModel.setInstValue(instSpeed);
        updateValue(perResultModel, nType);

        updataRealRsrpValue(rsrpQos.qosAry.size(), TimeUtil.getCurrentTime());
    }
}
