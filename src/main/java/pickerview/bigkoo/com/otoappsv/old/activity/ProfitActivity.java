/*
 * Shows a revenue summary and a paged list of the individual records behind it. The caller passes
 * in four amounts: WeChat, Alipay, advertising and money. Their sum is shown as the total, and the
 * same formatting plus the yuan suffix is applied to every amount. bindData posts
 * "PostMachinedetails" over whole days from sDate to eDate. ObjectMessage turns each reply row
 * into a ProfitRecordBean labelled by its first nonzero payment channel. pageIndex and loadType
 * carry the page state from each request to its reply.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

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
import pickerview.bigkoo.com.otoappsv.bean.ProfitRecordBean;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.old.adapter.ProfitRecordAdapter;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

@ContentView(R.layout.activity_profit)
public class ProfitActivity extends BaseActivity implements AutoListView.OnLoadListener,
        AutoListView.OnRefreshListener{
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

    @ViewInject(R.id.listView)
    private AutoListView listView;
    private ProfitRecordAdapter profitRecordAdapter;
    /**
     * Page numbers start at 1; a refresh resets this to 1 and each load-more adds one.
     */
    private int pageIndex=1;
    /**
     * 0 means refresh and 1 means load-more; it is set in bindData and read when the reply
     * arrives.
     */
    private int loadType=0;
    @Override
    public void onClick(View v) {

    }

    /**
     * Request code for the POST, compared with msg.what in ObjectMessage.
     */
    private final int POST=1;
    /**
     * Unit suffix from resources, appended to every formatted amount.
     */
    private String yuan="";
    private String sDate,eDate,title;
    /**
     * Each amount defaults to 0 when the intent has no matching extra.
     */
    private double weixin,alipay,money,adv;
    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.revenue_details));
        yuan=getResources().getString(R.string.yuan);

        title=getIntent().getStringExtra("title");
        weixin=getIntent().getDoubleExtra("weixin", 0);
        alipay=getIntent().getDoubleExtra("alipay", 0);
        adv=getIntent().getDoubleExtra("adv", 0);
        money=getIntent().getDoubleExtra("money", 0);
        sDate=getIntent().getStringExtra("sDate");
        eDate=getIntent().getStringExtra("eDate");


        tvTitle.setText(title);
        // The total is the sum of the four amounts. For example, weixin 10.5, alipay 2, adv 0 and
        // money 3 give 15.5, formatted by Util.getDecimalPoint2.
        tvTotal.setText(Util.getDecimalPoint2(weixin+alipay+adv+money)+yuan);
        tvWeiXin.setText(Util.getDecimalPoint2(weixin)+yuan);
        tvAliPay.setText(Util.getDecimalPoint2(alipay)+yuan);
        tvAdv.setText(Util.getDecimalPoint2(adv)+yuan);
        tvMoney.setText(Util.getDecimalPoint2(money)+yuan);

        // The request goes out before initListView creates profitRecordAdapter. The reply handler
        // uses that adapter, so it must exist by the time the reply message is handled.
        bindData(0);
        initListView();
    }

    /**
     * 网络请求数据（0 刷新，1 加载更多）
     */
    private void bindData(int pagetype){
        switch(pagetype){
            case 0:
                pageIndex=1;
                break;
            case 1:
                pageIndex++;
                break;
        }
        loadType=pagetype;

        HashMap<String, String> map = new HashMap<String, String>();
        // Date-only strings are widened so the range covers sDate from midnight through the last
        // second of eDate.
        map.put("StartDate", sDate+" 00:00:00");
        map.put("EndDate", eDate+" 23:59:59");
        map.put("Type","3");
        // The kind types are sent as one comma-separated string.
        map.put("KindType","1002,1003,1004,4175");
        map.put("Page",String.valueOf(pageIndex));
        map.put("Rows",String.valueOf(ActionURL.PAGE_COUNT));
        HttpPostWitoutDialog("PostMachinedetails", map, POST);
    }


    @Override
    protected void ObjectMessage(Message msg) {
        if(msg.what==POST){
            String ret = (String) msg.obj;
            try {
                JSONObject json =new JSONObject(ret);
                int msgID=json.getInt("MsgID");
                if(msgID==1){
                    Gson gson=new Gson();
                    ArrayList<PostMachinedetailsBean> beans = gson.fromJson(json.getJSONObject("Data").getJSONObject("machineData").getJSONArray("rows").toString(), new TypeToken<ArrayList<PostMachinedetailsBean>>(){}.getType());
                    // Counts the kept rows, so it always equals profitRecordBeans.size().
                    int index=0;
                    ArrayList<ProfitRecordBean> profitRecordBeans=new ArrayList<ProfitRecordBean>();
                    for(PostMachinedetailsBean bean:beans){
                        // Every row whose place name is "合计" (total) is skipped, wherever it
                        // appears and whatever its code.
                        if(!bean.getPlaceName().equals("合计")){
                            ProfitRecordBean prBean=new ProfitRecordBean();

                            prBean.setTime(bean.getDate());
                            // Only the first nonzero amount is used, checked in this order:
                            // WeChat, Alipay, offline cash, advertising. For example, wzf_s 0 and
                            // zfb_s 5 give an Alipay row showing 5. Cash and advertising rows get
                            // no order number. A row with all four amounts at zero keeps only its
                            // time and is still added.
                            if(bean.getWzf_s()!=0){
                                prBean.setName(getResources().getString(R.string.wechat_pay) + bean.getMachineName());
                                prBean.setPlace(bean.getPayOrderNo());
                                prBean.setRude(Util.getDecimalPoint2(bean.getWzf_s()) + getResources().getString(R.string.yuan));
                            }else if(bean.getZfb_s()!=0){
                                prBean.setName(getResources().getString(R.string.alipay_pay)+bean.getMachineName());
                                prBean.setPlace(bean.getPayOrderNo());
                                prBean.setRude(Util.getDecimalPoint2(bean.getZfb_s())+getResources().getString(R.string.yuan));
                            }else if(bean.getXj_s()!=0){
                                prBean.setName(getResources().getString(R.string.xianxia)+bean.getMachineName());
                                prBean.setRude(Util.getDecimalPoint2(bean.getXj_s())+getResources().getString(R.string.yuan));
                            }
                            else if(bean.getAdvertCoinQty()!=0){
                                prBean.setName(getResources().getString(R.string.guanggao)+bean.getMachineName());
                                prBean.setRude(Util.getDecimalPoint2(bean.getAdvertCoinQty())+getResources().getString(R.string.yuan));
                            }

                            profitRecordBeans.add(prBean);
                            index++;
                        }

                    }

                    // A refresh replaces the list; a load-more appends to it.
                    switch(loadType){
                        case 0:
                            listView.onRefreshComplete();
                            profitRecordAdapter.setList(profitRecordBeans);
                            break;
                        case 1:
                            listView.onLoadComplete();
                            profitRecordAdapter.addList(profitRecordBeans);
                            break;
                    }
                    // Reports the count of non-total rows converted from this page.
                    listView.setResultSize(index);

                }
            } catch (JSONException e) {
                // A JSON error is only logged; the list and its refresh or load state are not
                // updated.
                e.printStackTrace();
            }

        }
    }

    //初始化listview
    private void initListView() {
        // Makes this activity the list's refresh and load-more listener, with a new adapter.
        profitRecordAdapter = new ProfitRecordAdapter(mContext);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setAdapter(profitRecordAdapter);
    }
    @Override
    public void onRefresh() {
        bindData(0);
    }

    @Override
    public void onLoad() {
        bindData(1);
    }
}
