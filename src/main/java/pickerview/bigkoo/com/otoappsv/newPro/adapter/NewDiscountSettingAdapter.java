/*
 * Reuses DiscountSettingAdapter unchanged for the new UI, so its rows show each place's name,
 * address and machine count.
 */
package pickerview.bigkoo.com.otoappsv.newPro.adapter;

import android.content.Context;

import pickerview.bigkoo.com.otoappsv.old.adapter.DiscountSettingAdapter;

/**
 * The new UI's places to set discounts for: the same rows as the old screen's.
 */
public class NewDiscountSettingAdapter extends DiscountSettingAdapter {

    public NewDiscountSettingAdapter(Context context) {
        super(context);
    }
}
