/*
 * Binds six LiveData fields of a MapVm to one image view and five text views on the map screen,
 * refreshing only the views whose source changed. Each LiveData is observed in its own local field
 * slot, 0 to 5. A change reaches onFieldChange, which sets that slot's dirty bit, while setVm and
 * invalidateAll set 0x40 and 0x80. executeBindings takes and clears the bits, re-registers the
 * LiveData it reads, formats the values and writes only the views whose mask matches. The
 * constructor ends with invalidateAll, so the first pass binds every view.
 */
package com.ellelin.test.binding;

import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.ellelin.test.BR;
import com.ellelin.test.R;
import com.ellelin.test.module.map.view.MapVm;
import com.ellelin.test.module.map.view.binding.ImageBinder;
import com.ellelin.test.util.ImageViewPlus;

public class MapBindingImpl extends MapBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The id-mapped views take slots 7 to 12. Slots 1 to 6 hold the six bound views and slot 0
        // the root, giving the 13 slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mv_map, 7);
        sViewsWithIds.put(R.id.ll_map_tool, 8);
        sViewsWithIds.put(R.id.iv_change, 9);
        sViewsWithIds.put(R.id.iv_filter, 10);
        sViewsWithIds.put(R.id.iv_share, 11);
        sViewsWithIds.put(R.id.ll_map_info, 12);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final ImageViewPlus ivMapImage;
    @NonNull
    private final TextView tvRank;
    @NonNull
    private final TextView tvSpeed;
    @NonNull
    private final TextView tvDistance;
    @NonNull
    private final TextView tvTimes;
    @NonNull
    private final TextView tvCount;

    // vm 各属性对应的 localFieldId
    private static final int INDEX_VMTITLE = 0;
    /**
     * Each slot index is also the shift of its dirty bit. Slot 0 observes vm.cityCount, 1
     * todayCount, 2 signalInfo, 3 provinceCount, 4 bitmapData and 5 totalCount; for example, slot
     * 2 sets 0x4.
     */
    private static final int INDEX_VMDISTANCE = 1;
    private static final int INDEX_VMCOUNT = 2;
    private static final int INDEX_VMTIMES = 3;
    private static final int INDEX_VMIMAGE = 4;
    private static final int INDEX_VMSPEED = 5;

    // 脏数据标记位
    private long mDirtyFlags = -1L;

    public MapBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    // 各 LiveData 变化时置上对应的脏数据位
    private boolean onChangeVmSpeed(android.arch.lifecycle.MutableLiveData<String> VmSpeed, int fieldId) {
        // fieldId 0 reports a new LiveData value. This handler and the other five each OR in the
        // bit for their own slot and return true; any other fieldId marks nothing and returns
        // false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20; // 100000
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmDistance(android.arch.lifecycle.MutableLiveData<String> VmDistance, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L; // 10
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmTimes(android.arch.lifecycle.MutableLiveData<String> VmTimes, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L; // 1000
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmImage(android.arch.lifecycle.MutableLiveData<Bitmap> VmImage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L; // 10000
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmCount(android.arch.lifecycle.MutableLiveData<String> VmCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L; // 100
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmTitle(android.arch.lifecycle.MutableLiveData<String> VmTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L; // 1
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, so each cast matches the
        // LiveData type registered in that slot; an unknown slot gives false.
        switch (localFieldId) {
            case INDEX_VMTITLE: {
                return onChangeVmTitle((android.arch.lifecycle.MutableLiveData<String>) object, fieldId);
            }
            case INDEX_VMDISTANCE: {
                return onChangeVmDistance((android.arch.lifecycle.MutableLiveData<String>) object, fieldId);
            }
            case INDEX_VMCOUNT: {
                return onChangeVmCount((android.arch.lifecycle.MutableLiveData<String>) object, fieldId);
            }
            case INDEX_VMTIMES: {
                return onChangeVmTimes((android.arch.lifecycle.MutableLiveData<String>) object, fieldId);
            }
            case INDEX_VMIMAGE: {
                return onChangeVmImage((android.arch.lifecycle.MutableLiveData<Bitmap>) object, fieldId);
            }
            case INDEX_VMSPEED: {
                return onChangeVmSpeed((android.arch.lifecycle.MutableLiveData<String>) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Sets 0x40, which every refresh mask includes, so a new model, or null, causes all six
     * sources to be reread and every view to be rebound.
     */
    @Override
    public void setVm(@Nullable MapVm Vm) {
        this.vm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the vm variable id is accepted; a non-MapVm value makes the cast throw
        // ClassCastException.
        if (BR.vm == variableId) {
            setVm((MapVm) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String vmTitleText = null;
        String vmDistanceText = null;
        String vmCountGetValue = null;
        String vmTimesText = null;
        Bitmap vmImageGetValue = null;
        String vmSpeedText = null;
        LiveData<? extends String> vmTitle = null;
        LiveData<? extends String> vmDistance = null;
        LiveData<? extends String> vmCount = null;
        LiveData<? extends String> vmTimes = null;
        LiveData<? extends Bitmap> vmImage = null;
        LiveData<? extends String> vmSpeed = null;

        // Reading and clearing the flags under the lock means a change arriving during this pass
        // sets fresh bits and triggers another pass rather than being lost.
        synchronized (this) {
            // 取出脏数据并清零
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        MapVm vm = this.vm;

        // Bits 0x1 to 0x20 are slots 0 to 5, 0x40 is a new vm and 0x80 is invalidateAll, so 0xff
        // matches any pending change.
        if ((dirtyFlags & 0xffL) != 0) {

            // Each mask combines its slot bit with 0xc0: 0xc1 = 0x80 | 0x40 | 0x1. So cityCount is
            // reread when it changed, when vm changed, or on invalidateAll.
            if ((dirtyFlags & 0xc1L) != 0) {
                // updateLiveDataRegistration moves slot 0's observer to the current LiveData, or
                // drops it when vm is null, so later value changes reach onFieldChange.
                updateLiveDataRegistration(0, vmTitle = vm != null ? vm.cityCount : null); // 注册 LiveData 观察
                String vmTitleGetValue = null;
                if (vmTitle != null) {
                    vmTitleGetValue = vmTitle.getValue();
                }
                // Concatenation turns a null value into the text null: a value of 12 shows 12 个,
                // while a missing one shows null 个.
                vmTitleText = vmTitleGetValue + " 个";
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                updateLiveDataRegistration(1, vmDistance = vm != null ? vm.todayCount : null); // 注册 LiveData 观察
                String vmDistanceGetValue = null;
                if (vmDistance != null) {
                    vmDistanceGetValue = vmDistance.getValue();
                }
                vmDistanceText = vmDistanceGetValue + " 次";
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                // The signalInfo value goes to tvRank as is, without a suffix.
                updateLiveDataRegistration(2, vmCount = vm != null ? vm.signalInfo : null); // 注册 LiveData 观察
                if (vmCount != null) {
                    vmCountGetValue = vmCount.getValue();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                updateLiveDataRegistration(3, vmTimes = vm != null ? vm.provinceCount : null); // 注册 LiveData 观察
                String vmTimesGetValue = null;
                if (vmTimes != null) {
                    vmTimesGetValue = vmTimes.getValue();
                }
                vmTimesText = vmTimesGetValue + " 个";
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                updateLiveDataRegistration(4, vmImage = vm != null ? vm.bitmapData : null); // 注册 LiveData 观察
                if (vmImage != null) {
                    vmImageGetValue = vmImage.getValue();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                updateLiveDataRegistration(5, vmSpeed = vm != null ? vm.totalCount : null); // 注册 LiveData 观察
                String vmSpeedGetValue = null;
                if (vmSpeed != null) {
                    vmSpeedGetValue = vmSpeed.getValue();
                }
                vmSpeedText = vmSpeedGetValue + " 次";
            }
        }

        // 只刷新数据有变化的控件
        if ((dirtyFlags & 0xd0L) != 0) {
            // These tests reuse the masks above, so each view is written exactly when its value
            // was computed. Slot 3 (provinceCount) fills tvDistance, slot 1 (todayCount) fills
            // tvTimes, and slot 0 (cityCount) fills tvCount.
            ImageBinder.setImage(this.ivMapImage, vmImageGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.tvRank, vmCountGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            TextViewBindingAdapter.setText(this.tvSpeed, vmSpeedText);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.tvDistance, vmTimesText);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.tvTimes, vmDistanceText);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.tvCount, vmTitleText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // 标记全部绑定需要刷新，并请求重新绑定
    public void invalidateAll() {
        // Assignment rather than OR replaces any pending bits with 0x80; since every mask includes
        // 0x80, the next pass recomputes everything anyway.
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    private MapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares 6 observed local fields, one per vm LiveData slot; the six public views come
        // from the id-mapped slots 7 to 12.
        super(bindingComponent, root, 6
            , (ImageView) bindings[9]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[8]
            , (MapView) bindings[7]
            );
        // The bound views are cast from slots 0 to 6 and their tags are cleared; ivMapImage is
        // slot 1, and tvRank, tvSpeed, tvDistance, tvTimes and tvCount are slots 2 to 6 in that
        // order.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivMapImage = (ImageViewPlus) bindings[1];
        this.ivMapImage.setTag(null);
        this.tvRank = (TextView) bindings[2];
        this.tvRank.setTag(null);
        this.tvSpeed = (TextView) bindings[3];
        this.tvSpeed.setTag(null);
        this.tvDistance = (TextView) bindings[4];
        this.tvDistance.setTag(null);
        this.tvTimes = (TextView) bindings[5];
        this.tvTimes.setTag(null);
        this.tvCount = (TextView) bindings[6];
        this.tvCount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
