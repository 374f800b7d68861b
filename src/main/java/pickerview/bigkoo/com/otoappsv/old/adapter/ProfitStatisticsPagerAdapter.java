/*
 * Supplies a fixed pair of pages to a ViewPager: the month fragment at position 0 and the
 * half-year fragment at position 1. Both fragments are built eagerly in the constructor and kept
 * in list. getItem hands back those same instances rather than creating new ones.
 */
package pickerview.bigkoo.com.otoappsv.old.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;

import java.util.ArrayList;

import pickerview.bigkoo.com.otoappsv.base.BaseFragment;
import pickerview.bigkoo.com.otoappsv.old.fragment.ProfitHalfYearFragment;
import pickerview.bigkoo.com.otoappsv.old.fragment.ProfitMonthFragment;

public class ProfitStatisticsPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is public and mutable, so adding or removing entries from outside changes both
     * getCount and what getItem returns. The order of the add calls below sets the page order.
     */
    public ArrayList<BaseFragment> list;
    private LayoutInflater mLayoutInflater;

    private ProfitMonthFragment profitMonthFragment;
    private ProfitHalfYearFragment profitHalfYearFragment;

    private Context mContext;

    public ProfitStatisticsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);

        list = new ArrayList<BaseFragment>();

        profitMonthFragment = new ProfitMonthFragment();
        profitHalfYearFragment = new ProfitHalfYearFragment();


        list.add(profitMonthFragment);
        list.add(profitHalfYearFragment);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to list.size()-1 throws IndexOutOfBoundsException from
        // ArrayList.get.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }




}
