/*
 * Lists optional modules for the current user in three tabs and lets the user close, open or add
 * each one. init reads the id extra, picks a title for ids "1" and "4", and getData requests the
 * list, whose reply reaches ObjectMessage. ObjectMessage parses the same reply three times: once
 * into the all tab, once into the not-added tab (status "2" only) and once into the added tab
 * (status other than "2"). Each tab has its own adapter and click listener. A click calls control,
 * which posts the change; on MsgID 1 it shows a dialog image and reloads through getData, so all
 * three tabs are rebuilt from the server.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.newPro.JsonBean.MoreBean;
import pickerview.bigkoo.com.otoappsv.newPro.JsonBean.NoMoreBean;
import pickerview.bigkoo.com.otoappsv.newPro.JsonBean.YesMoreBean;
import pickerview.bigkoo.com.otoappsv.newPro.adapter.MoreAllAdapter;
import pickerview.bigkoo.com.otoappsv.newPro.adapter.MoreNoAdapter;
import pickerview.bigkoo.com.otoappsv.newPro.adapter.MoreYesAdapter;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.widgets.MyDialog;

@ContentView(R.layout.activity_more)
public class NewMoreActivity extends BaseActivity {


    /**
     * The what code that ties getData's reply to its parsing branch in ObjectMessage.
     */
    private final int MORE_DATA = 2001;
    private final int NODATA = 2002;
    private final int YESDATA = 2003;
    @ViewInject(R.id.more_all)
    private LinearLayout morea_all;
    @ViewInject(R.id.more_ig_all)
    private ImageView more_ig_all;
    @ViewInject(R.id.more_tv_all)
    private TextView more_tv_all;
    @ViewInject(R.id.more_list_all)
    private ListView more_list_all;
    @ViewInject(R.id.more_no)
    private LinearLayout more_no;
    @ViewInject(R.id.more_ig_no)
    private ImageView more_ig_no;
    @ViewInject(R.id.more_tv_no)
    private TextView more_tv_no;
    @ViewInject(R.id.more_list_no)
    private ListView more_list_no;
    @ViewInject(R.id.more_yes)
    private LinearLayout more_yes;
    @ViewInject(R.id.more_ig_yes)
    private ImageView more_ig_yes;
    @ViewInject(R.id.more_tv_yes)
    private TextView more_tv_yes;
    @ViewInject(R.id.more_list_yes)
    private ListView more_list_yes;
    /**
     * Backing list of the all tab; its listener reads rows by position, so this must be the same
     * list the adapter shows.
     */
    private ArrayList<MoreBean.DataBean> dataBeen;
    /**
     * Rows of the not-added tab, filtered in place to status "2" only.
     */
    private ArrayList<NoMoreBean.DataBean> dataBeen1;
    /**
     * Rows of the added tab, with every status "2" row removed in place.
     */
    private ArrayList<YesMoreBean.DataBean> dataBeen2;
    private MoreAllAdapter allAdapter;
    private MoreAllAdapter.MyClickListener mListener = new MoreAllAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            // Maps the row's defaultstatus to an action: "0" sends close, "1" sends open, "2"
            // sends add, and any other status does nothing. The module id comes from the row,
            // while the first argument is always "1".
            switch (dataBeen.get(position).getDefaultstatus()) {
                case "0":
                    control("1", String.valueOf(dataBeen.get(position).getId()), "close");
                    break;
                case "1":
                    control("1", String.valueOf(dataBeen.get(position).getId()), "open");
                    break;
                case "2":
                    control("1", String.valueOf(dataBeen.get(position).getId()), "add");
                    break;
            }
        }
    };//全部

    private MoreNoAdapter noAdapter;
    /**
     * Kept from the intent so the list can be reloaded with the same id after each change.
     */
    private String id;
    private MoreYesAdapter yesAdapter;
    private MoreYesAdapter.MyClickListener mListener2 = new MoreYesAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            // Same mapping as the all tab, but positions index the filtered added list, so they
            // differ from positions in the full reply.
            switch (dataBeen2.get(position).getDefaultstatus()) {
                case "0":
                    control("1", String.valueOf(dataBeen2.get(position).getId()), "close");
                    break;
                case "1":
                    control("1", String.valueOf(dataBeen2.get(position).getId()), "open");
                    break;
                case "2":
                    control("1", String.valueOf(dataBeen2.get(position).getId()), "add");
                    break;
            }
        }
    };

    private MoreNoAdapter.MyClickListener mListener3 = new MoreNoAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            // Same mapping, indexing the filtered not-added list; every row here has status "2",
            // so in practice only add is sent.
            switch (dataBeen1.get(position).getDefaultstatus()) {
                case "0":
                    control("1", String.valueOf(dataBeen1.get(position).getId()), "close");
                    break;
                case "1":
                    control("1", String.valueOf(dataBeen1.get(position).getId()), "open");
                    break;
                case "2":
                    control("1", String.valueOf(dataBeen1.get(position).getId()), "add");
                    break;
            }
        }
    };


    @Override
    protected void init(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        // equals is called on the extra, so the intent must supply it; ids other than "1" and "4"
        // keep the default title but are still loaded.
        if (id.equals("1")) {
            setTitle(R.string.more_title);
        } else if (id.equals("4")) {
            setTitle(R.string.more_only);
        }
        getData(id);
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case MORE_DATA:
                Gson gson = new Gson();


                // Each of the three parses produces its own list from the same string, so
                // filtering one tab never removes rows from another.
                MoreBean moreBean = gson.fromJson((String) msg.obj, MoreBean.class);
                dataBeen = moreBean.getData();
                // A reply without a data list leaves this tab's previous adapter and rows in
                // place.
                if (dataBeen != null) {

                    allAdapter = new MoreAllAdapter(NewMoreActivity.this, dataBeen, mListener);
                    more_list_all.setAdapter(allAdapter);
                    allAdapter.notifyDataSetChanged();
                }

                NoMoreBean moreBean1 = gson.fromJson((String) msg.obj, NoMoreBean.class);
                dataBeen1 = moreBean1.getData();
                //只保留状态为 "2" 的项
                if (dataBeen1 != null) {
                    // Removing at i shifts later rows left, so i is stepped back to recheck the
                    // row that moved in. Example: statuses [1,2,0] — index 0 is removed and
                    // rechecked, the 2 is kept, the 0 is removed — leaving [2].
                    for (int i = 0; i < dataBeen1.size(); i++) {
                        if (!dataBeen1.get(i).getDefaultstatus().equals("2")) {
                            dataBeen1.remove(i);
                            i--;
                        }
                    }
                    // A new adapter is built on every reply rather than updating the old one.
                    noAdapter = new MoreNoAdapter(NewMoreActivity.this, dataBeen1, mListener3);
                    more_list_no.setAdapter(noAdapter);
                    noAdapter.notifyDataSetChanged();
                }


                YesMoreBean moreBean2 = gson.fromJson((String) msg.obj, YesMoreBean.class);
                dataBeen2 = moreBean2.getData();
                if (dataBeen2 != null) {
                    //去掉状态为 "2" 的项
                    for (int i = 0; i < dataBeen2.size(); i++) {
                        if (dataBeen2.get(i).getDefaultstatus().equals("2")) {
                            dataBeen2.remove(i);
                            i--;
                        }
                    }
                    yesAdapter = new MoreYesAdapter(NewMoreActivity.this, dataBeen2, mListener2);
                    more_list_yes.setAdapter(yesAdapter);
                    yesAdapter.notifyDataSetChanged();
                }

                break;
        }
    }

    /**
     * Sends one module change as a JSON body through xUtils directly rather than through the base
     * class helper; its reply is handled in the callback below, not in ObjectMessage.
     */
    private void control(String mid, String moduleid, final String type) {

        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(ActionURL.URL + "altermodule.do");
        params.addHeader("Content-Type", "application/json");
        //以json提交请求体参数
        params.setAsJsonContent(true);
        //添加json数据
        JSONObject js_request = new JSONObject();
        // A JSONException here is only printed, and the request is still sent with whatever fields
        // were already added.
        try {
            js_request.put("id", mid);
            js_request.put("moduleid", moduleid);
            js_request.put("UserNumber", UserInfo.getInstance().getUserNumber());
            js_request.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(js_request.toString());
        LogUtils.d(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result.toString());
                JSONObject j_result = null;
                try {
                    j_result = new JSONObject(result);
                    // getInt throws when MsgID is missing, which falls into the catch below; any
                    // value other than 1 shows nothing and does not reload.
                    int MsgID = j_result.getInt("MsgID");
                    if (MsgID == 1) {
                        // Each action shows its own background image and then reloads, so row
                        // statuses and tab membership reflect the change.
                        MyDialog myDialog = new MyDialog(mContext);
                        switch (type) {
                            case "close":
                                myDialog.setBackground(R.drawable.dialog_guanbi);
                                myDialog.show();

                                getData(id);
                                break;
                            case "open":
                                myDialog.setBackground(R.drawable.dialog_xianshi);
                                myDialog.show();

                                getData(id);
                                break;
                            case "add":
                                myDialog.setBackground(R.drawable.dialog_kaitong);
                                myDialog.show();

                                getData(id);
                                break;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors, cancellation and completion are ignored, so a failed request leaves the
            // lists as they were with no message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Switching tabs only toggles list and indicator visibility and the three text colours; no
        // data is reloaded.
        switch (v.getId()) {
            case R.id.more_all:
                more_list_all.setVisibility(View.VISIBLE);
                more_ig_all.setVisibility(View.VISIBLE);
                more_list_no.setVisibility(View.GONE);
                more_ig_no.setVisibility(View.GONE);
                more_list_yes.setVisibility(View.GONE);
                more_ig_yes.setVisibility(View.GONE);
                more_tv_all.setTextColor(getResources().getColor(R.color.color_f05c28));
                more_tv_no.setTextColor(getResources().getColor(R.color.color_8d8d8d));
                more_tv_yes.setTextColor(getResources().getColor(R.color.color_8d8d8d));
                break;
            case R.id.more_no:
                more_list_all.setVisibility(View.GONE);
                more_ig_all.setVisibility(View.GONE);
                more_list_no.setVisibility(View.VISIBLE);
                more_ig_no.setVisibility(View.VISIBLE);
                more_list_yes.setVisibility(View.GONE);
                more_ig_yes.setVisibility(View.GONE);
                more_tv_all.setTextColor(getResources().getColor(R.color.color_8d8d8d));
                more_tv_no.setTextColor(getResources().getColor(R.color.color_f05c28));
                more_tv_yes.setTextColor(getResources().getColor(R.color.color_8d8d8d));
                break;
            case R.id.more_yes:
                more_list_all.setVisibility(View.GONE);
                more_ig_all.setVisibility(View.GONE);
                more_list_no.setVisibility(View.GONE);
                more_ig_no.setVisibility(View.GONE);
                more_list_yes.setVisibility(View.VISIBLE);
                more_ig_yes.setVisibility(View.VISIBLE);
                more_tv_all.setTextColor(getResources().getColor(R.color.color_8d8d8d));
                more_tv_no.setTextColor(getResources().getColor(R.color.color_8d8d8d));
                more_tv_yes.setTextColor(getResources().getColor(R.color.color_f05c28));
                break;
        }
    }

    /**
     * Posts through the base class helper; the reply arrives in ObjectMessage with what MORE_DATA.
     */
    private void getData(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("id", id);
        NewHttpPost(ActionURL.URL + "altermodulelist.do", map, MORE_DATA);
    }
}
