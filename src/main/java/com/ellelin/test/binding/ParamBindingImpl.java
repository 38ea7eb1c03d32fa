/*
 * Binds a ParamVm's LiveData fields to the views of a parameter screen: 26 observed slots feed
 * text views, three ratio views and a chart. Each LiveData change or new ParamVm only sets a bit
 * in dirtyFlags and asks for a rebind. executeBindings later takes and clears those bits in one
 * locked step, re-reads only the fields whose bit is set, re-registers their observers and pushes
 * the values to the views. Bit 26 (a new paramVm) and bit 27 (invalidateAll) appear in every mask,
 * so either one refreshes every view. The constructor ends with invalidateAll, so a full bind is
 * queued even before a ParamVm is set.
 */
package com.ellelin.test.binding;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ellelin.test.BR;
import com.ellelin.test.R;
import com.ellelin.test.module.param.EchartLineView;
import com.ellelin.test.module.param.NR5GRatioView_New;
import com.ellelin.test.module.param.ParamVm;
import com.ellelin.test.module.param.adapter.ParamBindingAdapters;

/**
 * The suppression covers the raw MutableLiveData casts in onFieldChange, which are handed to
 * handlers declared with typed parameters such as MutableLiveData<String>, MutableLiveData<Float>
 * or MutableLiveData<int[]>.
 */
@SuppressWarnings("unchecked")
public class ParamBindingImpl extends ParamBinding {

