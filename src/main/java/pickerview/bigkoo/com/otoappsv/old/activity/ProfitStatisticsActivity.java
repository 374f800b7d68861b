/*
 * Switches between two fragments declared in the layout, one for location statistics and one for
 * time statistics, using two tab labels. init resolves both fragments by id, stores the tab labels
 * in the order of LOCATION and TIME, and shows the location fragment. translapage then hides the
 * visible fragment, shows the chosen one, restyles both labels and updates whichPage. sDate and
 * eDate are public and start as today's date in yyyy-MM-dd form.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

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

/**
 * 收益统计主 界面
 *
 */
@ContentView(R.layout.activity_profit_statistics)
public class ProfitStatisticsActivity extends BaseFragmentActivity {
    @ViewInject(R.id.location_surplus)
    private TextView location_surplus;//地点统计
    @ViewInject(R.id.time_surplus)
    private TextView time_surplus;//时间统计

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Indexed by LOCATION and TIME.
     */
    private BaseFragment[] mFragments;//两个碎片

    private Drawable[] drawables_select;//存放选中
    private Drawable[] drawables_unselect;//存放未选中
    /**
     * Index 0 is the location label and index 1 the time label, matching the page constants.
     */
    private List<TextView> textViews=new ArrayList<TextView>();

    int textcolor,themecolor;//存放文字的选中与未选中的颜色

    public final static int LOCATION=0;//地点统计页
    public final static int TIME=1;//时间统计页

    public String sDate= Util.getCurrentTime("yyyy-MM-dd");//开始时间
    public String eDate= Util.getCurrentTime("yyyy-MM-dd");//结束时间
    /**
     * Starts at LOCATION, which matches the fragment init shows.
     */
    private int whichPage=LOCATION;//当前显示的页

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.location:
                translapage(LOCATION);//地点统计
                break;
            case R.id.time:
                translapage(TIME);//时间统计
                break;

        }
    }

    /**
     * 切换界面
     */
    public void translapage(int which){
        // An out-of-range index or the current page does nothing. Before init fills textViews its
        // size is 0, so every call returns here.
        if(which<0 || which>=textViews.size() || which==whichPage){
            return;
        }
        textViews.get(whichPage).setTextColor(ColorStateList.valueOf(textcolor));
        textViews.get(which).setTextColor(ColorStateList.valueOf(themecolor));
        // The drawable arrays are ordered time then branch, the reverse of the page order, so the
        // indices are swapped. Going from LOCATION (0) to TIME (1), the time label gets
        // drawables_select[0] (time_selected) and the location label gets drawables_unselect[1]
        // (branch_unselect).
        textViews.get(which).setCompoundDrawablesWithIntrinsicBounds(null, drawables_select[whichPage], null, null);
        textViews.get(whichPage).setCompoundDrawablesWithIntrinsicBounds(null,drawables_unselect[which],null,null);


        // The hide and show run in one committed transaction. whichPage is updated only
        // afterwards, so the hide still uses the old index.
        fragmentTransaction=fragmentManager.beginTransaction().hide(mFragments[whichPage]);
        fragmentTransaction.show(mFragments[which]).commit();
        whichPage=which;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.shouyitongji);


        //文字颜色
        textcolor=getResources().getColor(R.color.textcolor);
        themecolor=getResources().getColor(R.color.theme_color);

        drawables_select=new Drawable[]{
                getResources().getDrawable(R.drawable.time_selected),
                getResources().getDrawable(R.drawable.branch_selected),
        };

        drawables_unselect=new Drawable[]{
                getResources().getDrawable(R.drawable.time_unselect),
                getResources().getDrawable(R.drawable.branch_unselect),
        };

        textViews.add(location_surplus);
        textViews.add(time_surplus);


        mFragments=new BaseFragment[2];
        //碎片
        fragmentManager=getSupportFragmentManager();
        // The fragments come from the layout by id, not created here, and are cast to
        // BaseFragment.
        mFragments[LOCATION]=(BaseFragment) fragmentManager.findFragmentById(R.id.profitStatisticsLoactionFragment);
        mFragments[TIME]=(BaseFragment) fragmentManager.findFragmentById(R.id.profitStatisticsTimeFragment);

        // Initial state: the time fragment is hidden and the location fragment is shown, matching
        // whichPage.
        fragmentTransaction=fragmentManager.beginTransaction().hide(mFragments[TIME]);
        fragmentTransaction.show(mFragments[LOCATION]).commit();

    }

    @Override
    protected void ObjectMessage(Message msg) {

    }


}
