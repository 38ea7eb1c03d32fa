/*
 * Binds a TestVm's eleven LiveData fields to a test screen: three info TextViews, two label
 * TextViews, two TestView_New views with speed values and labels, an EchartView and the action
 * button. Each LiveData is registered in its own slot from 0 to 10, and onFieldChange turns a
 * change in slot n into bit 1 << n of mDirtyFlags. setTestVm sets bit 11 and invalidateAll sets
 * bit 12. executeBindings copies and clears those bits under the lock, re-reads and re-registers
 * only the LiveData whose group mask is hit, and then updates only the views in those groups.
 * Every group mask contains bits 11 and 12, so a new TestVm or a full invalidate refreshes every
 * view.
 */
package com.ellelin.test.binding;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.res.Resources;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelin.test.BR;
import com.ellelin.test.R;
import com.ellelin.test.module.test.TestVm;
import com.ellelin.test.module.test.helper.ChartViewUpdater;
import com.ellelin.test.module.test.view.EchartView;
import com.ellelin.test.module.test.view.TestView_New;

public class TestBindingImpl extends TestBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Id-only views get binding indices 10 to 14, after the ten views with expressions at 0 to 9,
    // so the array from mapBindings needs 15 entries.
    sViewsWithIds.put(R.id.ll_field_1, 10);
    sViewsWithIds.put(R.id.ll_field_2, 11);
    sViewsWithIds.put(R.id.ll_field_3, 12);
    sViewsWithIds.put(R.id.iv_msg, 13);
    sViewsWithIds.put(R.id.iv_location, 14);
  }
  /**
   * The root and the three info TextViews are held here; the other bound views are handed to the
   * base class in the constructor.
   */
  @NonNull
  private final LinearLayout llRoot;
  @NonNull
  private final TextView tvFirst;
  @NonNull
  private final TextView tvSecond;
  @NonNull
  private final TextView tvThird;

  public TestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private TestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 11 is the number of LiveData slots, 0 to 10, used by onFieldChange and
    // updateLiveDataRegistration; the views passed after it become base-class fields such as
    // btnAction and echartView.
    super(bindingComponent, root, 11
      , (Button) bindings[8]
      , (EchartView) bindings[9]
      , (ImageView) bindings[14]
      , (ImageView) bindings[13]
      , (LinearLayout) bindings[10]
      , (LinearLayout) bindings[11]
      , (LinearLayout) bindings[12]
      , (TextView) bindings[7]
      , (TextView) bindings[6]
      , (TestView_New) bindings[4]
      , (TestView_New) bindings[5]
      );
    this.btnAction.setTag(null);
    this.echartView.setTag(null);
    this.llRoot = (LinearLayout) bindings[0];
    this.llRoot.setTag(null);
    this.tvFirst = (TextView) bindings[1];
    this.tvFirst.setTag(null);
    this.tvSecond = (TextView) bindings[2];
    this.tvSecond.setTag(null);
    this.tvThird = (TextView) bindings[3];
    this.tvThird.setTag(null);
    this.tvTwo.setTag(null);
    this.tvOne.setTag(null);
    this.testViewOne.setTag(null);
    this.testViewTwo.setTag(null);
    // setRootTag ties the root view to this binding; invalidateAll then queues the first full
    // pass.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigned, not ORed: bit 12 alone is in every mask in executeBindings, so it already
        // forces a full refresh and any pending field bits add nothing.
        mDirtyFlags = 0x1000L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit, including one left by a LiveData change through onFieldChange, means
        // executeBindings still has work to do.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

    @Override
    public void setTestVm(@Nullable TestVm TestVm) {
        // Bit 11 is in every group mask, so the next pass re-reads and re-registers all eleven
        // LiveData; with null, every LiveData reference becomes null, so numbers and flags read as
        // zero or false and texts as null.
        this.testVm = TestVm;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.testVm);
        super.requestRebind();
    }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.testVm is accepted; a value of another type fails the cast with ClassCastException,
    // and any other id returns false.
    if (BR.testVm == variableId) {
      setTestVm((TestVm) variable);
      return true;
    }
    return false;
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot that executeBindings passed to updateLiveDataRegistration, so each
    // cast must match the LiveData type kept in that slot; slot 4, for example, holds chartMode as
    // an Integer.
    switch (localFieldId) {
        case 0 :
            return onFloatZeroChanged((MutableLiveData<Float>) object, fieldId);
        case 1 :
            return onAverageModeChanged((MutableLiveData<Boolean>) object, fieldId);
        case 2 :
            return onStringTwoChanged((MutableLiveData<String>) object, fieldId);
        case 3 :
            return onBooleanThreeChanged((MutableLiveData<Boolean>) object, fieldId);
        case 4 :
            return onIntegerFourChanged((MutableLiveData<Integer>) object, fieldId);
        case 5 :
            return onStringFiveChanged((MutableLiveData<String>) object, fieldId);
        case 6 :
            return onStringSixChanged((MutableLiveData<String>) object, fieldId);
        case 7 :
            return onStringSevenChanged((MutableLiveData<String>) object, fieldId);
        case 8 :
            return onFloatEightChanged((MutableLiveData<Float>) object, fieldId);
        case 9 :
            return onBooleanNineChanged((MutableLiveData<Boolean>) object, fieldId);
        case 10 :
            return onStringTenChanged((MutableLiveData<String>) object, fieldId);
    }
    return false;
  }

    /**
     * Only fieldId 0 counts as a change here: slot 0 (firstSpeed) sets bit 0x1 and returns true so
     * the base class schedules a rebind, while any other id returns false.
     */
    private boolean onFloatZeroChanged(MutableLiveData<Float> QLiveFloat, int fieldId) {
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
     * Slot 1 is where firstSpeedAverage is registered, so bit 0x2 only reruns the label of
     * testViewOne.
     */
    private boolean onAverageModeChanged(MutableLiveData<Boolean> QLiveBool, int fieldId) {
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
     * Slot 2 holds labelTwo; bit 0x4 refreshes tvTwo alone.
     */
    private boolean onStringTwoChanged(MutableLiveData<String> QLiveString, int fieldId) {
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
     * Slot 3 holds secondSpeedAverage; bit 0x8 reruns only the label of testViewTwo.
     */
    private boolean onBooleanThreeChanged(MutableLiveData<Boolean> QLiveBool, int fieldId) {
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
     * Slot 4 holds chartMode; bit 0x10 redraws the chart but neither percent update.
     */
    private boolean onIntegerFourChanged(MutableLiveData<Integer> QLiveInt, int fieldId) {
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
     * Slot 5 holds secondInfo; bit 0x20 refreshes tvSecond.
     */
    private boolean onStringFiveChanged(MutableLiveData<String> QLiveString, int fieldId) {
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
     * Slot 6 holds labelOne; bit 0x40 refreshes tvOne.
     */
    private boolean onStringSixChanged(MutableLiveData<String> QLiveString, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 7 holds firstInfo; bit 0x80 refreshes tvFirst.
     */
    private boolean onStringSevenChanged(MutableLiveData<String> QLiveString, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 8 holds secondSpeed; bit 0x100 redraws the chart and the percent of testViewTwo.
     */
    private boolean onFloatEightChanged(MutableLiveData<Float> QLiveFloat, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 9 holds canStart; bit 0x200 updates both the enabled state and the text of the button.
     */
    private boolean onBooleanNineChanged(MutableLiveData<Boolean> QLiveBool, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 10 holds thirdInfo; bit 0x400 refreshes tvThird.
     */
    private boolean onStringTenChanged(MutableLiveData<String> vo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Copy and clear under the lock: a LiveData change arriving during this pass sets fresh bits
    // for a later pass instead of being wiped.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0L;
    }
    // The field is read once, so the whole pass works on one TestVm even if setTestVm runs
    // meanwhile.
    TestVm vm = testVm;
    // Starts at zero because the else branch of the speed group below leaves it unassigned.
    float secondSpeedValue = 0.0F;
    float firstSpeedValue;
    int chartModeValue;
    String labelTwoText;
    String secondInfoText;
    String labelOneText;
    String firstInfoText;
    String startButtonText;
    String secondSpeedLabel;
    String firstSpeedLabel;
    String thirdInfoText;
    boolean canStartValue;
    // 0x1fff covers bits 0 to 12; with none set, every value takes its default in the else branch
    // and no view is touched, since every apply mask below lies inside it.
    if ((dirtyFlags & 0x1fffL) != 0L) {
      // The two speeds and chartMode are read together because updateChart needs all three; a
      // change to firstSpeed alone (0x1) still re-reads secondSpeed and chartMode.
      if ((dirtyFlags & 0x1911L) != 0L) {
        LiveData firstSpeedData;
        LiveData chartModeData;
        LiveData secondSpeedData;
        if (vm != null) {
          firstSpeedData = vm.firstSpeed;
          chartModeData = vm.chartMode;
          secondSpeedData = vm.secondSpeed;
        } else {
          firstSpeedData = null;
          secondSpeedData = null;
          chartModeData = null;
        }
        // Re-registering keeps the binding observing the LiveData objects of the current vm;
        // passing null when vm is null drops the previous observer for that slot.
        updateLiveDataRegistration(0, firstSpeedData);
        updateLiveDataRegistration(4, chartModeData);
        updateLiveDataRegistration(8, secondSpeedData);
        Float firstSpeedBoxed = firstSpeedData != null ? (Float) firstSpeedData.getValue() : null;
        Integer chartModeBoxed = chartModeData != null ? (Integer) chartModeData.getValue() : null;
        Float secondSpeedBoxed = secondSpeedData != null ? (Float) secondSpeedData.getValue() : null;
        // safeUnbox turns a null value into 0, 0f or false, so a LiveData without a value counts
        // as zero.
        firstSpeedValue = ViewDataBinding.safeUnbox(firstSpeedBoxed);
        chartModeValue = ViewDataBinding.safeUnbox(chartModeBoxed);
        secondSpeedValue = ViewDataBinding.safeUnbox(secondSpeedBoxed);
      } else {
        // These defaults never reach a view: the chart and both percent updates are gated by masks
        // inside 0x1911.
        chartModeValue = 0;
        firstSpeedValue = 0.0F;
      }
      // Bits 1, 11 and 12; the average flag picks which string resource labels testViewOne.
      long firstLabelFlags = dirtyFlags & 0x1802L;
      if (firstLabelFlags != 0L) {
        LiveData firstAverageData;
        if (vm != null) {
          firstAverageData = vm.firstSpeedAverage;
        } else {
          firstAverageData = null;
        }
        updateLiveDataRegistration(1, firstAverageData);
        // A null or unset firstSpeedAverage unboxes to false and so selects
        // fragment_test_speed_real.
        boolean firstAverage = ViewDataBinding.safeUnbox(firstAverageData != null ? (Boolean) firstAverageData.getValue() : null);
        if (firstLabelFlags != 0L) {
          dirtyFlags |= firstAverage ? 0x4000L : 0x2000L;
        }
        if (firstAverage) {
          firstSpeedLabel = testViewOne.getResources().getString(R.string.fragment_test_speed_avg);
        } else {
          firstSpeedLabel = testViewOne.getResources().getString(R.string.fragment_test_speed_real);
        }
      } else {
        firstSpeedLabel = null;
      }
      // Each text group follows this pattern: re-register its slot, then take the String value,
      // which stays null when vm or the value is null.
      if ((dirtyFlags & 0x1804L) != 0L) {
        LiveData labelTwoData;
        if (vm != null) {
          labelTwoData = vm.labelTwo;
        } else {
          labelTwoData = null;
        }
        updateLiveDataRegistration(2, labelTwoData);
        if (labelTwoData != null) {
          labelTwoText = (String) labelTwoData.getValue();
        } else {
          labelTwoText = null;
        }
      } else {
        labelTwoText = null;
      }
      long secondLabelFlags = dirtyFlags & 0x1808L;
      // Same as the first label, for testViewTwo, using slot 3 and testViewTwo's resources.
      if (secondLabelFlags != 0L) {
        LiveData secondAverageData;
        if (vm != null) {
          secondAverageData = vm.secondSpeedAverage;
        } else {
          secondAverageData = null;
        }
        updateLiveDataRegistration(3, secondAverageData);
        boolean secondAverage = ViewDataBinding.safeUnbox(secondAverageData != null ? (Boolean) secondAverageData.getValue() : null);
        if (secondLabelFlags != 0L) {
          dirtyFlags |= secondAverage ? 0x10000L : 0x8000L;
        }
        secondSpeedLabel = secondAverage ? testViewTwo.getResources().getString(R.string.fragment_test_speed_avg)
                : testViewTwo.getResources().getString(R.string.fragment_test_speed_real);
      } else {
        secondSpeedLabel = null;
      }
      if ((dirtyFlags & 0x1820L) != 0L) {
        LiveData secondInfoData;
        if (vm != null) {
          secondInfoData = vm.secondInfo;
        } else {
          secondInfoData = null;
        }
        updateLiveDataRegistration(5, secondInfoData);
        if (secondInfoData != null) {
          secondInfoText = (String) secondInfoData.getValue();
        } else {
          secondInfoText = null;
        }
      } else {
        secondInfoText = null;
      }
      if ((dirtyFlags & 0x1840L) != 0L) {
        LiveData labelOneData;
        if (vm != null) {
          labelOneData = vm.labelOne;
        } else {
          labelOneData = null;
        }
        updateLiveDataRegistration(6, labelOneData);
        if (labelOneData != null) {
          labelOneText = (String) labelOneData.getValue();
        } else {
          labelOneText = null;
        }
      } else {
        labelOneText = null;
      }
      if ((dirtyFlags & 0x1880L) != 0L) {
        LiveData firstInfoData;
        if (vm != null) {
          firstInfoData = vm.firstInfo;
        } else {
          firstInfoData = null;
        }
        updateLiveDataRegistration(7, firstInfoData);
        if (firstInfoData != null) {
          firstInfoText = (String) firstInfoData.getValue();
        } else {
          firstInfoText = null;
        }
      } else {
        firstInfoText = null;
      }
      // Bits 9, 11 and 12: canStart drives both the button's enabled state and its text.
      long buttonFlags = dirtyFlags & 0x1a00L;
      if (buttonFlags != 0L) {
        LiveData canStartData;
        if (vm != null) {
          canStartData = vm.canStart;
        } else {
          canStartData = null;
        }
        updateLiveDataRegistration(9, canStartData);
        // A missing canStart reads as false, so the button is disabled and shows
        // fragment_test_start_test_runing.
        canStartValue = ViewDataBinding.safeUnbox(canStartData != null ? (Boolean) canStartData.getValue() : null);
        if (buttonFlags != 0L) {
          dirtyFlags |= canStartValue ? 0x40000L : 0x20000L;
        }
        Resources resources;
        int textId;
        if (canStartValue) {
          resources = btnAction.getResources();
          textId = R.string.fragment_test_start_test;
        } else {
          resources = btnAction.getResources();
          textId = R.string.fragment_test_start_test_runing;
        }
        startButtonText = resources.getString(textId);
      } else {
        startButtonText = null;
        canStartValue = false;
      }
      if ((dirtyFlags & 0x1c00L) != 0L) {
        LiveData thirdInfoData;
        if (vm != null) {
          thirdInfoData = vm.thirdInfo;
        } else {
          thirdInfoData = null;
        }
        updateLiveDataRegistration(10, thirdInfoData);
        if (thirdInfoData != null) {
          thirdInfoText = (String) thirdInfoData.getValue();
        } else {
          thirdInfoText = null;
        }
      } else {
        thirdInfoText = null;
      }
    } else {
      secondSpeedValue = 0.0F;
      firstSpeedValue = 0.0F;
      canStartValue = false;
      startButtonText = null;
      thirdInfoText = null;
      chartModeValue = 0;
      secondInfoText = null;
      firstSpeedLabel = null;
      labelOneText = null;
      firstInfoText = null;
      labelTwoText = null;
      secondSpeedLabel = null;
    }
    // Each view is updated under the same mask that computed its value, so the null or zero
    // placeholders of skipped groups never reach a view; keep each pair of masks equal when
    // editing.
    if ((dirtyFlags & 0x1a00L) != 0L) {
      this.btnAction.setEnabled(canStartValue);
      TextViewBindingAdapter.setText(this.btnAction, startButtonText);
    }
    if ((dirtyFlags & 0x1911L) != 0L) {
      // With only chartMode changed (0x10), the chart is redrawn here, but neither percent update
      // below runs, because 0x1801 and 0x1900 exclude bit 4.
      ChartViewUpdater.updateChart(this.echartView, firstSpeedValue, secondSpeedValue, chartModeValue);
    }
    if ((dirtyFlags & 0x1880L) != 0L) {
      TextViewBindingAdapter.setText(this.tvFirst, firstInfoText);
    }
    if ((dirtyFlags & 0x1820L) != 0L) {
      TextViewBindingAdapter.setText(this.tvSecond, secondInfoText);
    }
    if ((dirtyFlags & 0x1c00L) != 0L) {
      TextViewBindingAdapter.setText(this.tvThird, thirdInfoText);
    }
    if ((dirtyFlags & 0x1804L) != 0L) {
      TextViewBindingAdapter.setText(this.tvTwo, labelTwoText);
    }
    if ((dirtyFlags & 0x1840L) != 0L) {
      TextViewBindingAdapter.setText(this.tvOne, labelOneText);
    }
    if ((dirtyFlags & 0x1801L) != 0L) {
      // testViewOne follows firstSpeed (bit 0) and testViewTwo follows secondSpeed (bit 8); each
      // is updated only when its own speed, the vm or everything was invalidated.
      ChartViewUpdater.updatePercent(this.testViewOne, firstSpeedValue);
    }
    if ((dirtyFlags & 0x1802L) != 0L) {
      this.testViewOne.setText(firstSpeedLabel);
    }
    if ((dirtyFlags & 0x1900L) != 0L) {
      ChartViewUpdater.updatePercent(this.testViewTwo, secondSpeedValue);
    }
    if ((dirtyFlags & 0x1808L) != 0L) {
      this.testViewTwo.setText(secondSpeedLabel);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): testVm.firstSpeed
      flag 1 (0x2L): testVm.firstSpeedAverage
      flag 2 (0x4L): testVm.labelTwo
      flag 3 (0x8L): testVm.secondSpeedAverage
      flag 4 (0x10L): testVm.chartMode
      flag 5 (0x20L): testVm.secondInfo
      flag 6 (0x40L): testVm.labelOne
      flag 7 (0x80L): testVm.firstInfo
      flag 8 (0x100L): testVm.secondSpeed
      flag 9 (0x200L): testVm.canStart
      flag 10 (0x400L): testVm.thirdInfo
      flag 11 (0x800L): testVm
      flag 12 (0x1000L): all bindings invalidated
      flag 13 (0x2000L): testVm.firstSpeedAverage is false
      flag 14 (0x4000L): testVm.firstSpeedAverage is true
      flag 15 (0x8000L): testVm.secondSpeedAverage is false
      flag 16 (0x10000L): testVm.secondSpeedAverage is true
      flag 17 (0x20000L): testVm.canStart is false
      flag 18 (0x40000L): testVm.canStart is true
    flag mapping end*/
}
