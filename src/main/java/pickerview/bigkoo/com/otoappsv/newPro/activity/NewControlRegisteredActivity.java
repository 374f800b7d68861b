/*
 * Builds a list of scanned control numbers and registers each one with the server under one chosen
 * place. On start, GetPlace fetches the places. Its reply either fixes PlaceID when one remains or
 * opens a picker, and choosing a place opens the scanner. Each scan is checked through
 * GetControlKindByNumber and, when accepted, added as a row in state 0. Rows are registered by
 * tapping them or by myThread, which hands each state-0 row to myHandler every three seconds.
 * Every reply returns to ObjectMessage, which finds the row from the message code and updates its
 * state for the adapter to draw.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.ControlRegAutoBean;
import pickerview.bigkoo.com.otoappsv.bean.PlaceList;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.old.zxing.decoding.MipcaActivityCapture;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.utils.customDialog;

/**
 * 工控机常规注册。支持多个自动连续注册
 */
@ContentView(R.layout.activity_newcontrol_registered)
public class NewControlRegisteredActivity extends BaseActivity {
    /**
     * Request code for the scanner, matched in onActivityResult. It shares the value 1 with
     * GETPLACE, but one arrives as an activity result and the other as a reply message.
     */
    private static final int SCANNIN_MAC_REG = 1;
    private static final int GETCONTROLKINDBYNUMBER = 2;
    private static final int POSTCREATEMACHINEBYNUMBER = 3;
    // A registration's message code carries its row: POSTCREATEMACHINEBYNUMBER + ROW * row.
    private static final int ROW = 1000;
    final int GETPLACE = 1;
    @ViewInject(R.id.btnAdd)
    Button btnAdd;
    @ViewInject(R.id.btnRegAll)
    Button btnRegAll;
    @ViewInject(R.id.lvConReg)
    ListView listview;
    @ViewInject(R.id.right)
    TextView right;
    /**
     * Places from the GetPlace reply with the first entry dropped. Both the picker's adapter and
     * its click handler index into this same list, so a clicked position maps straight to its
     * place.
     */
    List<PlaceList> placeList;
    private ArrayAdapter<PlaceList> spinnerAdapter;
    // 选中的Place 对应value
    private String PlaceID = "";
    // 扫码得到的工控机编号
    private String controlNumber;
    /**
     * Row states kept in getReg: 0 not yet sent, 2 request in flight, 1 registered, 3 refused. Only
     * a success reply moves a row to 1. An error reply moves it to 3, which a tap sends again and
     * the auto loop skips.
     */
    private List<ControlRegAutoBean> list;
    private ControlRegAutoAdapter adapter;
    /**
     * 消息
     */
    myHandler handler = new myHandler();

