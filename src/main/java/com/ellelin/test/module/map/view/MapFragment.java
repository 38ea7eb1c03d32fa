/*
 * Shows stored test results as markers on an AMap map, together with the device location and an
 * optional heatmap tile overlay. onCreateView attaches the map view and registers this fragment as
 * the map's listeners, info window adapter and location source. It also hands the handler to
 * HotInfo and loads results from the database, which then posts a message through that same
 * handler. buildMarkerOptions gives each result's marker a period of index + 1, and getInfoWindow
 * uses that period to find the result again. Location comes from an AMapLocationClient that
 * activate creates, that stops after the first good fix, and that deactivate destroys.
 */
package com.ellelin.test.module.map.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.TileOverlayOptions;
import com.ellelin.test.R;
import com.ellelin.test.base.presenter.FragmentPresenter;
import com.ellelin.test.base.sqlite.LogDBHelper;
import com.ellelin.test.base.sqlite.TestResultBean;
import com.ellelin.test.base.view.BaseFragment;
import com.ellelin.test.module.test.model.HotInfo;
import com.ellelin.test.module.test.model.QueryTileOverlayData;
import com.ellelin.test.util.MessageUtil;
import com.ellelin.test.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapFragment extends BaseFragment implements LocationSource, AMapLocationListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMap.OnMapClickListener, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener {
    /**
     * Five colors paired index by index with gradientStartPoints; the first has alpha 0, so the
     * lowest densities draw fully transparent.
     */
    private static final int[] gradientColors = new int[]{Color.argb(0, 0, 0, 255), Color.argb(127, 0, 255, 0), Color.argb(191, 255, 255, 0), Color.argb(216, 255, 97, 0), Color.argb(216, 255, 0, 0)};
    /**
     * Ascending start points from 0 to 1, one for each color, so both arrays must keep the same
     * length.
     */
    public static final float[] gradientStartPoints = new float[]{0.0f, 0.1f, 0.2f, 0.6f, 1.0f};
    /**
     * One gradient shared by every heatmap overlay that addHeatmapOverlay builds.
     */
    public static final Gradient heatGradient  = new Gradient(gradientColors, gradientStartPoints);
    static String logTag = "MapFragment";


    // 整个地图的view
    private MapView mapView = null;
    /**
     * The map of the current mapView; onCreateView replaces it when a new view brings a different
     * map.
     */
    AMap aMap;

    /**
     * Created in activate and destroyed and nulled in deactivate; null means no location client
     * exists.
     */
    AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Callback from the map's location layer; it is null after deactivate, and onLocationChanged
     * then ignores fixes.
     */
    private OnLocationChangedListener locationListener;

    /**
     * Last successful fix; it is null until the first fix arrives, and onCameraChangeFinish
     * measures distances from it.
     */
    private LatLng lastLocation;
    /**
     * Marker whose info window was last opened by a click or by addMarkers; hideSelectedWindow
     * closes its window.
     */
    private Marker selectedMarker;
    /**
     * Removed from the map and cleared by removeInfoMarker whenever a window closes or another
     * marker is clicked.
     */
    private Marker infoMarker;
    private ImageButton locateButton;
    private int mapState = 0;
    /**
     * Polylines and markers currently on the map; clearPolylines and clearMarkers remove them from
     * the map and empty these lists.
     */
    private ArrayList<Polyline> polylines = new ArrayList<>(10);    // 当前图标上的所有线
    private ArrayList<Marker> markers = new ArrayList<>(10); // 当前的marker
    /**
     * Built by buildMarkerOptions in the same order as results.
     */
    ArrayList<MarkerOptions> markerOptions = new ArrayList<>();

    /**
     * Rows loaded from the database; the entry at index i belongs to the marker whose period is i
     * + 1.
     */
    private List<TestResultBean> results;
    ArrayList<MarkerOptions> extraMarkerOptions = new ArrayList<>();


    MyLocationStyle locationStyle;

    /**
     * While true, finished camera moves do not send the home message; it is cleared once the
     * camera settles within 100 m of lastLocation.
     */
    boolean locationPending = false;
    /**
     * Bundle from onCreateView, kept so getInfoWindow can obtain a layout inflater.
     */
    private Bundle savedState;

    private boolean isLocating = false;

    /**
     * Given to HotInfo in onCreateView, so messages sent to HotInfo's map handle reach this
     * fragment through MapFragmentHandler.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new MapFragmentHandler(this);


    /**
     * Screen size in pixels, measured from the activity's default display in onCreateView.
     */
    int screenWidth, screenHeight;
    /**
     * Source of the heatmap points; addHeatmapOverlay reads its getLst array.
     */
    private QueryTileOverlayData heatData = new QueryTileOverlayData();

    /**
     * Acts only when the selected marker's window is actually showing, and then also drops the
     * info marker.
     */
    private void hideSelectedWindow() {
        if (selectedMarker != null) {
            if (selectedMarker.isInfoWindowShown()) {
                selectedMarker.hideInfoWindow();
                removeInfoMarker();
            }
        }
    }


    /**
     * Rebuilds markerOptions with one entry per result, in order, each with the inflated markbuild
     * view as its icon and the result id as its title. For example, the third result gets period
     * 3, and getInfoWindow reads results.get(3 - 1) for it. Null results become an empty list, so
     * no options are built. An exception is logged, and the list may then hold only the entries
     * added before it.
     */
    final void buildMarkerOptions() {
        try {
            markerOptions.clear();

            if (results == null) {
                results = new ArrayList<>();
            }

            for (int i = 0; i < results.size(); i++) {
                TestResultBean result = results.get(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.markbuild, mapView, false);
                markerOptions.add(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .period(i + 1)
                        .position(new LatLng(result.getLat(), result.getLon()))
                        .title(String.valueOf(result.getId()))
                        .icon(BitmapDescriptorFactory.fromView(view))
                        .snippet("")
                        .draggable(true));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final void refresh() {
        startMarkerClustering();
    }

    /**
     * Old markers are removed first, so they do not stay on the map next to the ones the
     * background task produces.
     */
    private void startMarkerClustering() {
        clearMarkers();
        new Thread(new MarkerClusterTask(this)).start();
    }

    /**
     * Stroke and fill have alpha 0, so the accuracy circle is invisible and only the gps_point
     * icon shows.
     */
    private void setupMap() {
        locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));
        locationStyle.strokeColor(Color.argb(0, 0, 0, 180));// 设置圆形的边框颜色
        locationStyle.radiusFillColor(Color.argb(0, 0, 0, 180));// 设置圆形的填充颜色
        locationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细

        aMap.setMyLocationStyle(locationStyle);

        // Enabling the location layer below makes the map call activate on this source.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 显示定位层并且可以触发定位,默认是flase
        aMap.setMyLocationEnabled(true);

        aMap.setOnMapClickListener(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnCameraChangeListener(this);

    }

    /**
     * Stores the layer's callback and creates the client only when none exists, so a repeated
     * activate does not start a second client.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getContext());
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 开始定位

            locationClient.startLocation();
        }

    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client, then nulls it so that the next activate builds a fresh
        // one.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * Looks up the result for a marker through period - 1; a missing index or any other exception
     * is logged and yields null.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (results == null) {
            return null;
        }
        TestResultBean result = null;
        try {
            result = results.get(marker.getPeriod() - 1);
            if (result == null) {
                return null;
            }
            View view = getLayoutInflater(savedState).inflate(R.layout.custom_info_window, null);
            fillInfoWindow(view, result);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 地图change完成后的监听
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.e(logTag, "onCameraChangeFinish: " + cameraPosition.target);
        // The distance is computed only for the log line; the check below computes it again.
        float distance = AMapUtils.calculateLineDistance(cameraPosition.target, lastLocation);
        Log.e(logTag, "distance: " + distance + "is: " + this.locationPending);
        // When no locate is pending, every finished camera move sends home message 2 with "0".
        if (!locationPending) {
            MessageUtil.sendHomeMessage(2, "0");
        }

        // A pending locate ends only once the camera lands near the fix: 80 m clears the flag,
        // while 150 m leaves it set for the next move.
        if (locationPending && AMapUtils.calculateLineDistance(cameraPosition.target, lastLocation) < 100) {
            this.locationPending = false;
        }
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Kept so that getInfoWindow can inflate its layout with the same bundle.
        savedState = bundle;
        View v = layoutInflater.inflate(R.layout.fragment_map, null);

        mapView = v.findViewById(R.id.map);
        locateButton = v.findViewById(R.id.bt_locate);
        // The map view has to be created before getMap is called below.
        mapView.onCreate(bundle);
        // Each new view brings its own map view and map, so the listeners are set up on each new
        // map; a recreated view does not keep the discarded view's map.
        if (aMap != mapView.getMap()) {
            aMap = mapView.getMap();
            setupMap();
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // The listener receives this fragment so that it can act on it when the button is clicked.
        locateButton.setOnClickListener(new LocateClickListener(this));

        // 从数据库中执行查询
        HotInfo.getInstance().setmMapHandle(handler);
        // The handler must be registered with HotInfo first, because loadResultsFromDb sends its
        // message to the handle fetched from HotInfo.
        loadResultsFromDb();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view's map view is destroyed with that view, so a view recreated while the
        // fragment lives does not leave the earlier one undestroyed.
        mapView.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view was destroyed in onDestroyView, before location stops; deactivate does not
        // touch the map.
        deactivate();
    }


    @Override
    protected FragmentPresenter createPresenter() {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Fixes that arrive after deactivate are ignored; only error code 0 counts as a usable
        // fix.
        if (locationListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {

                lastLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                locationListener.onLocationChanged(aMapLocation);// 显示系统小箭头
                // After the fix is passed to the location layer, the camera zooms to level 18 and
                // the client stops, so only one fix is used per start; the client itself lives on
                // until deactivate.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                locationClient.stopLocation();
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        hideSelectedWindow();
    }

    @Override
    public void onMapLoaded() {
        Log.e(logTag, "onMapLoaded");
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Drops any info marker and remembers the clicked marker; returning true consumes the
        // click.
        removeInfoMarker();
        selectedMarker = marker;
        selectedMarker.showInfoWindow();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        Log.e(logTag, "onPause");
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        Log.e(logTag, "onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Removes the drawn polylines and markers and forgets the built options and the selection;
     * results and any heatmap overlay stay.
     */
    final void clearAll() {
        Log.e(logTag, "clearAll");
        clearPolylines();
        clearMarkers();
        markerOptions.clear();

        selectedMarker = null;
    }

    private void clearMarkers() {
        for (Marker m : markers) {
            m.remove();
        }

        markers.clear();
    }

    private void clearPolylines() {
        for (Polyline p : polylines
                ) {
            p.remove();
        }

        polylines.clear();
    }

    /**
     * Converts every heatData point to a LatLng and adds a heatmap tile overlay that uses the
     * shared gradient. Each call adds another overlay, and none is removed here.
     */
    final void addHeatmapOverlay() {
        LatLng[] lstLatLng = new LatLng[heatData.getLst().length];
        for (int i = 0; i < lstLatLng.length; i++) {

            lstLatLng[i] = heatData.getLst()[i].convertToLatLng();
        }
        // Create heat builder.
        final HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();
        // Create heatmap by builder, once data is ready.
        builder.data(Arrays.asList(lstLatLng)).gradient(heatGradient);
        final HeatmapTileProvider heatTileProvider = builder.build();
        final TileOverlayOptions tileOptions = new TileOverlayOptions();
        tileOptions.tileProvider(heatTileProvider);
        aMap.addTileOverlay(tileOptions);
    }

    @Override
    public void initListeners() {

    }

    /**
     * Replaces results with the database rows and then sends message 1 with "1" to the handle
     * registered in HotInfo. If the query throws, results stays as it was (or empty) and no
     * message is sent.
     */
    public void loadResultsFromDb() {

        if (results == null) {
            results = new ArrayList<>();
        }
        try {
            results = LogDBHelper.getInstance(getContext()).getList(TestResultBean.class);
            MessageUtil.sendMessageTo(1, "1", HotInfo.getInstance().getmMapHandle());

        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    public void removeInfoMarker() {
        if (infoMarker != null) {
            infoMarker.remove();
            infoMarker = null;
        }
    }

    /**
     * Confirmation dialog for updating hotspot data: confirming runs LoadingClickListener, and
     * cancelling runs NoOpClickListener.
     */
    public void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIcon(R.mipmap.logo);
        builder.setTitle("提示");
        builder.setMessage("确定更新热点信息吗？");
        builder.setPositiveButton("确定", new LoadingClickListener(this));
        builder.setNegativeButton("取消", new NoOpClickListener(this));
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        //添加颜色,先show，再添加
        dialog.setOnShowListener(new ShowButtonColorListener(this, dialog));
        dialog.show();

    }

    /**
     * Adds one marker per cluster and tracks each in markers for later removal. If HotInfo's
     * search flag is set, only the first marker added gets its window opened and becomes the
     * selection, because the flag is cleared right after.
     */
    void addMarkers(ArrayList<MarkerCluster> markerClusters) {
        selectedMarker = null;
        for (MarkerCluster item : markerClusters
                ) {
            Marker marker = aMap.addMarker(item.getClusterOptions());

            if (HotInfo.getInstance().isbShowSearch()) {
                selectedMarker = marker;
                selectedMarker.showInfoWindow();

                HotInfo.getInstance().setbShowSearch(false);

            }


            markers.add(marker);

        }

    }

    /**
     * Writes max into tv_down, avg into tv_up, the three ping values into their fields (all
     * through NumberFormatter), and the operator as plain text.
     */
    public void fillInfoWindow(View view, TestResultBean data) {
        //平均、上传、下载、pingdelay、pingloss、pingjitter,

        ((TextView) view.findViewById(R.id.tv_down)).setText(NumberFormatter.format(data.getMax()));
        ((TextView) view.findViewById(R.id.tv_up)).setText(NumberFormatter.format(data.getAvg()));
        ((TextView) view.findViewById(R.id.tv_pingdelay)).setText(NumberFormatter.format(data.getPingDelay()));
        ((TextView) view.findViewById(R.id.tv_pingjitter)).setText(NumberFormatter.format(data.getPingJitter()));
        ((TextView) view.findViewById(R.id.tv_pingloss)).setText(NumberFormatter.format(data.getPingLoss()));

//        运营商
        ((TextView) view.findViewById(R.id.tv_operator)).setText(data.getOperator());
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }
}
