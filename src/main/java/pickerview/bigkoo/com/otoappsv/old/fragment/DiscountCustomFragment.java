/*
 * Fills two scrolling lists with fixed sample rows and wires two buttons. init builds a
 * goods-pricing list of two identical detergent rows at 200.00 yuan and a recharge list of five
 * identical "top up 1.00 yuan, get 0.00 yuan" rows, each through its own adapter. The add button
 * opens RecreationalDialogActivity, and the restore-defaults button shows a confirm and cancel
 * dialog. ObjectMessage handles no codes.
 */
package pickerview.bigkoo.com.otoappsv.old.fragment;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseFragment;
import pickerview.bigkoo.com.otoappsv.bean.CustomGoodsBean;
import pickerview.bigkoo.com.otoappsv.bean.CustomRechargeBean;
import pickerview.bigkoo.com.otoappsv.old.adapter.CustomGoodsAtapter;
import pickerview.bigkoo.com.otoappsv.old.adapter.CustomRechargeAtapter;
import pickerview.bigkoo.com.otoappsv.old.dialogActivity.RecreationalDialogActivity;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.widgets.ScrollListView;

@ContentView(R.layout.fragmet_discount_custom)
public class DiscountCustomFragment extends BaseFragment {

    @ViewInject(R.id.custom_up)
    private ScrollListView upList;
    @ViewInject(R.id.custom_down)
    private ScrollListView down;
    @ViewInject(R.id.custom_replace)
    private TextView replace;
    @ViewInject(R.id.custom_add)
    private TextView add;
    private CustomGoodsAtapter customGoodsAtapter;
    private ArrayList<CustomGoodsBean> customGoodsBeans;
    private CustomRechargeAtapter customRechargeAtapter;
    private ArrayList<CustomRechargeBean> customRechargeBeans;
    /**
     * Rebuilt on every restore tap rather than reused between taps.
     */
    private AlertDialogUtils dialogUtils;

    @Event({R.id.custom_add, R.id.custom_replace})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_add:  //添加
                // Opens the add or edit dialog, passing null as the third argument.
                Util.goActivity(getActivity(), RecreationalDialogActivity.class, null, false);
                break;
            case R.id.custom_replace:  //恢复默认设置
                // A new dialog helper is made per tap, tied to the host activity.
                dialogUtils = new AlertDialogUtils(getActivity());
                dialogUtils.builder().setTitle("温馨提示").setMsg("确定要恢复所有默认设置？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    protected void init() {
        // Goods list first, then recharge; the two builds share no state.
        goods();
        recharge();
    }

    @Override
    protected void ObjectMessage(Message msg) {

    }

    //商品定价
    private void goods() {
        customGoodsAtapter = new CustomGoodsAtapter(mContext);
        customGoodsBeans = new ArrayList<>();

        // Two identical rows; each loop pass makes a fresh bean, so the list holds separate
        // objects.
        for (int i = 0; i < 2; i++) {
            CustomGoodsBean customGoodsBean = new CustomGoodsBean();
            customGoodsBean.setGoods("洗衣粉");
            customGoodsBean.setPrice("200.00元");
            customGoodsBeans.add(customGoodsBean);
        }
        // The adapter is attached to the list first and given its data afterwards.
        upList.setAdapter(customGoodsAtapter);
        customGoodsAtapter.setList(customGoodsBeans);
    }

    //充值定价
    private void recharge() {
        customRechargeAtapter = new CustomRechargeAtapter(mContext);
        customRechargeBeans = new ArrayList<>();
        // Five identical recharge rows, built the same way as the goods rows and attached to the
        // lower list.
        for (int i = 0; i < 5; i++) {
            CustomRechargeBean customRechargeBeanBean = new CustomRechargeBean();
            customRechargeBeanBean.setPrice("充1.00元送0.00元");
            customRechargeBeans.add(customRechargeBeanBean);
        }
        down.setAdapter(customRechargeAtapter);
        customRechargeAtapter.setList(customRechargeBeans);
    }
}