    @Override
    public void onClick(View v) {
        // The title-bar icon and the add button both lead to the scanner or the place picker;
        // register-all starts a fresh myThread on each tap.
        switch (v.getId()) {
            case R.id.right:
            case R.id.btnAdd://添加按钮
                toScanActivity();
                break;
            case R.id.btnRegAll://注册所有
                new myThread().start();
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.title_activity_control_registered);
        right.setVisibility(View.VISIBLE);
        right.setBackgroundResource(R.drawable.scan_barcode);
        // Starts the place request; its reply in ObjectMessage decides whether the picker or the
        // scanner appears first.
        GetPlace();
        adapter = new ControlRegAutoAdapter();
        // list must exist before setAdapter on the next line, because the adapter's getCount reads
        // it.
        list = new ArrayList<>();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击注册时，进行条件判断，判断如果是未验证状态则执行验证
                if (list.get(position).getReg() == 0 || list.get(position).getReg() == 3) {
                    // The tapped row's own views switch to the progress bar at once, without
                    // notifyDataSetChanged; state 2 keeps later redraws showing the bar as well.
                    ProgressBar bar = (ProgressBar) view.findViewById(R.id.pbReg);
                    TextView tv = (TextView) view.findViewById(R.id.tvButton);
                    bar.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.GONE);
                    String cn = list.get(position).getControlNumber();
                    // Marking the row 2 before sending means isGo no longer picks it, and further
                    // taps are ignored until the reply sets 1 or 3.
                    list.get(position).setReg(2);
                    ValiSetting(cn.trim(), position);
                }
            }
        });
    }

    @Override
    protected void ObjectMessage(Message msg) {
        // Registration codes carry the row above ROW, so only the remainder selects the case. For
        // example, row 4 is sent as 3 + 1000 * 4 = 4003, and 4003 % 1000 = 3. The place and kind
        // codes are below ROW and pass through unchanged.
        switch (msg.what % ROW) {
            case GETPLACE:// 获取厂区接口。
                String responseText = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(responseText);
                    if (json.getInt("MsgID") == 1) {
                        Gson gson = new Gson();
                        placeList = gson.fromJson(json.getJSONObject("Data").getJSONArray("placeList").toString(), new TypeToken<List<PlaceList>>() {
                        }.getType());
                        // The first entry of the returned list is discarded before binding, so a
                        // reply of two places leaves one, which is taken without asking. An empty
                        // list stays empty and still opens the picker.
                        if (placeList.size() > 0) {
                            placeList.remove(0);
                        }
                        //绑定 Adapter到控件
                        spinnerAdapter = new ArrayAdapter<>(this, R.layout.item_place_checked, placeList);
                        if (placeList.size() == 1) {
                            //如果只有一个选项，那么设置后，弹出扫码界面
                            PlaceID = placeList.get(0).getValue();
                            toScanActivity();
                        } else {
                            InitPopupWindew();
                        }
                    } else {
                        // A MsgID other than 1 is shown through MsgTextUtil; a body that is not
                        // JSON is only printed, and no places are set.
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GETCONTROLKINDBYNUMBER:// 通过mac获取工控机型号信息
                responseText = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(responseText);
                    if (json.getInt("MsgID") == 1) {
                        String macKind = json.getJSONObject("Data").getJSONObject("Kind").getString("Name");
                        // Only a BranchID equal to the all-zero identifier adds a row; any other
                        // value shows the R.string.reged toast.
                        if (json.getJSONObject("Data").getString("BranchID").equals("00000000-0000-0000-0000-000000000000")) {
                            boolean isAdd = true;
                            // Duplicates are found by control number, so scanning the same code
                            // twice leaves one row.
                            for (ControlRegAutoBean vo : list) {
                                if (vo.getControlNumber().equals(controlNumber)) {
                                    isAdd = false;
                                    break;
                                }
                            }
                            if (isAdd) {
                                ControlRegAutoBean vo = new ControlRegAutoBean();
                                vo.setControlNumber(controlNumber);
                                vo.setContext(controlNumber + " [" + macKind + "]");
                                vo.setReg(0);
                                list.add(vo);
                                adapter.notifyDataSetChanged();
                                // The add button's label shows the row count; for example, three
                                // rows read as the cr_add text followed by （3）.
                                btnAdd.setText(getResources().getString(R.string.cr_add) + "（" + String.valueOf(list.size()) + "）");
                            }
                        } else {
                            SToast(R.string.reged);
                        }
                    } else {
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException e) {
                    SToast(R.string.server_error);
                    e.printStackTrace();
                }
                break;
            case POSTCREATEMACHINEBYNUMBER:// 注册某台工控机
                responseText = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(responseText);
                    // Integer division recovers the row, so 4003 / 1000 = 4, and row 0, sent as
                    // plain 3, gives 0. Rows are only ever appended, so the index still points at
                    // the row that was sent.
                    int row = msg.what / ROW;
                    String number = list.get(row).getControlNumber();
                    if (json.getInt("MsgID") == 1) {
                        SToast("[" + number + "]" + getResources().getString(R.string.toast_reg_seccuss));
                        list.get(row).setReg(1);
                    } else {
                        SToast("[" + number + "]" + json.getString("MsgText"));
                        list.get(row).setReg(3);
                    }
                    // Redraw so the row swaps its progress bar for the success label or the
                    // register button.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // A reply that is not JSON leaves the row at 2, so it keeps its progress bar,
                    // and neither a tap nor isGo selects it.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 扫码返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_MAC_REG:
                // A cancelled scan changes nothing. On success, the text in the result extra
                // replaces controlNumber before the kind check uses it.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // 显示扫描到的内容
                    controlNumber = bundle.getString("result");
                    if (!list.contains(controlNumber)) {
                        GetControlKind(controlNumber);
                    }
                }
                break;
        }
    }

    /**
     * 初始化厂区选择的弹出框
     */
    private void InitPopupWindew() {
        // 创建对话框
        final customDialog ad = new customDialog(mContext, R.style.dialogNoTitle, R.layout.mac_reg_window);
        // Touching outside does not close the picker, so a place is chosen before the scanner
        // opens.
        ad.setCanceledOnTouchOutside(false);
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.mac_reg_window);
        ListView lv = (ListView) window.findViewById(R.id.listView);
        lv.setAdapter(spinnerAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a place stores its value and goes straight on to the scanner.
                PlaceID = placeList.get(position).getValue();
                ad.dismiss();
                toScanActivity();
            }
        });
    }

    /**
     * 获取厂区的网络访问请求
     */
    private void GetPlace() {
        // 创建消息对象
        HashMap<String, String> map = new HashMap<>();
        // Every request in this activity sends the user number and password stored in UserInfo.
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        HttpPost("GetPlace", map, GETPLACE);
    }

