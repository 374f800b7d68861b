/*
 * Lists gifts page by page and lets the user add, edit or delete them. bindData sends
 * PostGetGiftList for pageIndex, which is reset to 1 on a refresh or advanced by one on a
 * load-more. ObjectMessage then replaces or appends the adapter's rows based on that same
 * pageIndex. Add and edit both open AddGiftActivity with activity 1. Delete asks for confirmation,
 * posts PostDeleteProduct and, on MsgID 1, reloads from page 1.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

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
import pickerview.bigkoo.com.otoappsv.old.activity.AddGiftActivity;
import pickerview.bigkoo.com.otoappsv.old.adapter.GiftListAdapter;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.ListItemClickHelp;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

/**
 * 礼品列表
 */

@ContentView(R.layout.activity_newgift_list)
public class NewGiftListCActivity extends BaseActivity implements AutoListView.OnRefreshListener,
        AutoListView.OnLoadListener, ListItemClickHelp {

    @ViewInject(R.id.listView)
    AutoListView listView;

    @ViewInject(R.id.btnAddGift)
    Button btnAddGift;

    private GiftListAdapter adapter;

    /**
     * The page last requested, starting at 1. Only bindData changes it; ObjectMessage reads it to
     * choose between appending and replacing.
     */
    private int pageIndex = 1;
    private ArrayList<PostGetGiftListBean> beans;
    /**
     * Codes that route the list reply and the delete reply to their own cases in ObjectMessage.
     */
    private final int POSTGGL = 211842;
    private final int POSTDP = 212012;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddGift:
                Bundle bundle = new Bundle();
                bundle.putInt("activity", 1);
                // Only activity is passed here, so AddGiftActivity gets no ID, Name or Price,
                // unlike the edit path below.
                Util.goActivity(mContext, AddGiftActivity.class, bundle, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.gift_settings));

        // The adapter is given this activity, which implements ListItemClickHelp and handles
        // butEdit and butDel in the four-argument onClick.
        adapter = new GiftListAdapter(mContext, this);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);

        // Loads the first page on start; after that the refresh and load listeners drive all
        // further requests.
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
                    // Rows are read from Data.rows without checking MsgID. A reply without that
                    // path ends up in the catch, which ends the refresh or load and shows the
                    // server's message.
                    beans = gson.fromJson(json.getJSONObject("Data").getJSONArray("rows").toString(),
                            new TypeToken<ArrayList<PostGetGiftListBean>>() {
                            }.getType());
                    // Example: after two loads pageIndex is 3, so this page is appended and the
                    // load-more state ends. After a refresh pageIndex is 1, so the list is
                    // replaced and the refresh state ends.
                    if (pageIndex > 1) {
                        listView.onLoadComplete();
                        adapter.addList(beans);
                    } else {
                        listView.onRefreshComplete();
                        adapter.setList(beans);
                    }
                    // The size of this page, not the total number of rows, is handed to the list
                    // view.
                    listView.setResultSize(beans.size());
                } catch (JSONException e) {
                    // Both completion calls are made because this branch cannot tell whether a
                    // refresh or a load was pending.
                    listView.onRefreshComplete();
                    listView.onLoadComplete();
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                    e.printStackTrace();
                }

                break;
            case POSTDP:
                String ret1 = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret1);
                    // A successful delete reloads page 1, so the removed row disappears. The
                    // server message is shown whether or not the delete succeeded; a reply that is
                    // not JSON shows the generic server error instead.
                    if (json.getInt("MsgID") == 1) {
                        bindData(0);
                    }
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                } catch (JSONException e) {
                    SToast(R.string.server_error);
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    private void bindData(int loadType) {
        // loadType 0 restarts at page 1 and 1 advances one page; any other value resends the
        // current page.
        switch (loadType) {
            case 0:
                pageIndex = 1;
                break;
            case 1:
                pageIndex++;
                break;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Page", String.valueOf(pageIndex));
        // The page size comes from the shared ActionURL.PAGE_COUNT constant.
        map.put("Rows", String.valueOf(ActionURL.PAGE_COUNT));

        HttpPostWitoutDialog("PostGetGiftList", map, POSTGGL);
    }

    @Override
    public void onLoad() {
        bindData(1);
    }

    @Override
    public void onRefresh() {
        bindData(0);
    }

    @Override
    public void onClick(View item, View widget, int position, final int which) {
        // position is copied to a final local so the dialog listener can read it. The row's ID is
        // looked up only when the button is pressed, from the adapter's list at that moment.
        final int index = position;
        switch (which) {
            case R.id.butEdit:
                Bundle bundle = new Bundle();
                // Edit passes the row's ID, Name and purchase price, along with activity 1.
                bundle.putString("ID", adapter.getList().get(index).getID());
                bundle.putString("Name", adapter.getList().get(index).getName());
                bundle.putDouble("Price", adapter.getList().get(index).getPurcharPrice());
                bundle.putInt("activity", 1);
                Util.goActivity(mContext, AddGiftActivity.class, bundle, true);
                break;
            case R.id.butDel:
                AlertDialogUtils alertDialogUtils = new AlertDialogUtils(mContext).builder();
                alertDialogUtils.setTitle(getResources().getString(R.string.dialog_title));
                alertDialogUtils.setMsg(getResources().getString(R.string.dialog_msg3));
                // Cancel has an empty listener; only the positive button sends a request.
                alertDialogUtils.setNegativeButton(getResources().getString(R.string.dialog_neg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                alertDialogUtils.setPositiveButton(getResources().getString(R.string.dialog_pos), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = adapter.getList().get(index).getID();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("ProductID", id);
                        HttpPost("PostDeleteProduct", map, POSTDP);
                    }
                });
                alertDialogUtils.show();
                break;
        }
    }
}
