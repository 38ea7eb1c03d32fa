/*
 * Binds a MapVm to the map layout by watching six LiveData fields of the model and writing their
 * values into five text views and a badge image. Each setter call or LiveData change sets a bit in
 * mDirtyFlags under the instance lock, and a rebind follows. executeBindings then takes and clears
 * the flags, and re-reads and re-registers only the fields whose bits are set. Bit 0x40 marks a
 * new model and 0x80 a full refresh, and both bits sit in every field's mask. The private
 * constructor maps the inflated views and calls invalidateAll, so the first pass fills every view.
 */
package com.ellelin.test.binding;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.MapView;
import com.ellelin.test.BR;
import com.ellelin.test.R;
import com.ellelin.test.module.map.view.MapVm;
import com.ellelin.test.module.map.view.binding.ImageBinder;
import com.ellelin.test.util.ImageViewPlus;

public class MapNewBindingImpl extends MapNewBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 7 to 13 of the bindings array come from these ids. Slots 0 to 6 hold the root, the
     * badge and the five text views, which the constructor reads directly, so mapBindings is given
     * a size of 14.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mv_map, 7);
        sViewsWithIds.put(R.id.ll_map_tool, 8);
        sViewsWithIds.put(R.id.iv_change, 9);
        sViewsWithIds.put(R.id.iv_filter, 10);
        sViewsWithIds.put(R.id.iv_share, 11);
        sViewsWithIds.put(R.id.iv_location, 12);
        sViewsWithIds.put(R.id.ll_map_info, 13);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * These text views are written only in executeBindings, each under its own dirty mask.
     */
    @NonNull
    private final TextView tvTotal;
    @NonNull
    private final TextView tvSecondary;
    @NonNull
    private final TextView tvPeople;
    @NonNull
    private final TextView tvTimes;
    @NonNull
    private final TextView tvPeopleCount;

    /**
     * Starts with all bits set, so hasPendingBindings reports true before the first pass. The
     * constructor's invalidateAll then replaces the value with 0x80.
     */
    private long mDirtyFlags = -1;

    /**
     * mapBindings walks the inflated tree under root and returns a 14-slot view array, which the
     * private constructor unpacks by index.
     */
    public MapNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    /**
     * The base class calls this when a registered LiveData changes. localFieldId is the slot given
     * to updateLiveDataRegistration in executeBindings: 0 cityCount, 1 todayCount, 2 signalInfo, 3
     * provinceCount, 4 bitmapData, 5 totalCount. A true result tells the base class to schedule a
     * rebind, and unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onPeopleCountChanged((MutableLiveData<String>) object, fieldId);
            case 1:
                return onTimesChanged((MutableLiveData<String>) object, fieldId);
            case 2:
                return onTotalChanged((MutableLiveData<String>) object, fieldId);
            case 3:
                return onPeopleChanged((MutableLiveData<String>) object, fieldId);
            case 4:
                return onIconChanged((MutableLiveData<Bitmap>) object, fieldId);
            case 5:
                return onSecondaryChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Sets bit 0x1 for slot 0 only when fieldId is 0. Any other id returns false, so no rebind
     * follows.
     */
    private boolean onPeopleCountChanged(MutableLiveData<String> resource, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same pattern for slot 1, using bit 0x2.
     */
    private boolean onTimesChanged(MutableLiveData<String> resource, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same pattern for slot 2, using bit 0x4.
     */
    private boolean onTotalChanged(MutableLiveData<String> resource, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same pattern for slot 3, using bit 0x8.
     */
    private boolean onPeopleChanged(MutableLiveData<String> resource, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same pattern for slot 4, using bit 0x10.
     */
    private boolean onIconChanged(MutableLiveData<Bitmap> resource, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same pattern for slot 5, using bit 0x20.
     */
    private boolean onSecondaryChanged(MutableLiveData<String> resource, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The model is stored before the flag is set, so the next pass sees it. Bit 0x40 is part of
     * every per-field mask (0xc1, 0xc2, 0xc4, 0xc8, 0xd0, 0xe0), so a new model re-reads all six
     * fields. notifyPropertyChanged informs observers of this binding, and requestRebind then
     * schedules executeBindings.
     */
    @Override
    public void setMapVm(@Nullable MapVm mapVm) {
        this.mapVm = mapVm;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.mapVm);
        super.requestRebind();
    }

    /**
     * Routes the generic variable id to setMapVm, and any other id returns false. A non-MapVm
     * object passed with BR.mapVm throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.mapVm == variableId) {
            setMapVm((MapVm) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock first. A change that arrives during the
        // pass then sets a fresh bit for the next pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Get the data
        LiveData<String> secondary = null;
        String secondaryGet = null;
        LiveData<String> peopleCount = null;
        String peopleCountGet = null;
        LiveData<String> times = null;
        String timesGet = null;
        // The model is read once into a local, so every field in this pass comes from the same
        // instance.
        MapVm mapVmRef = mapVm;
        LiveData<String> total = null;
        String totalGet = null;
        LiveData<String> people = null;
        String peopleGet = null;
        String mapVmCityCountTvPlus = null;
        String mapVmTodayCountTvPlus = null;
        String mapVmProvinceCountTvPlus = null;
        LiveData<Bitmap> icon = null;
        Bitmap iconGet = null;

        // 0xff covers all eight bits. If none is set, nothing is read here, and the writes below
        // are also skipped because each of their masks lies inside 0xff.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 = 0x80 | 0x40 | 0x01, so this block runs on a full refresh, a new model or a
            // cityCount change. For example, after only onTimesChanged dirtyFlags is 0x2, and 0x2
            // & 0xc1 is 0, so this block is skipped.
            if ((dirtyFlags & 0xc1L) != 0) {
                // read mapVm != null ? mapVm.cityCount : null
                if (mapVmRef != null) {
                    // read mapVm.cityCount
                    peopleCount = mapVmRef.cityCount;
                } else {
                    peopleCount = null;
                }
                // Moves slot 0's observer onto the current cityCount LiveData and drops the old
                // one. A null model passes null, which leaves the slot unobserved.
                updateLiveDataRegistration(0, peopleCount);


                // getValue can return null. The concatenation below still runs, and Java renders a
                // null as the text null before the suffix.
                if (peopleCount != null) {
                    // read mapVm.cityCount.getValue()
                    peopleCountGet = peopleCount.getValue();
                }

                // concat mapVm.cityCount.getValue() " 个"
                mapVmCityCountTvPlus = peopleCountGet + " 个";
            }
            // Same steps for slot 1 (todayCount) under mask 0xc2, with the suffix " 次".
            if ((dirtyFlags & 0xc2L) != 0) {
                // read mapVm != null ? mapVm.todayCount : null
                if (mapVmRef != null) {
                    // read mapVm.todayCount
                    times = mapVmRef.todayCount;
                } else {
                    times = null;
                }
                updateLiveDataRegistration(1, times);


                if (times != null) {
                    // read mapVm.todayCount.getValue()
                    timesGet = times.getValue();
                }

                // concat mapVm.todayCount.getValue() " 次"
                mapVmTodayCountTvPlus = timesGet + " 次";
            }
            // Slot 2 (signalInfo) under mask 0xc4 gets no suffix, so a null value reaches setText
            // unchanged.
            if ((dirtyFlags & 0xc4L) != 0) {
                // read mapVm != null ? mapVm.signalInfo : null
                if (mapVmRef != null) {
                    // read mapVm.signalInfo
                    total = mapVmRef.signalInfo;
                } else {
                    total = null;
                }
                updateLiveDataRegistration(2, total);


                if (total != null) {
                    // read mapVm.signalInfo.getValue()
                    totalGet = total.getValue();
                }
            }
            // Same steps for slot 3 (provinceCount) under mask 0xc8, with the suffix " 个".
            if ((dirtyFlags & 0xc8L) != 0) {
                // read mapVm != null ? mapVm.provinceCount : null
                if (mapVmRef != null) {
                    // read mapVm.provinceCount
                    people = mapVmRef.provinceCount;
                } else {
                    people = null;
                }
                updateLiveDataRegistration(3, people);


                if (people != null) {
                    // read mapVm.provinceCount.getValue()
                    peopleGet = people.getValue();
                }

                // concat mapVm.provinceCount.getValue() " 个"
                mapVmProvinceCountTvPlus = peopleGet + " 个";
            }
            // Slot 4 (bitmapData) under mask 0xd0 = 0x80 | 0x40 | 0x10, read as a Bitmap for the
            // badge.
            if ((dirtyFlags & 0xd0L) != 0) {
                // read mapVm != null ? mapVm.bitmapData : null
                if (mapVmRef != null) {
                    // read mapVm.bitmapData
                    icon = mapVmRef.bitmapData;
                } else {
                    icon = null;
                }
                updateLiveDataRegistration(4, icon);


                if (icon != null) {
                    // read mapVm.bitmapData.getValue()
                    iconGet = icon.getValue();
                }
            }
            // Slot 5 (totalCount) under mask 0xe0. Unlike the other slots, the suffix is appended
            // onto secondaryGet itself.
            if ((dirtyFlags & 0xe0L) != 0) {
                // read mapVm != null ? mapVm.totalCount : null
                if (mapVmRef != null) {
                    // read mapVm.totalCount
                    secondary = mapVmRef.totalCount;
                } else {
                    secondary = null;
                }
                updateLiveDataRegistration(5, secondary);


                if (secondary != null) {
                    // read mapVm.totalCount.getValue()
                    secondaryGet = secondary.getValue();
                }

                // concat mapVm.totalCount.getValue() " 次"
                secondaryGet += " 次";
            }
        }
        // batch finished
        if ((dirtyFlags & 0xd0L) != 0) {

            // Each write reuses its read mask, so a view is only touched when its local was
            // computed above. Otherwise that local is still null and must not be written.
            ImageBinder.setImage(this.ivBadge, iconGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            TextViewBindingAdapter.setText(this.tvTotal, totalGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            TextViewBindingAdapter.setText(this.tvSecondary, secondaryGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            TextViewBindingAdapter.setText(this.tvPeople, mapVmProvinceCountTvPlus);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            TextViewBindingAdapter.setText(this.tvTimes, mapVmTodayCountTvPlus);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            TextViewBindingAdapter.setText(this.tvPeopleCount, mapVmCityCountTvPlus);
        }
    }

    /**
     * True while any dirty bit is set, including the initial -1 before the first pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the flags instead of OR-ing into them. This loses nothing, because every per-field
     * mask contains 0x80, so the next pass refreshes all fields anyway.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        super.requestRebind();
    }

    /**
     * Unpacks the mapped array by index. Slots 7 to 13 follow sViewsWithIds, slot 1 is the badge
     * and slot 0 the root. localFieldCount 6 reserves LiveData slots 0 to 5 for executeBindings.
     */
    private MapNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
                , (ImageView) bindings[9]
                , (ImageView) bindings[10]
                , (ImageView) bindings[12]
                , (ImageView) bindings[11]
                , (ImageViewPlus) bindings[1]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[8]
                , (MapView) bindings[7]
        );
        // Clears the layout tag of each bound view once it has been found.
        this.ivBadge.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTotal = (TextView) bindings[2];
        this.tvTotal.setTag(null);
        this.tvSecondary = (TextView) bindings[3];
        this.tvSecondary.setTag(null);
        this.tvPeople = (TextView) bindings[4];
        this.tvPeople.setTag(null);
        this.tvTimes = (TextView) bindings[5];
        this.tvTimes.setTag(null);
        this.tvPeopleCount = (TextView) bindings[6];
        this.tvPeopleCount.setTag(null);
        // Tags root with this binding so the binding can be looked up from the view.
        setRootTag(root);
        // Must come last, so the first full pass is requested only after all fields are assigned.
        invalidateAll();
    }
}
