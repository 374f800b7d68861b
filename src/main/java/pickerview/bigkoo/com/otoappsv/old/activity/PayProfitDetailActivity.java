/*
 * Shows a paged list of payment and profit detail rows for one place and date range, both taken
 * from the launching intent. init fills the header, makes this activity the list's refresh and
 * load-more listener, and requests the first page. bindData sets pageIndex and loadType, then
 * posts "PostUsage3" under request code POSTUSAGE3. ObjectMessage handles the reply with that code
 * and replaces or appends rows according to loadType, which the most recent bindData call stored.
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
import pickerview.bigkoo.com.otoappsv.bean.PayProfitDetailBean;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.old.adapter.PayProfitDetailAdapter;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

/**
 * 收益付款明细 界面
 */
@ContentView(R.layout.activity_pay_profit_detail)
public class PayProfitDetailActivity extends BaseActivity implements AutoListView.OnLoadListener,
    AutoListView.OnRefreshListener{


    @ViewInject(R.id.time)
    TextView time;
    @ViewInject(R.id.location)
    TextView location;
    @ViewInject(R.id.tvEndTime)
    TextView tvEndTime;
    @ViewInject(R.id.tvTo)
    TextView tvTo;

    @ViewInject(R.id.listView)
    private AutoListView listView;
    private PayProfitDetailAdapter adapter;

    /**
     * Page numbers start at 1; a refresh resets this to 1 and each load-more adds one.
     */
    private int pageIndex=1;
    /**
     * 0 means refresh and 1 means load-more; ObjectMessage reads this to decide between replacing
     * and appending.
     */
    private int loadType=0;
    private String sDate,eDate;
    private String placeID;

    @Override
    public void onClick(View v) {

    }


    /**
     * Sent with the POST and compared with msg.what when the reply arrives.
     */
    private final int POSTUSAGE3=1;
    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.pay_datails);

        //接收intent中的信息
        sDate=getIntent().getStringExtra("sDate");
        eDate=getIntent().getStringExtra("eDate");
        placeID=getIntent().getStringExtra("placeID");
        location.setText(getIntent().getStringExtra("placeName"));
        // A one-day range shows a single date; otherwise the header reads start date, the gift_to
        // text, then end date.
        if(sDate.equals(eDate)){
            time.setText(sDate);
        }else{
            time.setText(sDate);
            tvTo.setText(getResources().getString(R.string.gift_to));
            tvEndTime.setText(eDate);
        }

        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        listView.setDividerHeight(0);
        adapter=new PayProfitDetailAdapter(mContext,sDate,eDate);
        listView.setAdapter(adapter);
        // The first load counts as a refresh, so page 1 replaces the empty list.
        bindData(0);

    }

    /**
     * 网络请求数据（0 刷新，1 加载更多）
     */
    private void bindData(int loadtype){
        // Any value other than 0 or 1 leaves pageIndex unchanged.
        switch(loadtype){
            case 0:
                pageIndex=1;
                break;
            case 1:
                pageIndex++;
                break;
        }
        loadType=loadtype;

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Page", String.valueOf(pageIndex));
        // The page size is ActionURL.PAGE_COUNT.
        map.put("Rows",String.valueOf(ActionURL.PAGE_COUNT));
        map.put("StartDate",sDate);
        map.put("EndDate",eDate);
        map.put("Type","3");
        map.put("PlaceID",placeID);
        HttpPostWitoutDialog("PostUsage3", map, POSTUSAGE3);
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch(msg.what){
            case POSTUSAGE3:
                String ret = (String) msg.obj;
                try {
                    JSONObject json =new JSONObject(ret);
                    int msgID=json.getInt("MsgID");
                    if(msgID==1){
                        Gson gson=new Gson();
                        ArrayList<PayProfitDetailBean> beans = gson.fromJson(json.getJSONObject("Data").getJSONObject("catchData").getJSONArray
                                ("rows").toString(), new TypeToken<ArrayList<PayProfitDetailBean>>(){}.getType());
                        // A final row with code 4 and place name "合计" (total) is a summary row and
                        // is dropped. This only happens when the page has more than one row. For
                        // example, a page of 11 rows ending in the summary shows 10.
                        if(beans.size()>1 && beans.get(beans.size()-1).getCode()==4 && beans.get(beans.size()-1).getPlaceName().equals("合计")){
                            beans.remove(beans.size()-1);
                        }
                        // A refresh replaces the adapter contents; a load-more appends to them.
                        switch(loadType){
                            case 0:
                                listView.onRefreshComplete();
                                adapter.setList(beans);
                                break;
                            case 1:
                                listView.onLoadComplete();
                                adapter.addList(beans);
                                break;
                        }
                        // Reports the number of rows kept after the summary row is removed.
                        listView.setResultSize(beans.size());
                    }else{
                        // When MsgID is not 1, the whole Message is passed to MsgTextUtil.
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException e) {
                    // On a parse failure the result size is set to 0 and the adapter is left
                    // unchanged.
                    listView.setResultSize(0);
                    e.printStackTrace();
                }

                break;
        }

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
