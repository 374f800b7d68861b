/*
 * Hosts three statistics fragments declared in the layout (by machine, by location and by time)
 * and switches which one is visible from three tab views. init looks up the fragments, hides all
 * three and shows the machine one. A tab click in onClick sets the icons so that only the chosen
 * tab shows its highlighted version, then calls translapage. translapage recolours the tab text,
 * hides the previous fragment, shows the new one and tracks the current tab in whichPage. The
 * public sDate and eDate fields both start as today's date.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseFragment;
import pickerview.bigkoo.com.otoappsv.base.BaseFragmentActivity;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.activity_newprofit_statistics)
public class NewProfitStatisticsActivity extends BaseFragmentActivity {

    /**
     * 初始日期为当天
     */
    public String sDate = Util
            .getCurrentTime("yyyy-MM-dd");
    public String eDate = Util
            .getCurrentTime("yyyy-MM-dd");

    @ViewInject(R.id.machine_surplus)
    private TextView machine_surplus;
    @ViewInject(R.id.location_surplus)
    private TextView location_surplus;
    @ViewInject(R.id.time_surplus)
    private TextView time_surplus;

    private Drawable[] drawables_select;
    private Drawable[] drawables_unselect;

    private FragmentTransaction fragmentTransaction;
    /**
     * fragment替换
     */
    private FragmentManager fragmentManager;
    /**
     * fragment对象
     */
    private BaseFragment[] mFragments;

    /**
     * These values index both mFragments and textViews, so the order in which init fills them must
     * match.
     */
    public static final int MACHINE = 0;
    public static final int LOCATION = 1;
    public static final int TIME = 2;

    /**
     * textcolor is used for inactive tab text and themecolor for the active tab.
     */
    int textcolor, themecolor;

    /**
     * Starts at MACHINE to match the fragment that init shows first.
     */
    private int whichPage = MACHINE;
    private List<TextView> textViews = new ArrayList<TextView>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.machine:
                // Only the tapped tab gets its highlighted icon; the other two are set back to
                // their plain icons.
                Drawable top0 = getResources().getDrawable(
                        R.drawable.icon1_on);
                Drawable top1 = getResources()
                        .getDrawable(R.drawable.icon2);
                Drawable top2 = getResources()
                        .getDrawable(R.drawable.icon3);

                machine_surplus.setCompoundDrawablesWithIntrinsicBounds(
                        null, top0, null, null);
                location_surplus.setCompoundDrawablesWithIntrinsicBounds(
                        null, top1, null, null);
                time_surplus.setCompoundDrawablesWithIntrinsicBounds(null,
                        top2, null, null);

                translapage(MACHINE);
                break;
            case R.id.location:
                Drawable drawable = getResources().getDrawable(
                        R.drawable.icon1);
                Drawable drawable1 = getResources().getDrawable(
                        R.drawable.icon2_on);
                Drawable drawable2 = getResources().getDrawable(
                        R.drawable.icon3);

                machine_surplus.setCompoundDrawablesWithIntrinsicBounds(
                        null, drawable, null, null);
                location_surplus.setCompoundDrawablesWithIntrinsicBounds(
                        null, drawable1, null, null);
                time_surplus.setCompoundDrawablesWithIntrinsicBounds(null,
                        drawable2, null, null);

                translapage(LOCATION);
                break;
            case R.id.time:
                Drawable drawable3 = getResources().getDrawable(
                        R.drawable.icon1);
                Drawable drawable4 = getResources().getDrawable(
                        R.drawable.icon2);
                Drawable drawable5 = getResources().getDrawable(
                        R.drawable.icon3_on);

                machine_surplus.setCompoundDrawablesWithIntrinsicBounds(
                        null, drawable3, null, null);
                location_surplus.setCompoundDrawablesWithIntrinsicBounds(
                        null, drawable4, null, null);
                time_surplus.setCompoundDrawablesWithIntrinsicBounds(null,
                        drawable5, null, null);

                translapage(TIME);
                break;

            default:
                break;
        }

    }

    @Override
    protected void init(Bundle savedInstanceState) {

        setTitle(R.string.shouyitongji);

        textcolor = getResources().getColor(R.color.color_585858);
        themecolor = getResources().getColor(R.color.color_f05c28);

        drawables_select = new Drawable[]{
                getResources().getDrawable(
                        R.drawable.icon2_on), getResources().getDrawable(
                R.drawable.icon3_on), getResources().getDrawable(
                R.drawable.icon1_on)};

        drawables_unselect = new Drawable[]{getResources().getDrawable(
                R.drawable.icon1), getResources().getDrawable(
                R.drawable.icon1), getResources().getDrawable(
                R.drawable.icon1)};

        // The order of these adds must match MACHINE, LOCATION and TIME.
        textViews.add(machine_surplus);
        textViews.add(location_surplus);
        textViews.add(time_surplus);

        mFragments = new BaseFragment[3];
        fragmentManager = getSupportFragmentManager();
        // Each fragment is looked up by its ID in the layout and cast to BaseFragment.
        mFragments[MACHINE] = (BaseFragment) fragmentManager.findFragmentById(R.id.profitStatisticsMachineFragment);
        mFragments[LOCATION] = (BaseFragment) fragmentManager.findFragmentById(R.id.profitStatisticsLoactionFragment);
        mFragments[TIME] = (BaseFragment) fragmentManager.findFragmentById(R.id.profitStatisticsTimeFragment);
        // All three fragments are hidden and the machine one is shown in a single committed
        // transaction, so only one fragment is visible at start.
        fragmentTransaction = fragmentManager.beginTransaction()
                .hide(mFragments[MACHINE])
                .hide(mFragments[LOCATION])
                .hide(mFragments[TIME]);
        fragmentTransaction.show(mFragments[MACHINE]).commit();
    }

    @Override
    protected void ObjectMessage(Message msg) {


    }

    public void translapage(int which) {

        // Any index outside 0 to 2 is ignored.
        if (which < 0 || which >= textViews.size())
            return;

        // Tapping the tab that is already current changes nothing, with no recolouring and no
        // transaction.
        if (which != whichPage) {
            // The previous tab goes back to the normal text colour and the new tab takes the theme
            // colour.
            textViews.get(whichPage).setTextColor(
                    ColorStateList.valueOf(textcolor));
            textViews.get(which).setTextColor(
                    ColorStateList.valueOf(themecolor));

            // Hiding the old fragment and showing the new one happen in one transaction, so only
            // one fragment is visible at a time.
            fragmentTransaction = fragmentManager.beginTransaction().hide(
                    mFragments[whichPage]);
            fragmentTransaction.show(mFragments[which]).commit();
            // Updated after the commit so that the next switch hides this fragment.
            whichPage = which;
        }

    }
}