    /**
     * Null means the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps ids of views that carry no bound expression to their slots 26 to 42 in the bindings
     * array. Slots 0 to 25 are left for the views that mapBindings finds by their layout tags.
     */
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // Each put pairs a view id with a fixed array index; the super call below reads those same
        // indices, so the two must be changed together.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.rg_params_sim_sel, 26);
        viewIds.put(R.id.rbtn_params_sim1, 27);
        viewIds.put(R.id.rbtn_params_sim2, 28);
        viewIds.put(R.id.tv_net_params_title, 29);
        viewIds.put(R.id.ll_field_1, 30);
        viewIds.put(R.id.ll_field_2, 31);
        viewIds.put(R.id.cl_param1, 32);
        viewIds.put(R.id.v_line_param1, 33);
        viewIds.put(R.id.cl_param2, 34);
        viewIds.put(R.id.v_line_param2, 35);
        viewIds.put(R.id.cl_param3, 36);
        viewIds.put(R.id.v_line_param3, 37);
        viewIds.put(R.id.cl_param4, 38);
        viewIds.put(R.id.tv_power_line_char, 39);
        viewIds.put(R.id.rg_params_line_chart_sel, 40);
        viewIds.put(R.id.tv_net_nr_proportion, 41);
        viewIds.put(R.id.btn_check, 42);
    }

    // bits 0-25: the observed ParamVm LiveData fields, bit 26: the paramVm variable, bit 27: invalidate all
    private long dirtyFlags = -1L;
    /**
     * Root LinearLayout at bindings[0]; it is kept here rather than in the superclass, and only
     * its tag is cleared.
     */
    @NonNull
    private final LinearLayout paramsRoot;
    /**
     * Text view at bindings[1]; executeBindings sets its text from paramVm.band.
     */
    @NonNull
    private final TextView firstText;
    /**
     * Text view at bindings[2]; executeBindings sets its text from paramVm.mode.
     */
    @NonNull
    private final TextView secondText;

    /**
     * The array size of 43 covers indices 0 to 42, the highest being the check button registered
     * in viewIds.
     */
    public ParamBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings walks the view tree once and returns every view at its index, so the private
        // constructor can cast them without further lookups.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 43, includes, viewIds));
    }

    /**
     * The bindings array must hold the exact view types cast below; a layout change that moves a
     * view to another index breaks these casts at runtime.
     */
    private ParamBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 26 tells the base class how many LiveData slots to keep, matching local field ids 0
        // to 25 used by onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 26
                , (Button) bindings[42]
                , (ConstraintLayout) bindings[32]
                , (ConstraintLayout) bindings[34]
                , (ConstraintLayout) bindings[36]
                , (ConstraintLayout) bindings[38]
                , (EchartLineView) bindings[19]
                , (LinearLayout) bindings[30]
                , (LinearLayout) bindings[31]
                , (RadioButton) bindings[20]
                , (RadioButton) bindings[22]
                , (RadioButton) bindings[27]
                , (RadioButton) bindings[28]
                , (RadioButton) bindings[21]
                , (RadioGroup) bindings[40]
                , (RadioGroup) bindings[26]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (TextView) bindings[17]
                , (TextView) bindings[18]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[15]
                , (TextView) bindings[16]
                , (TextView) bindings[41]
                , (TextView) bindings[29]
                , (TextView) bindings[13]
                , (TextView) bindings[14]
                , (TextView) bindings[39]
                , (TextView) bindings[11]
                , (TextView) bindings[12]
                , (View) bindings[33]
                , (View) bindings[35]
                , (View) bindings[37]
                , (NR5GRatioView_New) bindings[24]
                , (NR5GRatioView_New) bindings[23]
                , (NR5GRatioView_New) bindings[25]
        );
        // Clearing the tags that mapBindings used to locate the bound views leaves those views
        // with no tag once binding is set up.
        this.chartView.setTag(null);
        // Index 0 is the root view of the layout, so it is cast to the LinearLayout at the top of
        // the hierarchy.
        this.paramsRoot = (LinearLayout) bindings[0];
        this.paramsRoot.setTag(null);
        this.firstText = (TextView) bindings[1];
        this.firstText.setTag(null);
        this.secondText = (TextView) bindings[2];
        this.secondText.setTag(null);
        // The radio buttons also carry bound text (RSRP, RSRQ and SINR values), so their tags are
        // cleared like the text views.
        this.rbtnOne.setTag(null);
        this.rbtnTwo.setTag(null);
        this.rbtnFive.setTag(null);
        this.tvValue1.setTag(null);
        this.tvValue2.setTag(null);
        this.tvValue3.setTag(null);
        this.tvValue4.setTag(null);
        this.tvValue5.setTag(null);
        this.tvValue6.setTag(null);
        this.tvValue7.setTag(null);
        this.tvValue8.setTag(null);
        this.tvValue9.setTag(null);
        this.tvValue10.setTag(null);
        this.tvValue11.setTag(null);
        this.tvValue12.setTag(null);
        this.tvValue15.setTag(null);
        this.tvValue16.setTag(null);
        this.tvValue18.setTag(null);
        this.tvValue19.setTag(null);
        // The three ratio views receive float ratios through ParamBindingAdapters.bindRatio in
        // executeBindings.
        this.ratioViewOne.setTag(null);
        this.ratioViewTwo.setTag(null);
        this.ratioViewThree.setTag(null);
        // Attaches this binding to the root view so the binding can be found from the view later.
        setRootTag(root);
        // Replaces the starting value of -1 with bit 27 alone and schedules the first pass; every
        // mask in executeBindings contains bit 27, so all views get bound on it.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Flags can be written from LiveData callbacks and setParamVm, so the read is made under
        // the same lock they use.
        synchronized (this) {
            // Before the first executeBindings this is true, since the constructor leaves bit 27
            // set; afterwards it is true only while some change is still unbound.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A full refresh: every view is rebound on the next pass, whatever changed.
     */
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough here because bit 27 alone selects every branch; any other
            // pending bits add nothing once it is set.
            dirtyFlags = 0x8000000L;
        }
        // Only schedules executeBindings; no view changes inside this call.
        requestRebind();
    }

    /**
     * Called by the base class when an observed LiveData in slot localFieldId changes; a true
     * return tells the base class the change needs a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case maps a slot to its handler; the slot number equals the bit index it sets, e.g.
        // slot 5 sets 0x20, which is 1 shifted left by 5.
        switch (localFieldId) {
            case 0:
                return onSlot0Changed((MutableLiveData) object, fieldId);
            case 1:
                return onSlot1Changed((MutableLiveData) object, fieldId);
            case 2:
                return onSlot2Changed((MutableLiveData) object, fieldId);
            case 3:
                return onSlot3Changed((MutableLiveData) object, fieldId);
            case 4:
                return onSlot4Changed((MutableLiveData) object, fieldId);
            case 5:
                return onSlot5Changed((MutableLiveData) object, fieldId);
            case 6:
                return onSlot6Changed((MutableLiveData) object, fieldId);
            case 7:
                return onSlot7Changed((MutableLiveData) object, fieldId);
            case 8:
                return onSlot8Changed((MutableLiveData) object, fieldId);
            case 9:
                return onSlot9Changed((MutableLiveData) object, fieldId);
            case 10:
                return onSlot10Changed((MutableLiveData) object, fieldId);
            case 11:
                return onSlot11Changed((MutableLiveData) object, fieldId);
            case 12:
                return onSlot12Changed((MutableLiveData) object, fieldId);
            case 13:
                return onSlot13Changed((MutableLiveData) object, fieldId);
            case 14:
                return onSlot14Changed((MutableLiveData) object, fieldId);
            case 15:
                return onSlot15Changed((MutableLiveData) object, fieldId);
            case 16:
                return onSlot16Changed((MutableLiveData) object, fieldId);
            case 17:
                return onSlot17Changed((MutableLiveData) object, fieldId);
            case 18:
                return onSlot18Changed((MutableLiveData) object, fieldId);
            case 19:
                return onSlot19Changed((MutableLiveData) object, fieldId);
            case 20:
                return onSlot20Changed((MutableLiveData) object, fieldId);
            case 21:
                return onSlot21Changed((MutableLiveData) object, fieldId);
            case 22:
                return onSlot22Changed((MutableLiveData) object, fieldId);
            case 23:
                return onSlot23Changed((MutableLiveData) object, fieldId);
            case 24:
                return onSlot24Changed((MutableLiveData) object, fieldId);
            case 25:
                return onSlot25Changed((MutableLiveData) object, fieldId);
        }
        // A slot outside 0 to 25 is not observed by this binding, so no bit is set and no rebind
        // follows.
        return false;
    }

    /**
     * Slot 0 holds paramVm.sinrText. LiveData changes are reported with fieldId 0; any other id
     * leaves the flags alone and returns false.
     */
    private boolean onSlot0Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Setting bit 0 makes executeBindings re-read sinrText and rebind only the
                // rbtnFive text on the next pass.
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onSlot1Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onSlot2Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds paramVm.recentRatio5g, the float shown by ratioViewThree.
     */
    private boolean onSlot3Changed(MutableLiveData<Float> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onSlot4Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onSlot5Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onSlot6Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7 holds paramVm.chartValue. Its bit 0x80 shares one mask with slot 13, so a change to
     * either re-reads both and redraws the chart once.
     */
    private boolean onSlot7Changed(MutableLiveData<Integer> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onSlot8Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onSlot9Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onSlot10Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onSlot11Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onSlot12Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 13 holds paramVm.chartData, the int array passed to bindChart together with the
     * chartValue flag.
     */
    private boolean onSlot13Changed(MutableLiveData<int[]> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onSlot14Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    private boolean onSlot15Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    private boolean onSlot16Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    private boolean onSlot17Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 18 holds paramVm.totalRatio5g, which feeds ratioViewTwo.
     */
    private boolean onSlot18Changed(MutableLiveData<Float> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    private boolean onSlot19Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    private boolean onSlot20Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 21 holds paramVm.todayRatio5g, which feeds ratioViewOne.
     */
    private boolean onSlot21Changed(MutableLiveData<Float> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    private boolean onSlot22Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    private boolean onSlot23Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 24 holds paramVm.mode, shown in secondText; its bit is 0x1000000, the top bit of the
     * mask 0xd000000 used below.
     */
    private boolean onSlot24Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 25 holds paramVm.freqUlLabel; 0x2000000 is bit 25, which together with bits 26 and 27
     * gives the mask 0xe000000.
     */
    private boolean onSlot25Changed(MutableLiveData<String> SlotL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Setting a new ParamVm, or null, marks bit 26, which forces every field to be re-read and
     * re-registered on the next pass.
     */
    @Override
    public void setParamVm(@Nullable ParamVm paramVm) {
        // The field is written before the flag, so executeBindings always sees the new reference
        // once bit 26 is set.
        this.paramVm = paramVm;
        synchronized (this) {
            dirtyFlags |= 0x4000000L;
        }
        // Lets listeners on the binding's paramVm property know the variable changed.
        notifyPropertyChanged(BR.paramVm);
        // Schedules executeBindings; the observers of the old ParamVm's LiveData are swapped
        // there, not here.
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.paramVm == variableId) {
            setParamVm((ParamVm) variable);
            return true;
        }
        return false;
    }

    /**
     * Runs the pending bind: it reads the dirty bits, fetches and re-observes the LiveData fields
     * those bits select, then sets only the matching views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the flags and zeroing them in one locked step means a change arriving mid-pass
        // sets a fresh bit and gets its own later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These locals start as null or 0, so when paramVm is null every text view gets null text,
        // each ratio view gets 0 and the chart gets flag 0 with null data.
        String paramVmFreqDlLabelGetValue = null;
        float paramVmRecentRatio5GGetValue = 0;
        int[] paramVmChartDataGetValue = null;
        String paramVmArfcnDlLabelGetValue = null;
        String paramVmModeGetValue = null;
        String paramVmSinrTextGetValue = null;
        String paramVmArfcnUlValue = null;
        String paramVmRsrqTextGetValue = null;
        String paramVmArfcnUlLabelGetValue = null;
        float paramVmRatioTotal5GGetValue = 0;
        String paramVmPciValue = null;
        Integer paramVmChartFlagGetValue = null;
        int chartFlag = 0;
        float paramVmRatioToday5GGetValue = 0;
        String paramVmPciLabelValue = null;
        String paramVmRsrpTextGetValue = null;
        // Read once into a local, so the whole pass works from one ParamVm even if setParamVm runs
        // meanwhile.
        ParamVm paramVm = this.paramVm;
        String paramVmNciGetValue = null;
        String paramVmArfcnDlGetValue = null;
        String paramVmTacGetValue = null;
        String paramVmCellIdGetValue = null;
        String paramVmNciLabelValue = null;
        String paramVmCellIdLabelValue = null;
        String paramVmFreqUlValue = null;
        String paramVmFreqUlLabelValue = null;
        String paramVmTacLabelValue = null;
        String paramVmFreqDlValue = null;
        String paramVmBandValue = null;

        // 0xfffffffL covers bits 0 to 27, every bit this class sets, so the fetch step is skipped
        // only when nothing is dirty.
        if ((dirtyFlags & 0xfffffffL) != 0) {
            // Each mask is the field's own bit plus bits 26 and 27. For example, 0xc000001 is
            // 0x8000000, 0x4000000 and 0x1, so this block runs after invalidateAll, after
            // setParamVm, or when sinrText changes.
            if ((dirtyFlags & 0xc000001L) != 0) {
                LiveData<String> paramVmSinrText = null;
                if (paramVm != null) {
                    // read paramVm.sinrText
                    paramVmSinrText = paramVm.sinrText;
                }
                // Makes slot 0 observe the current LiveData and drop the previous one; passing
                // null after paramVm becomes null leaves the slot without an observer.
                updateLiveDataRegistration(0, paramVmSinrText);
                if (paramVmSinrText != null) {
                    paramVmSinrTextGetValue = paramVmSinrText.getValue();
                }
            }
            if ((dirtyFlags & 0xc000002L) != 0) {
                LiveData<String> paramVmFreqDlLabel = null;
                if (paramVm != null) {
                    // read paramVm.freqDlLabel
                    paramVmFreqDlLabel = paramVm.freqDlLabel;
                }
                updateLiveDataRegistration(1, paramVmFreqDlLabel);
                if (paramVmFreqDlLabel != null) {
                    paramVmFreqDlLabelGetValue = paramVmFreqDlLabel.getValue();
                }
            }
            if ((dirtyFlags & 0xc000004L) != 0) {
                LiveData<String> paramVmTac = null;
                if (paramVm != null) {
                    // read paramVm.tac
                    paramVmTac = paramVm.tac;
                }
                updateLiveDataRegistration(2, paramVmTac);
                if (paramVmTac != null) {
                    paramVmTacGetValue = paramVmTac.getValue();
                }
            }
            if ((dirtyFlags & 0xc000008L) != 0) {
                LiveData<Float> paramVmRecentRatio5G = null;
                if (paramVm != null) {
                    // read paramVm.recentRatio5g
                    paramVmRecentRatio5G = paramVm.recentRatio5g;
                }
                updateLiveDataRegistration(3, paramVmRecentRatio5G);
                // safeUnbox maps a missing LiveData or a null value to 0f, so ratioViewThree gets
                // 0 rather than an unboxing failure.
                paramVmRecentRatio5GGetValue = safeUnbox(paramVmRecentRatio5G != null ? paramVmRecentRatio5G.getValue() : null);
            }
            if ((dirtyFlags & 0xc000010L) != 0) {
                LiveData<String> paramVmCellIdLabel = null;
                if (paramVm != null) {
                    // read paramVm.cellIdLabel
                    paramVmCellIdLabel = paramVm.cellIdLabel;
                }
                updateLiveDataRegistration(4, paramVmCellIdLabel);
                if (paramVmCellIdLabel != null) {
                    paramVmCellIdLabelValue = paramVmCellIdLabel.getValue();
                }
            }
            if ((dirtyFlags & 0xc000020L) != 0) {
                LiveData<String> paramVmNci = null;
                if (paramVm != null) {
                    // read paramVm.nci
                    paramVmNci = paramVm.nci;
                }
                updateLiveDataRegistration(5, paramVmNci);
                if (paramVmNci != null) {
                    paramVmNciGetValue = paramVmNci.getValue();
                }
            }
            if ((dirtyFlags & 0xc000040L) != 0) {
                LiveData<String> paramVmRsrqText = null;
                if (paramVm != null) {
                    // read paramVm.rsrqText
                    paramVmRsrqText = paramVm.rsrqText;
                }
                updateLiveDataRegistration(6, paramVmRsrqText);
                if (paramVmRsrqText != null) {
                    paramVmRsrqTextGetValue = paramVmRsrqText.getValue();
                }
            }
            // 0xc002080 joins bit 7 (chartValue) and bit 13 (chartData), so both LiveData fields
            // are fetched and registered together even when only one changed.
            if ((dirtyFlags & 0xc002080L) != 0) {
                LiveData<Integer> paramVmChartFlag = null;
                LiveData<int[]> paramVmChartData = null;
                if (paramVm != null) {
                    // read paramVm.chartValue
                    paramVmChartFlag = paramVm.chartValue;
                    // read paramVm.chartData
                    paramVmChartData = paramVm.chartData;
                }
                // Both slots are re-registered here, which is why slot 7 and slot 13 each need
                // only their shared mask to stay observed.
                updateLiveDataRegistration(7, paramVmChartFlag);
                updateLiveDataRegistration(13, paramVmChartData);
                if (paramVmChartFlag != null) {
                    paramVmChartFlagGetValue = paramVmChartFlag.getValue();
                }
                if (paramVmChartData != null) {
                    paramVmChartDataGetValue = paramVmChartData.getValue();
                }
                // A null chartValue becomes 0 through safeUnbox, so bindChart always gets a plain
                // int flag.
                chartFlag = safeUnbox(paramVmChartFlagGetValue);
            }
            if ((dirtyFlags & 0xc000100L) != 0) {
                LiveData<String> paramVmTacLabel = null;
                if (paramVm != null) {
                    // read paramVm.tacLabel
                    paramVmTacLabel = paramVm.tacLabel;
                }
                updateLiveDataRegistration(8, paramVmTacLabel);
                if (paramVmTacLabel != null) {
                    paramVmTacLabelValue = paramVmTacLabel.getValue();
                }
            }
            if ((dirtyFlags & 0xc000200L) != 0) {
                LiveData<String> paramVmArfcnUl = null;
                if (paramVm != null) {
                    // read paramVm.arfcnUl
                    paramVmArfcnUl = paramVm.arfcnUl;
                }
                updateLiveDataRegistration(9, paramVmArfcnUl);
                if (paramVmArfcnUl != null) {
                    paramVmArfcnUlValue = paramVmArfcnUl.getValue();
                }
            }
            if ((dirtyFlags & 0xc000400L) != 0) {
                LiveData<String> paramVmNciLabel = null;
                if (paramVm != null) {
                    // read paramVm.nciLabel
                    paramVmNciLabel = paramVm.nciLabel;
                }
                updateLiveDataRegistration(10, paramVmNciLabel);
                if (paramVmNciLabel != null) {
                    paramVmNciLabelValue = paramVmNciLabel.getValue();
                }
            }
            if ((dirtyFlags & 0xc000800L) != 0) {
                LiveData<String> paramVmPci = null;
                if (paramVm != null) {
                    // read paramVm.pci
                    paramVmPci = paramVm.pci;
                }
                updateLiveDataRegistration(11, paramVmPci);
                if (paramVmPci != null) {
                    paramVmPciValue = paramVmPci.getValue();
                }
            }
            if ((dirtyFlags & 0xc001000L) != 0) {
                LiveData<String> paramVmRsrpText = null;
                if (paramVm != null) {
                    // read paramVm.rsrpText
                    paramVmRsrpText = paramVm.rsrpText;
                }
                updateLiveDataRegistration(12, paramVmRsrpText);
                if (paramVmRsrpText != null) {
                    paramVmRsrpTextGetValue = paramVmRsrpText.getValue();
                }
            }
            if ((dirtyFlags & 0xc004000L) != 0) {
                LiveData<String> paramVmArfcnDl = null;
                if (paramVm != null) {
                    // read paramVm.arfcnDl
                    paramVmArfcnDl = paramVm.arfcnDl;
                }
                updateLiveDataRegistration(14, paramVmArfcnDl);
                if (paramVmArfcnDl != null) {
                    paramVmArfcnDlGetValue = paramVmArfcnDl.getValue();
                }
            }
            if ((dirtyFlags & 0xc008000L) != 0) {
                LiveData<String> paramVmFreqUl = null;
                if (paramVm != null) {
                    // read paramVm.freqUl
                    paramVmFreqUl = paramVm.freqUl;
                }
                updateLiveDataRegistration(15, paramVmFreqUl);
                if (paramVmFreqUl != null) {
                    paramVmFreqUlValue = paramVmFreqUl.getValue();
                }
            }
            if ((dirtyFlags & 0xc010000L) != 0) {
                LiveData<String> paramVmArfcnUlLabel = null;
                if (paramVm != null) {
                    // read paramVm.arfcnUlLabel
                    paramVmArfcnUlLabel = paramVm.arfcnUlLabel;
                }
                updateLiveDataRegistration(16, paramVmArfcnUlLabel);
                if (paramVmArfcnUlLabel != null) {
                    paramVmArfcnUlLabelGetValue = paramVmArfcnUlLabel.getValue();
                }
            }
            if ((dirtyFlags & 0xc020000L) != 0) {
                LiveData<String> paramVmPciLabel = null;
                if (paramVm != null) {
                    // read paramVm.pciLabel
                    paramVmPciLabel = paramVm.pciLabel;
                }
                updateLiveDataRegistration(17, paramVmPciLabel);
                if (paramVmPciLabel != null) {
                    paramVmPciLabelValue = paramVmPciLabel.getValue();
                }
            }
            // Bit 18 (0x40000) with bits 26 and 27 gives 0xc040000; the value is unboxed to 0f
            // when missing.
            if ((dirtyFlags & 0xc040000L) != 0) {
                LiveData<Float> paramVmRatioTotal5G = null;
                if (paramVm != null) {
                    // read paramVm.totalRatio5g
                    paramVmRatioTotal5G = paramVm.totalRatio5g;
                }
                updateLiveDataRegistration(18, paramVmRatioTotal5G);
                paramVmRatioTotal5GGetValue = safeUnbox(paramVmRatioTotal5G != null ? paramVmRatioTotal5G.getValue() : null);
            }
            if ((dirtyFlags & 0xc080000L) != 0) {
                LiveData<String> paramVmBand = null;
                if (paramVm != null) {
                    // read paramVm.band
                    paramVmBand = paramVm.band;
                }
                updateLiveDataRegistration(19, paramVmBand);
                if (paramVmBand != null) {
                    paramVmBandValue = paramVmBand.getValue();
                }
            }
            if ((dirtyFlags & 0xc100000L) != 0) {
                LiveData<String> paramVmFreqDl = null;
                if (paramVm != null) {
                    // read paramVm.freqDl
                    paramVmFreqDl = paramVm.freqDl;
                }
                updateLiveDataRegistration(20, paramVmFreqDl);
                if (paramVmFreqDl != null) {
                    paramVmFreqDlValue = paramVmFreqDl.getValue();
                }
            }
            if ((dirtyFlags & 0xc200000L) != 0) {
                LiveData<Float> paramVmRatioToday5G = null;
                if (paramVm != null) {
                    // read paramVm.todayRatio5g
                    paramVmRatioToday5G = paramVm.todayRatio5g;
                }
                updateLiveDataRegistration(21, paramVmRatioToday5G);
                paramVmRatioToday5GGetValue = safeUnbox(paramVmRatioToday5G != null ? paramVmRatioToday5G.getValue() : null);
            }
            if ((dirtyFlags & 0xc400000L) != 0) {
                LiveData<String> paramVmArfcnDlLabel = null;
                if (paramVm != null) {
                    // read paramVm.arfcnDlLabel
                    paramVmArfcnDlLabel = paramVm.arfcnDlLabel;
                }
                updateLiveDataRegistration(22, paramVmArfcnDlLabel);
                if (paramVmArfcnDlLabel != null) {
                    paramVmArfcnDlLabelGetValue = paramVmArfcnDlLabel.getValue();
                }
            }
            if ((dirtyFlags & 0xc800000L) != 0) {
                LiveData<String> paramVmCellId = null;
                if (paramVm != null) {
                    // read paramVm.cellId
                    paramVmCellId = paramVm.cellId;
                }
                updateLiveDataRegistration(23, paramVmCellId);
                if (paramVmCellId != null) {
                    paramVmCellIdGetValue = paramVmCellId.getValue();
                }
            }
            // 0xd000000 is bits 27, 26 and 24, so mode is re-read on a full refresh, a new
            // paramVm, or a mode change.
            if ((dirtyFlags & 0xd000000L) != 0) {
                LiveData<String> paramVmMode = null;
                if (paramVm != null) {
                    // read paramVm.mode
                    paramVmMode = paramVm.mode;
                }
                updateLiveDataRegistration(24, paramVmMode);
                if (paramVmMode != null) {
                    paramVmModeGetValue = paramVmMode.getValue();
                }
            }
            // 0xe000000 is bits 27, 26 and 25, the highest per-field bit in use.
            if ((dirtyFlags & 0xe000000L) != 0) {
                LiveData<String> paramVmFreqUlLabel = null;
                if (paramVm != null) {
                    // read paramVm.freqUlLabel
                    paramVmFreqUlLabel = paramVm.freqUlLabel;
                }
                updateLiveDataRegistration(25, paramVmFreqUlLabel);
                if (paramVmFreqUlLabel != null) {
                    paramVmFreqUlLabelValue = paramVmFreqUlLabel.getValue();
                }
            }
        }
        // The chart is redrawn with the flag and data read in the same pass, so a pair that has
        // changed together is never split across two passes.
        if ((dirtyFlags & 0xc002080L) != 0) {
            ParamBindingAdapters.bindChart(this.chartView, chartFlag, paramVmChartDataGetValue);
        }
        // firstText shows band; the mask matches the fetch block for slot 19, so the value used
        // here is never the null default unless band itself is null.
        if ((dirtyFlags & 0xc080000L) != 0) {
            TextViewBindingAdapter.setText(this.firstText, paramVmBandValue);
        }
        // secondText shows mode, under the same mask as the mode fetch above.
        if ((dirtyFlags & 0xd000000L) != 0) {
            TextViewBindingAdapter.setText(this.secondText, paramVmModeGetValue);
        }
        // Each setText below uses the mask of its fetch block, so a view is touched only when its
        // own field, paramVm or bit 27 is dirty.
        if ((dirtyFlags & 0xc001000L) != 0) {
            // The RSRP text is shown on the first radio button, the RSRQ text on the second and
            // the SINR text on rbtnFive.
            TextViewBindingAdapter.setText(this.rbtnOne, paramVmRsrpTextGetValue);
        }
        if ((dirtyFlags & 0xc000040L) != 0) {
            TextViewBindingAdapter.setText(this.rbtnTwo, paramVmRsrqTextGetValue);
        }
        if ((dirtyFlags & 0xc000001L) != 0) {
            TextViewBindingAdapter.setText(this.rbtnFive, paramVmSinrTextGetValue);
        }
        // The tvValue views take label and value pairs in turn: tvValue1 the ARFCN DL label,
        // tvValue2 its value, and so on through TAC on tvValue19.
        if ((dirtyFlags & 0xc400000L) != 0) {
            TextViewBindingAdapter.setText(this.tvValue1, paramVmArfcnDlLabelGetValue);
        }
        if ((dirtyFlags & 0xc004000L) != 0) {
            TextViewBindingAdapter.setText(this.tvValue2, paramVmArfcnDlGetValue);
        }
        if ((dirtyFlags & 0xc010000L) != 0) {
            TextViewBindingAdapter.setText(this.tvValue3, paramVmArfcnUlLabelGetValue);
        }
        if ((dirtyFlags & 0xc000200L) != 0) {
            TextViewBindingAdapter.setText(this.tvValue4, paramVmArfcnUlValue);
        }
        if ((dirtyFlags & 0xc000010L) != 0) {
            TextViewBindingAdapter.setText(this.tvValue5, paramVmCellIdLabelValue);
        }
        if ((dirtyFlags & 0xc800000L) != 0) {
            TextViewBindingAdapter.setText(this.tvValue6, paramVmCellIdGetValue);
        }
        if ((dirtyFlags & 0xc000002L) != 0) {
            TextViewBindingAdapter.setText(this.tvValue7, paramVmFreqDlLabelGetValue);
        }
        if ((dirtyFlags & 0xc100000L) != 0) {
            TextViewBindingAdapter.setText(this.tvValue8, paramVmFreqDlValue);
        }
        if ((dirtyFlags & 0xe000000L) != 0) {
            TextViewBindingAdapter.setText(this.tvValue9, paramVmFreqUlLabelValue);
        }
        if ((dirtyFlags & 0xc008000L) != 0) {
            TextViewBindingAdapter.setText(this.tvValue10, paramVmFreqUlValue);
        }
        if ((dirtyFlags & 0xc000400L) != 0) {
            TextViewBindingAdapter.setText(this.tvValue11, paramVmNciLabelValue);
        }
        if ((dirtyFlags & 0xc000020L) != 0) {
            TextViewBindingAdapter.setText(this.tvValue12, paramVmNciGetValue);
        }
        if ((dirtyFlags & 0xc020000L) != 0) {
            TextViewBindingAdapter.setText(this.tvValue15, paramVmPciLabelValue);
        }
        if ((dirtyFlags & 0xc000800L) != 0) {
            TextViewBindingAdapter.setText(this.tvValue16, paramVmPciValue);
        }
        if ((dirtyFlags & 0xc000100L) != 0) {
            TextViewBindingAdapter.setText(this.tvValue18, paramVmTacLabelValue);
        }
        if ((dirtyFlags & 0xc000004L) != 0) {
            TextViewBindingAdapter.setText(this.tvValue19, paramVmTacGetValue);
        }
        // The three ratio views receive today's, the total and the recent 5G ratio, each as a
        // float defaulting to 0 when absent.
        if ((dirtyFlags & 0xc200000L) != 0) {
            ParamBindingAdapters.bindRatio(this.ratioViewOne, paramVmRatioToday5GGetValue);
        }
        if ((dirtyFlags & 0xc040000L) != 0) {
            ParamBindingAdapters.bindRatio(this.ratioViewTwo, paramVmRatioTotal5GGetValue);
        }
        if ((dirtyFlags & 0xc000008L) != 0) {
            // The last update of the pass; no view set here reads flags again, so any bit set
            // during the pass waits for the rebind it requested.
            ParamBindingAdapters.bindRatio(this.ratioViewThree, paramVmRecentRatio5GGetValue);
        }
    }
}
