// Stand-in for the AMap map SDK's AMap: the map's markers, camera, overlays, listeners and my-location layer, kept in memory and drawn by MapView.
package com.amap.api.maps;

import android.graphics.Color;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    final MapView view;
    final List<Marker> markers = new ArrayList<>();
    final List<TileOverlayOptions> tileOverlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    /** Starts over Beijing at city zoom until the app moves it. */
    CameraPosition camera = new CameraPosition(new LatLng(39.909, 116.397), 10, 0, 0);
    int mapType = 1;

    MyLocationStyle myLocationStyle = new MyLocationStyle();
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    Location myLocation;

    Marker infoWindowMarker;
    View infoWindow;

    InfoWindowAdapter infoWindowAdapter;
    OnMarkerClickListener onMarkerClickListener;
    OnInfoWindowClickListener onInfoWindowClickListener;
    OnMapClickListener onMapClickListener;
    private OnMapLoadedListener onMapLoadedListener;
    private OnCameraChangeListener onCameraChangeListener;

    AMap(MapView view) {
        this.view = view;
    }

    //---- listeners

    public interface OnMarkerClickListener {
        /** true = handled; false lets the map show the marker's info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        /** The whole window for the marker, or null to try getInfoContents. */
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.onMapLoadedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    //---- content

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        redraw();
        return marker;
    }

    /**
     * Overlays are only kept in this list; MapView draws none of them, whereas the SDK renders the
     * heat-map tiles they provide.
     */
    public void addTileOverlay(TileOverlayOptions options) {
        tileOverlays.add(options);
        redraw();
    }

    /** 3 is the night map (dark background); the others draw light. */
    public void setMapType(int type) {
        this.mapType = type;
        redraw();
    }

    /**
     * Nothing set on these settings is drawn here; the SDK shows its zoom buttons, location button
     * and logo on the map according to them.
     */
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    //---- camera

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        redraw();
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(camera);
            onCameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    //---- my location: switching it on activates the LocationSource, whose fixes are drawn

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
        redraw();
    }

    public void setLocationSource(LocationSource source) {
        this.locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(location -> {
                myLocation = location;
                // as the SDK's default my-location type: the map centres on each fix
                moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), camera.zoom, camera.bearing, camera.tilt)));
            });
        } else {
            locationSource.deactivate();
        }
    }

    //---- used by Marker and MapView

    /** Asks the adapter for the marker's window (a plain title/snippet text without one). */
    public void showInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                // Here the contents view becomes the whole window, while the SDK places what
                // getInfoContents returns inside its default window frame.
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null && marker.getTitle() != null) {
            TextView text = new TextView(view.getContext());
            String snippet = marker.getSnippet();
            text.setText(snippet == null || snippet.isEmpty() ? marker.getTitle() : marker.getTitle() + "\n" + snippet);
            text.setTextColor(Color.BLACK);
            text.setBackgroundColor(Color.WHITE);
            text.setPadding(16, 8, 16, 8);
            window = text;
        }
        if (window == null) {
            hideInfoWindow();
            return;
        }
        infoWindowMarker = marker;
        infoWindow = window;
        redraw();
    }

    public void hideInfoWindow() {
        infoWindowMarker = null;
        infoWindow = null;
        redraw();
    }

    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
        if (infoWindowMarker == marker) {
            hideInfoWindow();
        }
        redraw();
    }

    public void redraw() {
        view.postInvalidate();
    }

    void mapLoaded() {
        if (onMapLoadedListener != null) {
            onMapLoadedListener.onMapLoaded();
        }
    }

    /** The map view is gone: its location layer stops and its content is dropped. */
    void destroy() {
        setMyLocationEnabled(false);
        markers.clear();
        tileOverlays.clear();
        hideInfoWindow();
    }
}
