/*
 * Shows a paged list of order rows, fetched from the server's "PostCatch" action for a date range
 * built from today. Each row offers actions to top up coins, refund the order, or dial a phone
 * number. onCreateView builds the list and adapter and requests page 1, and onResume requests page
 * 1 again. Pull-to-refresh and load-more both go through loadData, which records the mode in
 * `what`; the shared `handler` reads that mode when the reply arrives to replace or append rows.
 * Row clicks arrive through the adapter's callback, open a confirm dialog and post to the server.
 * A successful reply reloads the first page.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldFragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.bean.CatchVO;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.HttpConnectionUtil;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ResponseHandler;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ToastUtils;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.AlipayOrderRefundActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldAdapter.OldErrorAdapter;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldBase.MyBaseActivity;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.ListItemClickHelp;
import pickerview.bigkoo.com.otoappsv.utils.common;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;
import pickerview.bigkoo.com.otoappsv.widgets.MyOldDialog;

    /**
     * Serves as the list's refresh and load listener and as the adapter's item-click helper, so
     * list events, row buttons and dialogs all route back into this one object.
     */
    public class NewWarningPayFragment extends Fragment implements View.OnClickListener,
        AutoListView.OnRefreshListener, AutoListView.OnLoadListener,
        ListItemClickHelp {

    private final static int SCANNIN_GREQUEST_CODE_UP = 1;
    private final static int UPDATE_STOCK = 2;
    private final static int SCANNIN_GREQUEST_CODE_ADD = 3;

    private AutoListView listView;
    
    private OldErrorAdapter adapter;
    /**
     * Handed to the adapter when it is built. The response handler clears or appends to this same
     * instance and then calls notifyDataSetChanged, so the field is never reassigned.
     */
    private List<CatchVO.Row> list = new ArrayList<CatchVO.Row>();
    private String cNumber = "";

    private ImageView btnScan;
    /**
     * A 1-based page number. It resets to 1 on refresh and goes up by one on each load-more.
     */
    private int PageIndex = 1;

    /**
     * Mode of the latest loadData call: 0 replaces the rows, 1 appends them. Only one value is
     * kept, so the handler applies whichever mode was set most recently when a reply arrives.
     */
    private int what;

    // 开始日期
    private String sDate = common.getBeforeDate(new Date(), 15);
    // 结束日期
    private String eDate = common.getDateToString(new Date());
    Context myContext;
    MyBaseActivity baseActivity;
    private MyOldDialog ad = null;
    private EditText et;
    /**
     * Set by the row-click callback just before the coin dialog opens, then sent by
     * PostMachineRemoteHandle. The values "1" to "4" match the four coin actions in onClick.
     */
    private String HandleType = "1";
    /**
     * Coin count read from the dialog's edit box when the user confirms, sent as CoinPlus.
     */
    private String qty = "0";
    private AlertDialogUtils dialogUtils = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.error_main, container, false);
        this.myContext = inflater.getContext();
        // The host activity must be a MyBaseActivity, otherwise this cast throws. Its flags,
        // progress dialog and page size are used throughout the fragment.
        baseActivity = (MyBaseActivity) myContext;
        listView = (AutoListView) view.findViewById(R.id.cc_listview);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);

        // Passes this fragment as the click helper, so row widgets report back through
        // onClick(View, View, int, int).
        adapter = new OldErrorAdapter(myContext, list, this,baseActivity.IsBranchCoins,baseActivity.IsO2oCoins);
        listView.setAdapter(adapter);

        initDate();
        return view;
    }

    /**
     * Pull-to-refresh reloads from page 1 and replaces the current rows.
     */
    public void onRefresh() {
        loadData(0, sDate, eDate);
    }

    /**
     * Load-more asks for the next page and appends it to the current rows.
     */
    public void onLoad() {
        loadData(1, sDate, eDate);
    }

    private void initDate() {
        loadData(0, sDate, eDate);
    }

    /**
     * 加载数据
     *
     * @param action
     * @param s
     * @param e
     *
     */
    public void loadData(final int action, final String s, final String e) {
        // Example: after a refresh PageIndex is 1, and two load-more calls make it 3. Any action
        // other than 0 or 1 leaves PageIndex unchanged.
        what = action;
        switch (what) {
            case 0:
                PageIndex = 1;
                break;
            case 1:
                PageIndex += 1;
                break;
            default:
                break;
        }
        List<NameValuePair> param = new ArrayList<NameValuePair>();

        String UserNumber = UserInfo.getInstance().getUserNumber();
        param.add(new BasicNameValuePair("UserNumber", UserNumber));

        String UserPassword = UserInfo.getInstance().getUserPassword();
        param.add(new BasicNameValuePair("UserPassword", UserPassword));

        String AppNumber = ActionURL.AppNumber;
        param.add(new BasicNameValuePair("AppNumber", AppNumber));

        String AppPassword = ActionURL.AppPassword;
        param.add(new BasicNameValuePair("AppPassword", AppPassword));

        param.add(new BasicNameValuePair("StartDate", s));
        param.add(new BasicNameValuePair("EndDate", e));
        String Page = String.valueOf(PageIndex);
        param.add(new BasicNameValuePair("Page", Page));

        // The page size is the shared static value on MyBaseActivity, sent as Rows.
        String pageCount = String.valueOf(MyBaseActivity.pageCount);
        param.add(new BasicNameValuePair("Rows", pageCount));


        // The reply is delivered to `handler`, whose finally block closes the activity's progress
        // dialog.
        HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, "PostCatch", param, handler, baseActivity, "");
    }

    ResponseHandler handler = new ResponseHandler() {

        @Override
        protected void handleResponse(Message msg) {
            String res = msg.getData().getString("responseText");
            Gson gson = new Gson();
            List<CatchVO.Row> row = null;
            try {
                // Any failure here lands in the catch below, whether from bad JSON or from a
                // missing data or rows object in the chain of getters.
                CatchVO cc = gson.fromJson(res,
                    new TypeToken<CatchVO>() {
                    }.getType());
                switch (what) {
                    case 0:
                        // The indicator must be stopped in both branches. A refresh clears the
                        // list first, so it ends up holding page 1 only.
                        listView.onRefreshComplete();
                        list.clear();
                        row = cc.getData().getCatchData().getRows();
                        list.addAll(row);

                        break;
                    case 1:
                        // Load-more keeps the earlier rows and adds the new page after them.
                        listView.onLoadComplete();
                        row = cc.getData().getCatchData().getRows();
                        list.addAll(row);

                        break;
                    default:
                        break;
                }
                // Reports how many rows this page returned to the list view.
                listView.setResultSize(row.size());

                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                // The same indicator is stopped on failure as well, so the list does not stay in
                // its refreshing or loading state. A result size of 0 is reported and a toast is
                // shown.
                switch (what) {
                    case 0:
                        listView.onRefreshComplete();
                        break;
                    case 1:
                        listView.onLoadComplete();
                        break;
                    default:
                        break;
                }
                listView.setResultSize(0);
                adapter.notifyDataSetChanged();
                Toast.makeText(myContext,
                    "加载数据异常", Toast.LENGTH_LONG).show();
            } finally {

                // Runs on success and failure alike, so the progress dialog always closes.
                baseActivity.dismissDialog();
            }
        }
    };
    /**
     * Handles the PostOrderRefund reply. MsgID 1 shows a success toast and reloads page 1. MsgID
     * -1 shows the server's MsgText. Any other MsgID only closes the progress dialog.
     */
    ResponseHandler WXPHandler = new ResponseHandler() {

        @Override
        protected void handleResponse(Message msg) {
            String res = msg.getData().getString("responseText");
            try {

                JSONObject root = new JSONObject(res);
                int msgid = root.getInt("MsgID");
                if (msgid == 1) {
                    Toast.makeText(myContext,
                        "退款成功！", Toast.LENGTH_LONG).show();
                    initDate();
                } else if (msgid == -1) {
                    String msgtext = root.getString("MsgText");

                    Toast.makeText(myContext, msgtext, Toast.LENGTH_LONG)
                        .show();
                }

            } catch (JSONException e) {
                Toast.makeText(myContext, "数据异常", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } finally {

                baseActivity.dismissDialog();
            }
        }
    };
    /**
     * When MsgID is 1, opens AlipayOrderRefundActivity with the reply's Data string as HTML_DATA.
     * It uses request code 0, so onActivityResult reloads the list when that screen returns.
     */
    ResponseHandler ALPHandler = new ResponseHandler() {

        @Override
        protected void handleResponse(Message msg) {
            String res = msg.getData().getString("responseText");
            try {
                JSONObject root = new JSONObject(res);
                int msgid = root.getInt("MsgID");
                if (msgid == 1) {
                    String data = root.getString("Data");
                    Intent intent = new Intent();
                    intent.setClass(myContext, AlipayOrderRefundActivity.class);
                    intent
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("HTML_DATA", data);
                    startActivityForResult(intent, 0);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {

                baseActivity.dismissDialog();
            }
        }
    };

    /**
     * The back button closes the host activity with result code 0.
     */
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_back: {
                baseActivity.setResult(0);
                baseActivity.finish();

            }
            break;
            default:
                break;
        }
    }

    /**
     * Parses a date string in yyyy-MM-dd format into a Calendar. A string that fails to parse
     * falls back to the current time.
     */
    public Calendar GetCalendarByString(String str) {
        Date d;
        Calendar cd = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date date = null;
        try {
            date = sdf.parse(str);

        } catch (ParseException e) {
            date = new Date();

            e.printStackTrace();
        }
        if (!sDate.equalsIgnoreCase(""))
            d = date;
        else
            d = new Date();
        cd.setTime(d);
        return cd;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Request code 0 is used by the refund page and both dial intents. Returning from any
            // of them reloads page 1.
            case 0:
                initDate();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so changes made on other screens show up.
        loadData(0, sDate, eDate);
    }

    /**
     * `flag` is the id of the widget tapped in row `position`. Taps are debounced: a tap counts
     * only if more than 1000 ms have passed since the last counted tap. For example, if the last
     * counted tap was at 5000 ms, a tap at 5800 is ignored (800 is not greater than 1000) and a
     * tap at 6001 counts.
     */
    @Override
    public void onClick(View v, View widget, int position, int flag) {
        long currentTime = java.util.Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            switch (flag) {


                // HandleType is set before the dialog opens, so its confirm button posts the
                // matching type.
                case R.id.tvCoinsRemote:
                    HandleType = "2";
                    UpCoinsDialog(position, "远程补币",
                        "温馨提示：此操作系统将上分到指定的机台，点击确定后退款单金额将记入到您的可提现金额中 ，请在输入框内录入币数。");
                    break;
                case R.id.tvCoinsReal:
                    HandleType = "3";
                    UpCoinsDialog(position, "补实币",
                        "温馨提示：此操作是指在线下已补实币给用户，点击确定后退款单金额将记入到您的可提现金额中 ，请在输入框内录入币数。");
                    break;
                case R.id.tvCoinsSpecial:
                    HandleType = "4";
                    UpCoinsDialog(position, "补币专用币",
                        "温馨提示：此操作系统将补的币加到会员资产里，点击确定后退款单金额将记入到您的可提现金额中 ，请在输入框内录入币数。");
                    break;
                case R.id.tvCoinsO2o:
                    HandleType = "1";
                    UpCoinsDialog(position, "补通用币",
                        "温馨提示：此操作系统将补的币加到会员资产里，请在输入框内录入币数。");
                    break;
                case R.id.tvRefund:
                    RefundDialog(position);
                    break;
                // 分店电话
                case R.id.tvBranchTel:
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent intent2 = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + list.get(position).getBranchTelPhone()));
                    startActivityForResult(intent2, 0);
                    break;
                // 场地电话
                case R.id.tvPlaceTel:
                    Intent intent1 = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + list.get(position).getPlaceTelPhone()));
                    startActivityForResult(intent1, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 提示，是否退款
     */
    private void RefundDialog(final int position) {
        // Closes any coin dialog still open, so only one dialog shows at a time.
        if (ad != null) {
            ad.dismiss();
        }
        dialogUtils = new AlertDialogUtils(myContext);
        dialogUtils.builder();
        dialogUtils.setTitle("提示");
        dialogUtils.setMsg("此操作将直接把金额通过移动支付平台退回给用户，您确定吗？");
        dialogUtils.setPositiveButton("确定", new View.OnClickListener() {
            public void onClick(View v) {
                // The row is looked up by position when the user confirms. Its OrderNo and the
                // user number are posted to PostOrderRefund, and WXPHandler handles the reply.
                final CatchVO.Row row = list.get(position);
                baseActivity.showDialog(null, "正在退款请稍候...");
                List<NameValuePair> param = new ArrayList<NameValuePair>();

                param.add(new BasicNameValuePair("AppNumber", ActionURL.AppNumber));
                param.add(new BasicNameValuePair("AppPassword", ActionURL.AppPassword));
                param.add(new BasicNameValuePair("OrderNo", row.getOrderNo()));

                param.add(new BasicNameValuePair("operateID", UserInfo.getInstance().getUserNumber()));

                HttpConnectionUtil.getResponseByPost(ActionURL.WX_URL, "PostOrderRefund", param, WXPHandler, baseActivity, "");
            }
        });
        dialogUtils.setNegativeButton("取消", new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        dialogUtils.show();
    }


    /**
     * 补币确认
     *
     * @param position
     * @param text
     */
    private void UpCoinsDialog(final int position, String textTitle, final String text) {

        if (ad != null) {
            ad.dismiss();
        }
        // A new dialog is built on each call. The `ad` field keeps the newest one, so the next
        // dialog can dismiss it.
        ad = new MyOldDialog(myContext, R.style.macDialog,
            R.layout.view_remote_handle);
        ad.setCanceledOnTouchOutside(false);

        ad.show();
        Window window = ad.getWindow();
        // The lookups below search this layout, so it has to be set before them.
        window.setContentView(R.layout.view_remote_handle); // 设置弹出框加载的布局

        et = (EditText) window.findViewById(R.id.txt_msg);
        // The input starts at the row's CoinPlus value, which the user can edit.
        et.setText(String.valueOf(list.get(position).getCoinPlus()));

        TextView tvText = (TextView) window.findViewById(R.id.tvText);
        TextView tvTitle = (TextView) window.findViewById(R.id.txt_title);
        tvText.setText(text);
        tvTitle.setText(textTitle);

        final ImageView ivLeft = (ImageView) window.findViewById(R.id.ivLeft);
        final ImageView ivRight = (ImageView) window.findViewById(R.id.ivRight);

        Button btn_pos = (Button) window.findViewById(R.id.btn_pos);
        Button btnCancel = (Button) window.findViewById(R.id.btnCancel);

        SetEditText(ivLeft, ivRight, et);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ad.dismiss();

            }
        });
        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A blank or non-numeric entry is sent as "0", because GetEditText returns 0 when
                // parsing fails.
                qty = String.valueOf(GetEditText(et));

                PostMachineRemoteHandle(position);
                ad.dismiss();
            }
        });
    }

    /**
     * Posts the coin action for row `position`. It sends the row's PlayID as MachineID, along with
     * OrderNo and BranchID, plus the HandleType and qty fields. Those two fields must be set
     * before this call, as UpCoinsDialog does.
     */
    private void PostMachineRemoteHandle(int position) {
        baseActivity.showDialog(null, "数据处理中...");
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("UserNumber", UserInfo.getInstance()
            .getUserNumber()));
        param.add(new BasicNameValuePair("UserPassword", UserInfo.getInstance()
            .getUserPassword()));
        param.add(new BasicNameValuePair("AppNumber", ActionURL.AppNumber));
        param.add(new BasicNameValuePair("AppPassword", ActionURL.AppPassword));
        param.add(new BasicNameValuePair("MachineID", list.get(position)
            .getPlayID()));

        param.add(new BasicNameValuePair("HandleType", HandleType));
        param.add(new BasicNameValuePair("CoinPlus", qty));
        param.add(new BasicNameValuePair("OrderNo", list.get(position).getOrderNo()));
        param.add(new BasicNameValuePair("BranchID", list.get(position).getBranchID()));

        HttpConnectionUtil.getResponseByPost(ActionURL.APPURL,
            "PostMachineRemoteHandle", param, new ResponseHandler() {

                @Override
                protected void handleResponse(Message msg) {
                    // The dialog is closed before parsing, so it closes even when the JSON cannot
                    // be read.
                    baseActivity.dismissDialog();
                    String res = msg.getData().getString("responseText");
                    JSONObject root = null;
                    try {
                        root = new JSONObject(res);
                        int msgID = root.getInt("MsgID");
                        // On MsgID 1, shows a success toast and reloads page 1. Any other MsgID
                        // shows the server's MsgText instead.
                        if (msgID == 1) {
                            ToastUtils.showToast(myContext, "操作成功!");
                            initDate();
                        } else {
                            ToastUtils.showToast(myContext,
                                root.getString("MsgText"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, baseActivity, "");

    }


    /**
     * Wires the minus and plus buttons to step the count by one. Minus stops at zero: 3 becomes 2,
     * and 0 stays 0. Plus has no upper limit.
     */
    private void SetEditText(ImageView ivLeft, ImageView ivRight,
                             final EditText evCoins) {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int coins = GetEditText(evCoins);
                if (coins > 0) {
                    coins--;
                }
                SetEditText(coins, evCoins);
            }
        });
        // Returning false means the long press is not consumed.
        ivLeft.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int coins = GetEditText(evCoins);
                coins++;
                SetEditText(coins, evCoins);
            }
        });
    }

    /**
     * Returns 0 for any text Integer.valueOf rejects, such as an empty box, letters, or a number
     * beyond the int range.
     */
    private int GetEditText(EditText evCoins) {
        int coins = 0;
        try {
            coins = Integer.valueOf(evCoins.getText().toString());
        } catch (Exception e) {
        }
        return coins;
    }

    private void SetEditText(int coins, EditText evCoins) {
        evCoins.setText(String.valueOf(coins));
    }

    // 防止快速点击
    private long lastClickTime = 0;
    /**
     * Minimum gap in milliseconds between two counted row clicks, checked against lastClickTime.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
}
