/*
 * Abstract binding for the map screen. It exposes the map view, three icon views and two linear
 * containers as public fields, and holds the MapVm that a subclass binds through setVm.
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

public abstract class MapBinding extends ViewDataBinding {

    /**
     * Set only through setVm and read by the subclass on each binding pass; it may be null.
     */
    protected MapVm vm;

    @NonNull
    public final ImageView ivChange;

    @NonNull
    public final ImageView ivFilter;

    @NonNull
    public final ImageView ivShare;

    @NonNull
    public final LinearLayout llMapInfo;

    @NonNull
    public final LinearLayout llMapTool;

    @NonNull
    public final MapView mvMap;

    protected MapBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView ivChange
            , ImageView ivFilter
            , ImageView ivShare
            , LinearLayout llMapInfo
            , LinearLayout llMapTool
            , MapView mvMap
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivChange = ivChange;
        this.ivFilter = ivFilter;
        this.ivShare = ivShare;
        this.llMapInfo = llMapInfo;
        this.llMapTool = llMapTool;
        this.mvMap = mvMap;
    }

    /**
     * Implementations store the model and schedule a binding pass; null is accepted.
     */
    public abstract void setVm(@Nullable MapVm vm);
}
