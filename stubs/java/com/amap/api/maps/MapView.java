// Stand-in for the AMap map SDK's MapView: a FrameLayout (as the SDK's) that draws the AMap's markers, my location and info window over a flat background (Web Mercator projection).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "amap.camera";

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final RectF infoRect = new RectF();
    private boolean loaded;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    //---- lifecycle, forwarded by the hosting fragment

    public void onCreate(Bundle savedState) {
        if (savedState != null && savedState.containsKey(KEY_CAMERA)) {
            double[] c = savedState.getDoubleArray(KEY_CAMERA);
            map.camera = new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]);
        }
    }

    public void onResume() {
        postInvalidate();
    }

    /** Nothing runs in the background, so there is nothing to pause. */
    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.camera;
        outState.putDoubleArray(KEY_CAMERA, new double[]{c.target.latitude, c.target.longitude, c.zoom, c.bearing, c.tilt});
    }

    public void onDestroy() {
        map.destroy();
    }

    //---- projection: the camera target at the centre, the world 256 dp wide at zoom 0

    private double worldSize() {
        // Bearing and tilt play no part in this projection, so the map is never rotated or tilted
        // here as the SDK does.
        return 256 * density * Math.pow(2, map.camera.zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private float screenX(LatLng p) {
        return (float) (getWidth() / 2d + (mercatorX(p.longitude) - mercatorX(map.camera.target.longitude)) * worldSize());
    }

    private float screenY(LatLng p) {
        return (float) (getHeight() / 2d + (mercatorY(p.latitude) - mercatorY(map.camera.target.latitude)) * worldSize());
    }

    private LatLng toLatLng(float x, float y) {
        double mx = mercatorX(map.camera.target.longitude) + (x - getWidth() / 2d) / worldSize();
        double my = mercatorY(map.camera.target.latitude) + (y - getHeight() / 2d) / worldSize();
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180);
    }

    /** Where an icon (or, without one, a dot) is drawn for a point. */
    private RectF iconRect(BitmapDescriptor icon, LatLng p, float anchorU, float anchorV) {
        Bitmap b = icon == null ? null : icon.getBitmap(getContext());
        float w = b == null ? 12 * density : b.getWidth();
        float h = b == null ? 12 * density : b.getHeight();
        float left = screenX(p) - anchorU * w;
        float top = screenY(p) - anchorV * h;
        return new RectF(left, top, left + w, top + h);
    }

    //---- drawing

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Here the map counts as loaded at its first layout, whereas the SDK reports it loaded
        // once its map data has been drawn.
        if (!loaded) {
            loaded = true;
            map.mapLoaded();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a flat colour is painted here; the SDK draws map tiles and tile overlays, none of
        // which this view renders.
        canvas.drawColor(map.mapType == 3 ? Color.rgb(27, 36, 51) : Color.rgb(232, 228, 218));
        for (Marker m : map.markers) {
            // A marker without an icon is drawn as a red dot here, where the SDK would use its
            // default marker image.
            drawIcon(canvas, m.getIcon(), iconRect(m.getIcon(), m.getPosition(), m.getAnchorU(), m.getAnchorV()), Color.RED);
        }
        if (map.myLocation != null) {
            LatLng me = new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude());
            BitmapDescriptor icon = map.myLocationStyle.getMyLocationIcon();
            drawIcon(canvas, icon, iconRect(icon, me, 0.5f, 0.5f), Color.BLUE);
        }
        View window = map.infoWindow;
        if (window != null) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            window.measure(unspecified, unspecified);
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            Marker m = map.infoWindowMarker;
            RectF icon = iconRect(m.getIcon(), m.getPosition(), m.getAnchorU(), m.getAnchorV());
            float left = icon.centerX() - window.getMeasuredWidth() / 2f;
            float top = icon.top - window.getMeasuredHeight();
            infoRect.set(left, top, left + window.getMeasuredWidth(), icon.top);
            canvas.save();
            canvas.translate(left, top);
            window.draw(canvas);
            canvas.restore();
        }
    }

    private void drawIcon(Canvas canvas, BitmapDescriptor icon, RectF rect, int dotColor) {
        Bitmap b = icon == null ? null : icon.getBitmap(getContext());
        if (b != null) {
            canvas.drawBitmap(b, rect.left, rect.top, paint);
        } else {
            paint.setColor(dotColor);
            canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, paint);
        }
    }

    //---- taps: info window, then the topmost marker, then the map

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift is handled, as a tap; unlike the SDK's view there is no dragging or
        // pinch zoom, so the camera moves only through moveCamera.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            tap(event.getX(), event.getY());
        }
        return true;
    }

    private void tap(float x, float y) {
        if (map.infoWindow != null && infoRect.contains(x, y)) {
            if (map.onInfoWindowClickListener != null) {
                map.onInfoWindowClickListener.onInfoWindowClick(map.infoWindowMarker);
            }
            return;
        }
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker m = map.markers.get(i);
            if (iconRect(m.getIcon(), m.getPosition(), m.getAnchorU(), m.getAnchorV()).contains(x, y)) {
                if (map.onMarkerClickListener == null || !map.onMarkerClickListener.onMarkerClick(m)) {
                    m.showInfoWindow();
                }
                return;
            }
        }
        if (map.onMapClickListener != null) {
            map.onMapClickListener.onMapClick(toLatLng(x, y));
        }
    }
}
