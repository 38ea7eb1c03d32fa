/*
 * Binds one MapInfoVo to seven TextViews: operator, date, time, network generation, download
 * speed, upload speed and ping. setMapInfo or setVariable stores the object, sets dirty bit 0x1
 * and requests a rebind, while invalidateAll sets bit 0x2 instead. executeBindings copies and
 * clears those bits under the object's lock. It then formats every field through DisplayFormat,
 * NetUtil or string concatenation and writes all seven texts in one pass. mDirtyFlags is the only
 * state shared between the setters and executeBindings, and every read or write of it happens
 * inside synchronized(this).
 */
package com.ellelin.test.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.telephony.NetUtil;

import com.ellelin.test.BR;
import com.ellelin.test.module.map.view.util.DisplayFormat;
import com.ellelin.test.vo.MapInfoVo;

public class MapInfoBinding extends MapInfoBindingBase {
  /**
   * No included layouts and no id-only views, so mapBindings only has to find the eight views that
   * carry bindings.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final LinearLayout llRoot;
  @NonNull
  private final TextView tvOperator;
  @NonNull
  private final TextView tvDate;
  @NonNull
  private final TextView tvTime;
  @NonNull
  private final TextView tvNetworkType;
  @NonNull
  private final TextView tvDownSpeed;
  @NonNull
  private final TextView tvUpSpeed;
  @NonNull
  private final TextView tvPing;

  public MapInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings returns eight entries: the root LinearLayout at 0 and the seven TextViews at 1
    // to 7, in the order the private constructor reads them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private MapInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means nothing is observed, so only setMapInfo or invalidateAll can
    // start a rebind.
    super(bindingComponent, root, 0
      );
    this.llRoot = (android.widget.LinearLayout) bindings[0];
    this.llRoot.setTag(null);
    this.tvOperator = (android.widget.TextView) bindings[1];
    this.tvOperator.setTag(null);
    this.tvDate = (android.widget.TextView) bindings[2];
    this.tvDate.setTag(null);
    this.tvTime = (android.widget.TextView) bindings[3];
    this.tvTime.setTag(null);
    this.tvNetworkType = (android.widget.TextView) bindings[4];
    this.tvNetworkType.setTag(null);
    this.tvDownSpeed = (android.widget.TextView) bindings[5];
    this.tvDownSpeed.setTag(null);
    this.tvUpSpeed = (android.widget.TextView) bindings[6];
    this.tvUpSpeed.setTag(null);
    this.tvPing = (android.widget.TextView) bindings[7];
    this.tvPing.setTag(null);
    // setRootTag ties the root view to this binding; invalidateAll then queues a first pass, so
    // the texts are filled from zero values even before setMapInfo is called.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigned, not ORed: bit 0x2 alone already passes the 0x3 test in executeBindings, so any
        // pending bits add nothing.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

    @Override
    public void setMapInfo(@Nullable MapInfoVo mapInfo) {
        // The reference is stored before bit 0x1 is set, so the pass this call requests reads the
        // new object; null is accepted and shows the zero-value texts.
        this.mapInfo = mapInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged reports the change to observers of this variable; requestRebind
        // then schedules executeBindings.
        notifyPropertyChanged(BR.mapInfo);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id returns false; a value that is not a MapInfoVo fails the cast with
        // ClassCastException.
        if (BR.mapInfo == variableId) {
            setMapInfo((MapInfoVo) variable);
            return true;
        }
        return false;
    }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are registered with the base class, so every localFieldId falls through to false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copy and clear under the lock, so a setMapInfo arriving during this pass sets bit 0x1 again
    // for the next pass instead of being wiped.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        // Read once, so a setMapInfo from another thread cannot change it between the reads below.
        MapInfoVo mapInfo = this.mapInfo;
        java.lang.String uiPing = null;
        java.lang.String uiDownSpeed = null;
        java.lang.String uiOperator = null;
        long timestampMsec = 0;
        java.lang.String uiTime = null;
        java.lang.String uiDate = null;
        int downSpeedBps = 0;
        int upSpeedBps = 0;
        int networkType = 0;
        java.lang.String uiNetworkType = null;
        float pingDelay = 0;
        java.lang.String downSpeedMegabytes = null;
        java.lang.String testoperator = null;
        java.lang.String uiUpSpeed = null;
        java.lang.String upSpeedMegabytes = null;

          // Either bit, a new mapInfo (0x1) or a full invalidate (0x2), recomputes all seven
          // texts; the views are written under the same mask at the end.
          if ((dirtyFlags & 0x3L) != 0) {
        // With a null mapInfo the locals keep their defaults, so the formatters still run on 0 and
        // on a null operator; the ping text, for example, becomes "0.0 ms", while a ping_delay of
        // 23.5 would give "23.5 ms".
        if (mapInfo != null) {
          // read mapInfo.ping_delay
          pingDelay = mapInfo.ping_delay;
          // read mapInfo.down_speed_bps
          downSpeedBps = mapInfo.down_speed_bps;
          // read mapInfo.testoperator
          testoperator = mapInfo.testoperator;
          // read mapInfo.up_speed_bps
          upSpeedBps = mapInfo.up_speed_bps;
          // read mapInfo.timestamp_msec
          timestampMsec = mapInfo.timestamp_msec;
          // read mapInfo.networkType
          networkType = mapInfo.networkType;
        }


        // read DisplayFormat.formatMegabytes(mapInfo.down_speed_bps)
        downSpeedMegabytes = DisplayFormat.formatMegabytes(downSpeedBps);
        // read DisplayFormat.formatMegabytes(mapInfo.up_speed_bps)
        upSpeedMegabytes = DisplayFormat.formatMegabytes(upSpeedBps);
        // read DisplayFormat.getOperatorName(mapInfo.testoperator)
        uiOperator = DisplayFormat.getOperatorName(testoperator);
        // read NetUtil.getNetworkGeneration(mapInfo.networkType)
        uiNetworkType = NetUtil.getNetworkGeneration(networkType);
        // read DisplayFormat.formatTime(mapInfo.timestamp_msec,"yyyyMMdd")
        uiDate = DisplayFormat.formatTime(timestampMsec,"yyyyMMdd");
        // read DisplayFormat.formatTime(mapInfo.timestamp_msec,"HH:mm:ss")
        uiTime = DisplayFormat.formatTime(timestampMsec,"HH:mm:ss");
        // read mapInfo.ping_delay + " ms"
        uiPing = pingDelay + " ms";
        // read DisplayFormat.formatMegabytes(mapInfo.down_speed_bps) + " Mbps"
        uiDownSpeed = downSpeedMegabytes + " Mbps";
        // read DisplayFormat.formatMegabytes(mapInfo.up_speed_bps) + " Mbps"
        uiUpSpeed = upSpeedMegabytes + " Mbps";
      }
      // All seven views are written together, whether or not each value actually changed.
      if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvOperator, uiOperator);
            TextViewBindingAdapter.setText(this.tvDate, uiDate);
            TextViewBindingAdapter.setText(this.tvTime, uiTime);
            TextViewBindingAdapter.setText(this.tvNetworkType, uiNetworkType);
            TextViewBindingAdapter.setText(this.tvDownSpeed, uiDownSpeed);
            TextViewBindingAdapter.setText(this.tvUpSpeed, uiUpSpeed);
            TextViewBindingAdapter.setText(this.tvPing, uiPing);
        }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): mapInfo
      flag 1 (0x2L): all bindings invalidated
    flag mapping end*/
}
