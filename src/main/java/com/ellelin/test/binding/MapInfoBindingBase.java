/*
 * Abstract ViewDataBinding base that holds the mapInfo object its subclass reads while binding;
 * the subclass supplies setMapInfo, which in MapInfoBinding also marks the binding dirty.
 */
package com.ellelin.test.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import com.ellelin.test.vo.MapInfoVo;

public abstract class MapInfoBindingBase extends ViewDataBinding {
  protected MapInfoVo mapInfo;

 protected MapInfoBindingBase(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setMapInfo(@Nullable MapInfoVo mapInfo);

}