//    -------  -------------------------------------  注册事件 ------------------------------------------

    /**
     * 未选择厂区时弹出选择框，否则跳转到扫码界面
     */
    private void toScanActivity() {
        // PlaceID keeps its initial value until a place is chosen, so each scan request before
        // then opens the picker instead.
        if (PlaceID.equals("")) {
            InitPopupWindew();
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, MipcaActivityCapture.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("TITLE_NAME", getResources().getString(R.string.main_saomiao));
            // The scan result comes back to onActivityResult under SCANNIN_MAC_REG.
            startActivityForResult(intent, SCANNIN_MAC_REG);
        }
    }

    /**
     * 判断工控机是否已经被分支机构使用
     */
    private void GetControlKind(String controlNumber) {
        // 创建消息对象
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("ControlNumber", controlNumber);

        // The reply is handled under GETCONTROLKINDBYNUMBER, which reads the number from the
        // controlNumber field rather than from this parameter.
        HttpPost("GetControlKindByNumber", map, GETCONTROLKINDBYNUMBER);
    }

    /**
     * 执行注册动作
     */
    private void ValiSetting(String controlNumber, int index) {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("ControlNumber", controlNumber);
        // PlaceID is read at send time, so each row registers under the place chosen when its
        // request goes out.
        map.put("PlaceID", PlaceID);
        map.put("IsTestLogin", "false");
        // The reply does not carry the row, so its message code does.
        HttpPostWitoutDialog("PostCreateMachineByNumber", map, POSTCREATEMACHINEBYNUMBER + ROW * index);
    }

    //    -------  ---------------------  service ---------------------------------

    /**
     * 自动连续注册
     * <p/>
     * 依次对未注册的条目发起注册，每次间隔3秒。
     */
    class myThread extends Thread {

        @Override
        public void run() {
            // Loops until no row is in state 0. isGo runs again for the index because states may
            // change between the two calls; if that row is no longer 0, the loop just checks
            // again.
            while (isGo() != -1) {
                int i = isGo();
                if (list.get(i).getReg() == 0) {
                    // The request is not sent from this thread. Message 8 carries the number and
                    // row to myHandler, which marks the row 2 and calls ValiSetting.
                    Message msg = new Message();
                    msg.what = 8;
                    Bundle bundle = new Bundle();
                    bundle.putString("controlNumber", list.get(i).getControlNumber());
                    bundle.putInt("index", i);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    try {
                        // The pause also gives myHandler time to mark the row 2, so the next isGo
                        // moves on to the following row instead of finding the same one.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        /**
         * Returns the position of the first row in state 0, scanning from the top, or -1 when none
         * remain; for example, states 1, 3, 0 give 2.
         */
        private int isGo() {
            int index = 0;
            for (ControlRegAutoBean vo : list) {
                if (vo.getReg() == 0) {
                    return index;
                }
                index++;
            }
            return -1;
        }

    }

    /**
     * handler
     */
    class myHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only message 8 from myThread is acted on; other codes are ignored.
            if (msg.what == 8) {
                Bundle bundle = msg.getData();
                String cn = bundle.getString("controlNumber");
                int i = bundle.getInt("index");
                // 执行设置
                list.get(i).setReg(2);
                adapter.notifyDataSetChanged();
                // 联网
                ValiSetting(cn, i);
            }
        }
    }

//    ------------------- class --------------------------

    /**
     * appAdapter
     */
    class ControlRegAutoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts and positions come straight from list, so row positions match the indexes
            // encoded in registration message codes.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            holder myholder;
            // A recycled row keeps its holder as the view tag, so findViewById runs only when a
            // row view is first inflated.
            if (convertView == null) {
                myholder = new holder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_control_reg_auto_item, null);
                myholder.tvControlNumber = (TextView) convertView.findViewById(R.id.tvDate);
                myholder.tvButton = (TextView) convertView.findViewById(R.id.tvButton);
                myholder.bar = (ProgressBar) convertView.findViewById(R.id.pbReg);
                convertView.setTag(myholder);
            } else {
                myholder = (holder) convertView.getTag();
            }
            myholder.tvControlNumber.setText(list.get(position).getContext());
            // Each state sets the visibility of both the label and the bar, because a recycled
            // view may still show another row's state. State 1 draws the success label in bold red
            // at a larger size.
            if (list.get(position).getReg() == 1) {
                myholder.tvButton.setTextColor(Color.RED);
                myholder.tvButton.setTextSize(Util.px2dip(mContext, 45));
                myholder.tvButton.setText(mContext.getResources().getString(R.string.seccuss));
                TextPaint paint = myholder.tvButton.getPaint();
                paint.setFakeBoldText(true);
                myholder.tvButton.setVisibility(View.VISIBLE);
                myholder.bar.setVisibility(View.GONE);
            } else if (list.get(position).getReg() == 0 || list.get(position).getReg() == 3) {
                myholder.tvButton.setTextColor(Color.WHITE);
                myholder.tvButton.setTextSize(Util.px2dip(mContext, 35));
                myholder.tvButton.setText(getResources().getString(R.string.reg));
                TextPaint paint = myholder.tvButton.getPaint();
                paint.setFakeBoldText(false);
                myholder.tvButton.setVisibility(View.VISIBLE);
                myholder.bar.setVisibility(View.GONE);
            } else if (list.get(position).getReg() == 2) {
                myholder.tvButton.setVisibility(View.GONE);
                myholder.bar.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Holds one row's views so getView can refill them without looking them up again.
         */
        class holder {
            TextView tvControlNumber;
            TextView tvButton;
            ProgressBar bar;
        }
    }
}
