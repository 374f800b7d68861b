/*
 * Stand-in for bigkoo pickerview 2.x (not served by any registry), written from its callers:
 * OptionsPopupWindow(Context), setPicker(ArrayList<String>), setSelectOptions(int),
 * setOnoptionsSelectListener(OnOptionsSelectListener), showAtLocation(View, int, int, int).
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * A bottom popup with one column of options, a cancel and a confirm button. Confirm hands the
 * chosen index to the OnOptionsSelectListener (the second and third columns do not exist here and
 * are passed as 0) and closes the popup; cancel only closes it.
 */
public class OptionsPopupWindow extends PickerPopup {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker picker;
    private ArrayList<String> items = new ArrayList<String>();
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPopupWindow(Context context) {
        // Android's NumberPicker shows the options in this stub, whereas pickerview draws its own
        // wheel views.
        this(context, new NumberPicker(context));
    }

    private OptionsPopupWindow(Context context, NumberPicker picker) {
        super(context, picker);
        this.picker = picker;
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    protected void onSubmit() {
        // Nothing to choose from an empty list.
        if (optionsSelectListener != null && !items.isEmpty()) {
            optionsSelectListener.onOptionsSelect(picker.getValue(), 0, 0);
        }
    }

    /**
     * The options to choose from, shown in this order; the first one is selected.
     */
    public void setPicker(ArrayList<String> options) {
        items = options == null ? new ArrayList<String>() : options;
        // Displayed values must be cleared before the range changes, or a shorter list throws.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) {
            picker.setDisplayedValues(items.toArray(new String[items.size()]));
        }
        picker.setValue(0);
    }

    /**
     * Selects the option at this index (kept inside the list).
     */
    public void setSelectOptions(int option1) {
        picker.setValue(Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), option1)));
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }
}
