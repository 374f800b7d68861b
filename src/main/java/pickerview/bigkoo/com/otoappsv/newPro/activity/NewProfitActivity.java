/*
 * Shows income totals handed in through the intent (WeChat, Alipay, advertising and cash) and a
 * paged list of per-machine payment records for the sDate to eDate range. init fills the header
 * amounts, requests the statistics through getTop and the first list page through bindData, then
 * builds the adapter. Replies come back to ObjectMessage: POST carries a list page and
 * LOAD_MAIN_DATA carries the statistics, which are parsed into tmsBean. Every machine-detail row
 * other than the "合计" row becomes one ProfitRecordBean, labelled by its first nonzero payment
 * kind. The loadType recorded by bindData decides whether a page replaces the list or is appended
 * to it.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.PostMachinedetailsBean;
import pickerview.bigkoo.com.otoappsv.bean.PostTodayMachineStatisticalBean;
import pickerview.bigkoo.com.otoappsv.bean.ProfitRecordBean;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.old.adapter.ProfitRecordAdapter;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

@ContentView(R.layout.activity_newprofit)
public class NewProfitActivity extends BaseActivity implements AutoListView.OnLoadListener, AutoListView.OnRefreshListener {
    @ViewInject(R.id.listView)
    private AutoListView listView;
    private ProfitRecordAdapter profitRecordAdapter;
    /**
     * Amounts come from intent extras and default to 0 when an extra is absent.
     */
    private double weixin, alipay, adv, money;
    @ViewInject(R.id.tvTotal)
    TextView tvTotal;
    @ViewInject(R.id.tvWeiXin)
    TextView tvWeiXin;
    @ViewInject(R.id.tvAliPay)
    TextView tvAliPay;
    @ViewInject(R.id.tvAdv)
    TextView tvAdv;
    @ViewInject(R.id.tvMoney)
    TextView tvMoney;
    @ViewInject(R.id.tvTitle)
    TextView tvTitle;

    private String name;
    /**
     * 第几页
     */
    private int pageIndex = 1;
    /**
     * Set by bindData before each request and read by the POST branch of ObjectMessage.
     */
    private int loadType = 0; // 数据加载类型：0-刷新 1-加载
    private String title;
    private String sDate, eDate;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        yuan = getResources().getString(R.string.yuan);
        title = getIntent().getStringExtra("title");
        name = getIntent().getStringExtra("name");
        weixin = getIntent().getDoubleExtra("weixin", 0);
        alipay = getIntent().getDoubleExtra("alipay", 0);
        adv = getIntent().getDoubleExtra("adv", 0);
        money = getIntent().getDoubleExtra("money", 0);
        sDate = getIntent().getStringExtra("sDate");
        eDate = getIntent().getStringExtra("eDate");
        setTitle(name);
        tvTitle.setText(title);
        // The total is the sum of the four amounts before formatting; for example, weixin 10,
        // alipay 5.5, money 2 and adv 0.5 give 18.0, which is then passed through
        // Util.getDecimalPoint2.
        tvTotal.setText(Util.getDecimalPoint2(weixin+alipay+money+adv));
        tvWeiXin.setText(Util.getDecimalPoint2(weixin));
        tvAliPay.setText(Util.getDecimalPoint2(alipay));
        tvAdv.setText(Util.getDecimalPoint2(adv));
        tvMoney.setText(Util.getDecimalPoint2(money));
        // bindData(0) also calls getTop, so at start the statistics request is sent from here and
        // again from bindData.
        getTop();
        bindData(0);
        // The adapter and list listeners are only created here, after the first page request has
        // been sent, and the POST branch of ObjectMessage uses this adapter.
        initListView();
    }

    /**
     * pagetype 0 restarts at page 1 and re-requests the statistics; pagetype 1 moves to the next
     * page, for example from 2 to 3.
     */
    private void bindData(int pagetype) {
        switch (pagetype) {
            case 0:
                pageIndex = 1;
                getTop();
                break;
            case 1:
                pageIndex++;
                break;
            default:
                break;
        }
        // 记录当前的数据加载类型
        loadType = pagetype;
        HashMap<String, String> map = new HashMap<>();
        // The dates are widened to cover whole days, from the start of sDate to the last second of
        // eDate, so the end day is included.
        map.put("StartDate", sDate + " 00:00:00");
        map.put("EndDate", eDate + " 23:59:59");
        map.put("Type", "3");
        map.put("KindType", "1002,1003,1004,4175");
        map.put("Page", String.valueOf(pageIndex));
        map.put("Rows", String.valueOf(ActionURL.PAGE_COUNT));
        HttpPostWitoutDialog("PostMachinedetails", map, POST);
    }

    private final int POST = 0x0001;
    private final int LOAD_MAIN_DATA = 0x0002;

    @Override
    protected void ObjectMessage(Message msg) {
        // msg.obj is cast to String for every message, before msg.what is checked.
        String ret = (String) msg.obj;
        Gson gson = new Gson();
        switch (msg.what) {
            case POST:
                try {
                    JSONObject json = new JSONObject(ret);
                    if (json.getInt("MsgID") == 1) {
                        // The rows are read from Data.machineData.rows in the reply.
                        ArrayList<PostMachinedetailsBean> beans = gson.fromJson(json.getJSONObject("Data").getJSONObject("machineData").getJSONArray("rows").toString(), new TypeToken<ArrayList<PostMachinedetailsBean>>() {
                        }.getType());

                        // Counts only the converted rows, so the reported result size leaves out
                        // any "合计" row; for example, 11 rows with one summary give 10.
                        int index = 0;
                        ArrayList<ProfitRecordBean> profitRecordBeans = new ArrayList<>();
                        for(PostMachinedetailsBean bean : beans)
                        {
                            // Any row named "合计" is skipped, wherever it appears in the page.
                            if(!bean.getPlaceName().equals("合计"))
                            {
                                ProfitRecordBean prBean = new ProfitRecordBean();
                                prBean.setTime(bean.getDate());
                                // Each row gets exactly one label, checked in the order WeChat,
                                // Alipay, cash, advertising; for example, a row with zero WeChat
                                // and 3 Alipay is labelled as an Alipay payment of 3. If all four
                                // amounts are zero, the record keeps only its time.
                                if(bean.getWzf_s() != 0)
                                {
                                    prBean.setName(getResources().getString(R.string.wechat_pay) + bean.getMachineName());
                                    // Only the WeChat and Alipay cases carry the payment order
                                    // number, which is stored in the place field.
                                    prBean.setPlace(bean.getPayOrderNo());
                                    prBean.setRude(Util.getDecimalPoint2(bean.getWzf_s())+getResources().getString(R.string.yuan));
                                }else if (bean.getZfb_s() != 0)
                                {
                                    prBean.setName(getResources().getString(R.string.alipay_pay) + bean.getMachineName());
                                    prBean.setPlace(bean.getPayOrderNo());
                                    prBean.setRude(Util.getDecimalPoint2(bean.getZfb_s())+getResources().getString(R.string.yuan));
                                }else if (bean.getXj_s() != 0)
                                {
                                    prBean.setName(getResources().getString(R.string.xianxia_) + bean.getMachineName());
                                    prBean.setRude(Util.getDecimalPoint2(bean.getXj_s())+getResources().getString(R.string.yuan));
                                }else if (bean.getAdvertCoinQty() != 0)
                                {
                                    prBean.setName(getResources().getString(R.string.guanggao) + bean.getMachineName());
                                    prBean.setRude(Util.getDecimalPoint2(bean.getAdvertCoinQty())+getResources().getString(R.string.yuan));
                                }

                                profitRecordBeans.add(prBean);
                                index++;
                            }

                        }

                        switch (loadType) {
                            case 0:
                                listView.onRefreshComplete();// 刷新完成
                                profitRecordAdapter.setList(profitRecordBeans);
                                break;
                            case 1:
                                listView.onLoadComplete();// 加载完成
                                profitRecordAdapter.addList(profitRecordBeans);
                                break;
                            default:
                                break;
                        }
                        listView.setResultSize(index);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Statistics reply: on MsgID 1 the Data object is parsed into tmsBean; otherwise the
            // server message is shown.
            case LOAD_MAIN_DATA:
                try {
                    JSONObject json = new JSONObject((String) msg.obj);
                    if (json.getInt("MsgID") == 1) {
                        JSONObject obj = json.getJSONObject("Data");
                        tmsBean = gson.fromJson(obj.toString(), PostTodayMachineStatisticalBean.class);
                    } else {
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException e) {
                    SToast(R.string.server_error);
                    e.printStackTrace();
                } finally {
                    // Runs for every outcome of this branch (success, error MsgID and parse
                    // failure), so the loading dialog is always closed.
                    dismissLoadingDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        profitRecordAdapter = new ProfitRecordAdapter(mContext);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setAdapter(profitRecordAdapter);
    }

    private PostTodayMachineStatisticalBean tmsBean;

    /**
     * 获取最新的收益
     */
    private void getTop() {
        // The statistics request sends no parameters.
        HttpPost("PostTodayMachineStatistical", new HashMap<String, String>(), LOAD_MAIN_DATA);
    }

    /**
     * 刷新最新数据
     */
    @Override
    public void onRefresh() {
        // bindData(0) already calls getTop, so a refresh sends the statistics request twice.
        bindData(0);
        getTop();
    }

    @Override
    public void onLoad() {
        bindData(1);
    }

    private String yuan = "";
}
