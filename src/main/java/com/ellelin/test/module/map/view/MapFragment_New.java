/*
 * Map screen driven by the shared MapVm through data binding. It draws one marker per MapInfoVo
 * with an operator icon, shows info windows bound to that object, and offers operator filtering,
 * screenshot sharing, a badge action and a locate button. onCreateView inflates the binding,
 * creates the map view, attaches the view model and then binds listeners, in that order. Each
 * emission of the view model's mapInfoList replaces all markers, and refreshData asks the view
 * model to fetch new data for the current open id.
 */
package com.ellelin.test.module.map.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import common.helper.util.DateUtil;
import common.helper.util.Logger;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ellelin.test.PermissionChecker;
import com.ellelin.test.R;
import com.ellelin.test.binding.MapNewBinding;
import com.ellelin.test.binding.MapInfoBindingBase;
import com.ellelin.test.base.presenter.FragmentPresenter;
import com.ellelin.test.base.view.BaseFragment;
import com.ellelin.test.module.map.view.util.DisplayFormat;
import com.ellelin.test.module.test.model.PhoneModel;
import com.ellelin.test.util.ScreenStateHub;
import com.ellelin.test.util.ScreenUtil;
import com.ellelin.test.vo.MapInfoVo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MapFragment_New extends BaseFragment implements AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener {

    /**
     * Shared MapVm instance; it is created only when getInstance returns none.
     */
    private MapVm viewModel;

    /**
     * Replaced as a whole each time mapInfoList emits.
     */
    private List<Marker> markers = new ArrayList<>();
    private MapNewBinding binding;

    /**
     * Marker whose info window was last built; onMapClick hides its window.
     */
    private Marker selectedMarker;
    private boolean autoLocate = false;

    /**
     * Coordinates read from PhoneModel when the locate button is clicked.
     */
    private double testLongitude, testLatitude;

    /**
     * One info window binding, inflated once and rebound for every marker.
     */
    private MapInfoBindingBase infoBinding;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
    /**
     * Posts badge handling to the looper of the thread that created the fragment, so it runs after
     * the click callback returns.
     */
    private Handler handler = new Handler();

    @Override
    protected FragmentPresenter createPresenter() {
        return null;
    }

    @Override
    public void initListeners() {

    }

    private void initMap(Bundle bundle) {
        // Must run before any call to getMap on the map view.
        binding.mapView.onCreate(bundle);
    }

    private void clearMarkers() {
        for (Marker m : markers) {
            m.remove();
        }
        markers.clear();
    }

    /**
     * Registers the view model as a lifecycle observer and exposes it to the layout. setupMap runs
     * last because it observes viewModel.mapInfoList.
     */
    private void initViewModel() {
        viewModel = MapVm.getInstance();
        if (viewModel == null) {
            viewModel = MapVm.createInstance(getContext(), this);
        }

        getLifecycle().addObserver(viewModel);
        binding.setMapVm(viewModel);
        setupMap();
    }

    private void bindListeners() {
        binding.mapView.getMap().setOnMarkerClickListener(this);
        binding.mapView.getMap().setInfoWindowAdapter(this);
        binding.mapView.getMap().setOnMapClickListener(this);

        binding.ivChange.setOnClickListener(v -> {
            getActivity().startActivity(new Intent(getContext(), MapActivity_New.class));
        });


        binding.ivFilter.setOnClickListener(v -> {
            showOperatorDialog();
        });


        binding.ivShare.setOnClickListener(v -> {
            // The callback is set before the activity starts so that it is in place when the
            // screenshot path comes back; a null path is ignored.
            ScreenShotActivity.setCallback(realFile -> {
                if (realFile != null) {
                    final Bitmap bitmap = BitmapFactory.decodeFile(realFile);
                    showShareDialog(bitmap, realFile);
                }
            });

            // The file name is built from the current timestamp, so each screenshot gets its own
            // file in the app's external files dir.
            getActivity().startActivity(ScreenShotActivity.createIntent(getActivity(), String.format("%s/%s.png", getContext().getExternalFilesDir(null), DateUtil.timestampFormat.format(System.currentTimeMillis())), 0));

        });

        binding.ivBadge.setOnClickListener(v -> {
            handler.post(() -> ScreenStateHub.getInstance(getContext()).handleBadgeClick());
        });

        // Starts the location service, then moves the camera to the test coordinates held by
        // PhoneModel at the time of the click.
        binding.ivLocation.setOnClickListener(v -> {
            refreshLocation();
            testLongitude = PhoneModel.getInstance().getLONtest();
            testLatitude = PhoneModel.getInstance().getLATtest();
            moveCameraTo(binding.mapView.getMap(), testLatitude, testLongitude);
        });
    }

    /**
     * Map type 3 and logo position 1 are passed straight to the map.
     */
    private void setupMap() {
        AMap map = binding.mapView.getMap();
        map.setMapType(3);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setLogoPosition(1);
        // The observer is tied to this fragment's lifecycle. Each emission clears the markers
        // first, so a null or empty list leaves the map with no markers.
        viewModel.mapInfoList.observe(this, mapInfoVos -> {

            // 生成数据
            clearMarkers();
            if (mapInfoVos == null || mapInfoVos.size() <= 0) {
                return;
            }

            for (MapInfoVo mapInfo : mapInfoVos) {
                LatLng latlng = new LatLng(mapInfo.lati, mapInfo.logi);
                Marker marker = map.addMarker(new MarkerOptions().position(latlng));
                // The MapInfoVo is stored on the marker so that getInfoWindow and bindInfo can
                // read it back.
                marker.setObject(mapInfo);
                marker.setIcon(BitmapDescriptorFactory.fromResource(DisplayFormat.getOperatorIcon(mapInfo.testoperator)));
                markers.add(marker);
            }
        });
    }

    /**
     * Preselects the current filter index and passes the chosen index to setOperatorFilter; index
     * 0 is the first entry, and choosing closes the dialog.
     */
    private void showOperatorDialog() {

        String[] menuItems = new String[]{"全部", "中国移动", "中国联通", "中国电信"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("运营商筛选");
        builder.setSingleChoiceItems(menuItems, viewModel.operatorFilter, (dialog, which) -> {
            viewModel.setOperatorFilter(which);

            dialog.dismiss();
        });

        builder.show();

    }

    private void refreshLocation() {
        PermissionChecker.getInstance().startLocationService(getContext());
    }

    /**
     * Markers without an attached object get null. Otherwise the shared binding is rebound, and
     * executePendingBindings applies the new data before the view is returned, not on a later
     * frame.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        try {
            if (marker.getObject() == null) {
                return null;

            }

            selectedMarker = marker;
            if (infoBinding == null) {
                infoBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.window_map_info, null, false);
            }

            bindInfo(marker, infoBinding);
            infoBinding.executePendingBindings();
            return infoBinding.getRoot();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }


    /**
     * Fetches data for the current value of the open id LiveData; any exception is only logged.
     */
    public void refreshData() {
        try {
            viewModel.fetchMapData(ScreenStateHub.getInstance(getContext()).getOpenId().getValue());
        } catch (Exception e) {
            Logger.error(this.TAG, "updateDate e: " + e);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_map_new, null, false);
        binding.setLifecycleOwner(this);


        // The map view must exist before initViewModel calls setupMap, and both must run before
        // bindListeners sets the map listeners.
        initMap(savedInstanceState);
        initViewModel();
        bindListeners();


        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view is destroyed together with the fragment.
        binding.mapView.onDestroy();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (selectedMarker != null) {
            if (selectedMarker.isInfoWindowShown()) {
                selectedMarker.hideInfoWindow();
            }
        }
    }

    /**
     * Returns true so that the click is consumed and only the info window opens.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return true;
    }


    private void moveCameraTo(AMap map, double latitude, double longitude) {
        // Targets the given point with zoom 19, tilt 0 and bearing 50.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 19, 0, 50)));
    }

    /**
     * Non-cancelable dialog that previews the screenshot; each button deletes the file and
     * dismisses the dialog, and the two share buttons pass false or true to shareImage.
     */
    private void showShareDialog(Bitmap bitmap, String realFile) {
        View shareView = LayoutInflater.from(getContext()).inflate(R.layout.share, null);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setView(shareView);
        builder.setCancelable(false);

        final android.app.AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The size is set after show and uses integer division before scaling: a 1080 × 1920
        // screen gives 270 × 3 = 810 wide and 480 × 2.5 = 1200 high.
        dialog.getWindow().setLayout(ScreenUtil.getScreenWidth(getActivity()) / 4 * 3, (int) (ScreenUtil.getScreenHeight(getActivity()) / 4 * 2.5));

        ImageView ivShare = shareView.findViewById(R.id.iv_share);
        Button btnCancel = shareView.findViewById(R.id.btn_cancel);
        Button btnFriend = shareView.findViewById(R.id.btn_friend);
        Button btnFriends = shareView.findViewById(R.id.btn_friends);
        ivShare.setImageBitmap(bitmap);
        btnCancel.setOnClickListener(v -> {
            File file = new File(realFile);
            file.delete();
            dialog.dismiss();
        });

        btnFriend.setOnClickListener(v -> {
            File file = new File(realFile);
            ScreenStateHub.getInstance(getContext()).shareImage(false, bitmap);
            file.delete();
            dialog.dismiss();
        });

        btnFriends.setOnClickListener(v -> {
            File file = new File(realFile);
            ScreenStateHub.getInstance(getContext()).shareImage(true, bitmap);
            file.delete();
            dialog.dismiss();
        });
    }

    /**
     * The marker's object must be a MapInfoVo, or the cast throws.
     */
    public void bindInfo(Marker marker, MapInfoBindingBase infoBinding) {
        infoBinding.setMapInfo((MapInfoVo) marker.getObject());
    }
}
