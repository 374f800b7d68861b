/*
 * Reuses ProfitHalfYearAdapter's row binding and then overwrites only the tvTitle text with the
 * item's date followed by the Szongshouyi string. It relies on the parent's row layout containing
 * R.id.tvTitle.
 */
package pickerview.bigkoo.com.otoappsv.old.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;

/**
 * Twin of ProfitHalfYearAdapter with one card per day: the day is labelled with the day's total.
 */
public class ProfitMonthAdapter extends ProfitHalfYearAdapter {
    /**
     * Field initializers run after super(c) returns, so mContext is already set by the parent
     * constructor when this string is loaded.
     */
    private String Szongshouyi = mContext.getString(R.string.zongshouyi);

    public ProfitMonthAdapter(Context c) {
        super(c);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent binds the whole row first, and only then is the title replaced. Changing this
        // order would let the parent's title win.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(list.get(position).getDate() + Szongshouyi);
        return view;
    }
}
