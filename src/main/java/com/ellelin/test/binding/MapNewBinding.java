/*
 * Declares the binding for a map screen layout. It holds final references to the map view, four
 * image views, a badge image and two linear layouts, plus the MapVm variable that subclasses bind
 * into the layout. Subclasses pass the views in through the constructor and implement setMapVm to
 * store the model and schedule a refresh.
 */
package com.ellelin.test.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.maps.MapView;
import com.ellelin.test.module.map.view.MapVm;
import com.ellelin.test.util.ImageViewPlus;

public abstract class MapNewBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView ivChange;
    @NonNull
    public final ImageView ivFilter;
    @NonNull
    public final ImageView ivLocation;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    public final ImageViewPlus ivBadge;
    @NonNull
    public final LinearLayout llMapInfo;
    @NonNull
    public final LinearLayout llMapTool;
    @NonNull
    public final MapView mapView;

    // variables
    protected MapVm mapVm;

    /**
     * Stores each view the subclass passes in. localFieldCount goes to the base class as the
     * number of observable slots the subclass may register, so it must match the slots the
     * subclass uses.
     */
    protected MapNewBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivChange, ImageView ivFilter, ImageView ivLocation, ImageView ivShare, ImageViewPlus ivBadge, LinearLayout llMapInfo, LinearLayout llMapTool, MapView mapView) {
        super(bindingComponent, root, localFieldCount);

        this.ivChange = ivChange;
        this.ivFilter = ivFilter;
        this.ivLocation = ivLocation;
        this.ivShare = ivShare;
        this.ivBadge = ivBadge;
        this.llMapInfo = llMapInfo;
        this.llMapTool = llMapTool;
        this.mapView = mapView;
    }

    /**
     * In MapNewBindingImpl a null model is allowed: every LiveData registration is moved to null,
     * so no field of an old model is observed.
     */
    public abstract void setMapVm(@Nullable MapVm mapVm);

}
