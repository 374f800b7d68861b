/*
 * Shows the gift list page by page with pull-to-refresh and load-more, and lets the user add, edit
 * or delete gifts. bindData sets pageIndex (back to 1 on refresh, plus one on load) and requests
 * PostGetGiftList. ObjectMessage replaces the adapter list for page 1 or appends later pages. Add
 * and edit both open AddGiftActivity with activity set to 1; edit also passes the gift's ID, name
 * and price. Delete asks for confirmation and posts PostDeleteProduct, and a reply with MsgID 1
 * reloads from page 1.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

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
import pickerview.bigkoo.com.otoappsv.bean.PostGetGiftListBean;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.old.adapter.GiftListAdapter;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.ListItemClickHelp;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

/**
 * 礼品列表
 *
 */
@ContentView(R.layout.activity_gift_list)
public class GiftListCActivity extends BaseActivity implements
        AutoListView.OnRefreshListener, AutoListView.OnLoadListener, ListItemClickHelp {
    @ViewInject(R.id.btnAddGift)
    Button btnAddGift;
    private final int POSTGGL = 211842;// 查询
    private final int POSTDP = 212012;// 删除
    private GiftListAdapter adapter;
    /**
     * Page last requested, starting at 1. bindData changes it before sending, and a failed
     * load-more reply moves it back by one.
     */
    private int pageIndex = 1;
    private ArrayList<PostGetGiftListBean> beans;
    @ViewInject(R.id.listView)
    AutoListView listView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddGift:
                Bundle b = new Bundle();
                b.putInt("activity", 1);
                Util.goActivity(mContext, AddGiftActivity.class, b, true);
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.gift_settings));
        adapter = new GiftListAdapter(mContext, this);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        // Index 0 loads the first page when the screen opens.
        bindData(0);
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case POSTGGL:
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    Gson gson = new Gson();
                    // Throws JSONException when the reply has no Data object or no rows array,
                    // which sends control to the catch below.
                    beans = gson.fromJson(json.getJSONObject("Data").getJSONArray("rows").toString(), new TypeToken<ArrayList<PostGetGiftListBean>>() {
                    }.getType());
                    // Example: after a refresh pageIndex is 1 and the rows replace the list.
                    // onLoad raises it to 2 and those rows are appended. If that reply fails,
                    // pageIndex returns to 1, so the next load asks for page 2 again.
                    if (pageIndex > 1) {
                        listView.onLoadComplete();
                        adapter.addList(beans);

                    } else {
                        listView.onRefreshComplete();
                        adapter.setList(beans);
                    }
                    // Passes the number of rows in this page, not the running total, to the list
                    // view.
                    listView.setResultSize(beans.size());

                } catch (JSONException e) {
                    // No rows (e.g. an error reply): end the load-more or refresh, step back from
                    // the page that failed and show the server's message.
                    if (pageIndex > 1) {
                        pageIndex--;
                        listView.onLoadComplete();
                    } else {
                        listView.onRefreshComplete();
                    }
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                    e.printStackTrace();
                }
                break;
            case POSTDP:
                String ret1 = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret1);
                    // Only MsgID 1 reloads the list; the server's message is shown either way.
                    if (json.getInt("MsgID") == 1) {
                        bindData(0);
                    }
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or that lacks MsgID, shows the generic
                    // server-error text.
                    SToast(R.string.server_error);
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 获取礼品列表
     *
     * @param index 0表示刷新；1表示加载下一页
     */
    private void bindData(int index) {
        // Any other index leaves pageIndex unchanged and requests the same page again.
        switch (index) {
            case 0:
                pageIndex = 1;
                break;
            case 1:
                pageIndex = pageIndex + 1;
                break;
        }

        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("Page", String.valueOf(pageIndex));
        // Page size comes from ActionURL.PAGE_COUNT, so load-more steps through pages of that
        // size.
        mapParams.put("Rows", String.valueOf(ActionURL.PAGE_COUNT));
        HttpPostWitoutDialog("PostGetGiftList", mapParams, POSTGGL);
    }

    @Override
    public void onLoad() {
        bindData(1);
    }

    @Override
    public void onRefresh() {
        bindData(0);
    }

    /**
     * Row-button callback from the adapter: which is the ID of the tapped button, and position is
     * the row index in adapter.getList().
     */
    @Override
    public void onClick(View item, View widget, int position, int which) {
        // Final copy so the dialog listener below can use the position.
        final int index = position;
        switch (which) {
            case R.id.butEdit:
                Bundle b = new Bundle();
                b.putString("ID", adapter.getList().get(position).getID());
                b.putString("Name", adapter.getList().get(position).getName());
                b.putDouble("Price", adapter.getList().get(position).getPurcharPrice());
                b.putInt("activity", 1);
                Util.goActivity(mContext, AddGiftActivity.class, b, true);
                break;
            case R.id.butDel:
                AlertDialogUtils alertDialogUtils = new AlertDialogUtils(mContext)
                        .builder();
                alertDialogUtils.setTitle(getResources().getString(R.string.dialog_title));
                alertDialogUtils.setMsg(getResources().getString(R.string.dialog_msg3));
                alertDialogUtils.setNegativeButton(getResources().getString(R.string.dialog_neg), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
                alertDialogUtils.setPositiveButton(getResources().getString(R.string.dialog_pos), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The ID is looked up when the user confirms, from the adapter's list at
                        // that moment, not when the dialog opened.
                        String id = adapter.getList().get(index).getID();
                        HashMap<String, String> mapParams = new HashMap<String, String>();
                        mapParams.put("ProductID", id);
                        HttpPost("PostDeleteProduct", mapParams,
                                POSTDP);
                    }
                });
                alertDialogUtils.show();
                break;

        }
    }
}
