/*
 * Shows one online complaint, passed in as a WarningComplaintsVO, and lets the operator settle it.
 * On start it loads the complaint's recent pay orders, preselects the order whose number matches
 * the complaint's, and lets the user pick another row. Each action button either refunds the
 * selected order, posts a coin top-up of a chosen kind and count, or closes the complaint without
 * an order. Refund and top-up reach editComplaint only after their own request replies MsgID 1.
 * editComplaint marks the complaint handled with the text in AcceptCauseResult, and SelectVO,
 * HandleType, qty and AcceptCauseResult are shared state that the dialogs set before the requests
 * read them.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.bean.PayOrderVO;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.HttpConnectionUtil;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ResponseHandler;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ToastUtils;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldAdapter.WarningComplaintsInfoOrderItemAdapter;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldBase.MyBaseActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldVo.WarningComplaintsVO;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.ListItemClickHelp;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;
import pickerview.bigkoo.com.otoappsv.widgets.MyOldDialog;

/*
 * 线上申诉处理明细
 * */
public class WarningComplaintsInfoActivity extends MyBaseActivity implements View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener, ListItemClickHelp {
    private AutoListView WCautoListView1;
    /**
     * Complaint read from the launching Intent under "wcvo". Its ID, OrderNo, MachineID and
     * BranchID feed every request, so onCreate must fill it before GetOrderData runs.
     */
    private WarningComplaintsVO wcVO;
    private TextView tvCoinsRemote, tvCoinsReal, tvCoinsSpecial, tvCoinsO2o, tvRefund,
            tvCompDel;
    /**
     * Result text sent with PostEditComplaint. Each path overwrites it before calling
     * editComplaint: the top-up dialog uses its title, a successful refund sets "已退款", and closing
     * without an order sets "故障已恢复". This initial value is sent only if none of those ran.
     */
    private String AcceptCauseResult = "系统已自动退款";
    /**
     * Same instance the adapter holds, so GetOrderData clears and refills it in place rather than
     * replacing it.
     */
    private List<PayOrderVO> list;
    private WarningComplaintsInfoOrderItemAdapter adapter;
    /**
     * Handles the PostOrderRefund reply. Only MsgID 1 goes on to editComplaint; any other code
     * just closes the progress dialog. The finally block dismisses the dialog in every case, right
     * after editComplaint has been started.
     */
    ResponseHandler WXPHandler = new ResponseHandler() {
        @Override
        protected void handleResponse(Message msg) {
            String responseText = (String) msg.getData().get("responseText");
            LogUtils.d("退款----" + responseText.toString());
            try {

                JSONObject json = new JSONObject(responseText);
                // getInt throws JSONException when MsgID is missing or not numeric, which lands in
                // the catch and shows 数据异常.
                int code = json.getInt("MsgID");

                if (code == 1) {
                    Toast.makeText(WarningComplaintsInfoActivity.this, "操作成功！", Toast.LENGTH_SHORT)
                            .show();
                    AcceptCauseResult = "已退款";
                    editComplaint();
                }

            } catch (JSONException e) {
                Toast.makeText(WarningComplaintsInfoActivity.this, "数据异常", Toast.LENGTH_SHORT)
                        .show();
                e.printStackTrace();
            } finally {
                dismissDialog();
            }
        }

    };

    /**
     * Minimum gap in milliseconds between two accepted clicks in onClick.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last accepted click; clicks that are ignored do not update it.
     */
    private long lastClickTime = 0;
    /**
     * Order chosen for refund or top-up. It stays null until GetOrderData finds the complaint's
     * order or the user taps a row.
     */
    private PayOrderVO SelectVO;
    private EditText et;
    /**
     * Top-up kind posted as HandleType. It is set to "1" for 补通用币, "2" for remote, "3" for on-site
     * real coins and "4" for special coins, just before UpCoinsDialog opens.
     */
    private String HandleType = "1";
    /**
     * Coin count read from the dialog's edit box when confirm is pressed, then posted as CoinPlus.
     */
    private String qty = "0";
    /**
     * The one open top-up dialog, kept so that any new action can dismiss it before showing
     * another.
     */
    private MyOldDialog ad = null;
@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_info);
        setTitle("申诉处理明细");
        wcVO = (WarningComplaintsVO) getIntent().getSerializableExtra("wcvo");
        tvCoinsRemote = (TextView) findViewById(R.id.tvCoinsRemote);
        tvCoinsRemote.setOnClickListener(this);

        tvCoinsReal = (TextView) findViewById(R.id.tvCoinsReal);
        tvCoinsReal.setOnClickListener(this);

        tvCoinsSpecial = (TextView) findViewById(R.id.tvCoinsSpecial);
        tvCoinsSpecial.setOnClickListener(this);

        tvCoinsO2o = (TextView) findViewById(R.id.tvCoinsO2o);
        tvCoinsO2o.setOnClickListener(this);

        tvRefund = (TextView) findViewById(R.id.tvRefund);
        tvRefund.setOnClickListener(this);

        tvCompDel = (TextView) findViewById(R.id.tvCompDel);
        tvCompDel.setOnClickListener(this);

        View viewSpecial = findViewById(R.id.viewSpecial);
        View viewO2o = findViewById(R.id.viewO2o);

        // IsBranchCoins and IsO2oCoins come from the base class. When a flag is false, the
        // matching button and its separator view are removed.
        if (!IsBranchCoins) {
            tvCoinsSpecial.setVisibility(View.GONE);
            viewSpecial.setVisibility(View.GONE);
        }
        if (!IsO2oCoins) {
            tvCoinsO2o.setVisibility(View.GONE);
            viewO2o.setVisibility(View.GONE);
        }

        list = new ArrayList<PayOrderVO>();
        adapter = new WarningComplaintsInfoOrderItemAdapter(this, list, wcVO.getOrderNo());

        WCautoListView1 = (AutoListView) findViewById(R.id.WCautoListView1);

        WCautoListView1.setAdapter(adapter);
        WCautoListView1.setOnRefreshListener(this);
        WCautoListView1.setOnLoadListener(this);
        // Paging is off, so onLoad does nothing and only pull-to-refresh reloads the list.
        WCautoListView1.setLoadEnable(false);
        WCautoListView1.setDividerHeight(0);
        WCautoListView1.setVerticalScrollBarEnabled(false);

        TextView tvInfoName = (TextView) findViewById(R.id.tvInfoName);
        tvInfoName.setText(wcVO.getTelePhone() + " - " + wcVO.getComplaintName());

        TextView tvInfoNumber = (TextView) findViewById(R.id.tvInfoNumber);
        tvInfoNumber.setText(wcVO.getBranchName() + " - " + wcVO.getBranchTel() + " - "
                + wcVO.getIsBankPay());

        TextView tvInfoMacNumber = (TextView) findViewById(R.id.tvInfoMacNumber);
        tvInfoMacNumber.setText(wcVO.getControlNumber() + " - " + wcVO.getMachineName());

        TextView tvInfoReason = (TextView) findViewById(R.id.tvInfoReason);
        tvInfoReason.setText(wcVO.getReason());

        TextView tvInfoRemark = (TextView) findViewById(R.id.tvInfoRemark);
        tvInfoRemark.setText(wcVO.getRemark());

        GetOrderData(wcVO.getID());

    }

    private void Refund(PayOrderVO row) {
        showDialog(null, "正在退款请稍候...");
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("UserNumber", UserInfo.getInstance().getUserNumber()));
        param.add(new BasicNameValuePair("UserPassword", UserInfo.getInstance().getUserPassword()));
        param.add(new BasicNameValuePair("AppNumber", ActionURL.AppNumber));
        param.add(new BasicNameValuePair("AppPassword", ActionURL.AppPassword));
        param.add(new BasicNameValuePair("OrderNo", row.getOrderNo()));
        param.add(new BasicNameValuePair("operateID", UserInfo.getInstance().getUserNumber()));

        HttpConnectionUtil.getResponseByPost(ActionURL.WX_URL, "PostOrderRefund", param, WXPHandler, this, "");
    }

    /**
     * Fetches the complaint's recent pay orders and rebuilds the list. The row whose OrderNo
     * equals the complaint's becomes selected and SelectVO; if several match, the last one wins.
     * If none match, SelectVO is left as it was.
     */
    private void GetOrderData(String ID) {
        showDialog(null, "请稍后...");
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("AppNumber", ActionURL.AppNumber));
        param.add(new BasicNameValuePair("AppPassword", ActionURL.AppPassword));
        param.add(new BasicNameValuePair("UserNumber", UserInfo.getInstance().getUserNumber()));
        param.add(new BasicNameValuePair("UserPassword", UserInfo.getInstance().getUserPassword()));
        param.add(new BasicNameValuePair("ComplaintID", ID));
        HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, "PostGetRecentPayOrder", param, new ResponseHandler() {
            @Override
            protected void handleResponse(Message msg) {
                String responseText = (String) msg.getData().get("responseText");
                LogUtils.d("-------" + responseText);
                try {
                    JSONObject json = new JSONObject(responseText);
                    String strJson = json.getJSONArray("Data").toString();
                    Gson gson = new Gson();

                    List<PayOrderVO> orderList = gson.fromJson(strJson,
                            new TypeToken<List<PayOrderVO>>() {
                            }.getType());


                    list.clear();
                    for (PayOrderVO vo : orderList) {
                        if (vo.getOrderNo().equals(wcVO.getOrderNo())) {
                            vo.setIsSelected(true);
                            SelectVO = vo;
                        }
                        list.add(vo);
                    }
                    adapter.notifyDataSetChanged();
                    WCautoListView1.setResultSize(0);
                    WCautoListView1.onRefreshComplete();
                    dismissDialog();

                } catch (JSONException e) {
                    dismissDialog();
                    e.printStackTrace();
                }
            }
        }, this, "");

    }

    @Override
    public void onClick(View view) {
        // Debounce: a click is handled only if more than 1000 ms have passed since the last
        // accepted one. For example, after a click accepted at 5000, a click at 5800 (gap 800) is
        // ignored and one at 6001 (gap 1001) goes through.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            if (view.getId() == R.id.btn_return) {
                // RESULT_CANCELED tells the caller the complaint was left unhandled; RESULT_OK is
                // set only in editComplaint.
                this.setResult(RESULT_CANCELED);
                finish();
            } else if (view == tvCoinsReal) {
                // Real-coin and remote top-ups require a selected order. The general and special
                // top-ups below open the dialog even with none, and then post without OrderNo.
                if (SelectVO == null) {
                    new AlertDialogUtils(this).builder().setTitle("提示").setMsg("请选择要补实币订单号!")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }).show();
                } else {
                    HandleType = "3";
                    UpCoinsDialog("现场补实币",
                            "温馨提示：此操作是指在线下已补实币给用户，点击确定后退款单金额将记入到您的可提现金额中 ，请在输入框内录入币数。");
                }

            } else if (view == tvCoinsO2o) {
                HandleType = "1";
                UpCoinsDialog("补通用币", "温馨提示：此操作系统将补的币加到会员资产里，请在输入框内录入币数。");

            } else if (view == tvCoinsRemote) {
                if (SelectVO == null) {
                    new AlertDialogUtils(this).builder().setTitle("提示").setMsg("请选择要远程上分订单号!")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }).show();
                } else {
                    HandleType = "2";
                    UpCoinsDialog("远程补币",
                            "温馨提示：此操作系统将上分到指定的机台，点击确定后退款单金额将记入到您的可提现金额中 ，请在输入框内录入币数。");
                }
            } else if (view == tvCoinsSpecial) {
                HandleType = "4";
                UpCoinsDialog("补币专用币",
                        "温馨提示：此操作系统将补的币加到会员资产里，点击确定后退款单金额将记入到您的可提现金额中 ，请在输入框内录入币数。");

            } else if (view == tvRefund) {
                // Any open top-up dialog is closed before the confirmation appears.
                if (ad != null)
                    ad.dismiss();
                if (SelectVO == null) {
                    new AlertDialogUtils(this).builder().setTitle("提示").setMsg("请选择要退款订单号!")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }).show();
                } else {
                    new AlertDialogUtils(this).builder().setTitle("提示").setMsg("您确定要退吗？")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Reads SelectVO when the user confirms, not when the refund
                                    // button was pressed.
                                    Refund(SelectVO);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();
                }
            } else if (view == tvCompDel) {
                if (ad != null)
                    ad.dismiss();
                new AlertDialogUtils(this).builder().setTitle("提示")
                        .setMsg("此操作主要针对没有生成订单的申诉，如：设备关机，暂停维护时产生的申诉")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the complaint directly without any order request, and no
                                // progress dialog is shown first.
                                AcceptCauseResult = "故障已恢复";
                                editComplaint();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        }

    }


    /**
     * Builds the top-up dialog. The title also becomes AcceptCauseResult, and the count box starts
     * at the selected order's CoinPlus, or 0 with no order. A warning appears when the order's
     * refund status shows it was already handled. Confirming reads the count into qty and starts
     * PostMachineRemoteHandle.
     */
    private void UpCoinsDialog(String title, String text) {

        if (ad != null)
            ad.dismiss();
        AcceptCauseResult = title;
        ad = new MyOldDialog(this, R.style.macDialog, R.layout.view_remote_handle);
        ad.setCanceledOnTouchOutside(false);
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.view_remote_handle);
        et = (EditText) window.findViewById(R.id.txt_msg);
        String Coins;
        if (SelectVO == null) {
            Coins = "0";
        } else {
            Coins = String.valueOf(SelectVO.getCoinPlus());
        }
        et.setText(Coins);
        TextView tvText = (TextView) window.findViewById(R.id.tvText);
        TextView tvTitle = (TextView) window.findViewById(R.id.txt_title);
        TextView tvError = (TextView) window.findViewById(R.id.tvError);

        // no order selected: nothing has been handled yet
        int status = SelectVO == null ? 0 : SelectVO.isRefundStatus();

        // Statuses outside 1 to 4, including the 0 used when nothing is selected, leave tvError
        // with its layout text.
        switch (status) {
            case 1://已退款
                tvError.setText("该订单已退款是否重复处理？");
                break;
            case 2://已远程上分
                tvError.setText("该订单已远程上分是否重复处理？");
                break;
            case 3://已现场补实币
                tvError.setText("该订单已现场补实币是否重复处理？");
                break;
            case 4://已补币专用币
                tvError.setText("该订单已补专用币是否重复处理？");
                break;
        }
        tvText.setText(text);
        tvTitle.setText(title);
        ImageView ivLeft = (ImageView) window.findViewById(R.id.ivLeft);
        ImageView ivRight = (ImageView) window.findViewById(R.id.ivRight);

        Button btn_pos = (Button) window.findViewById(R.id.btn_pos);
        Button btnCancel = (Button) window.findViewById(R.id.btnCancel);

        // Wires the minus and plus icons to the same box that the confirm button reads.
        SetEditText(ivLeft, ivRight, et);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });
        btn_pos.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Text that is not a valid int becomes 0, so a cleared box posts CoinPlus 0.
                qty = String.valueOf(GetEditText(et));
                PostMachineRemoteHandle();
                ad.dismiss();
            }
        });
    }

    /**
     * Posts the top-up with the current HandleType and qty, adding OrderNo only when an order is
     * selected. On MsgID 1 the progress dialog stays up until editComplaint's handler dismisses
     * it. Otherwise it is dismissed here and the server's MsgText is shown.
     */
    private void PostMachineRemoteHandle() {
        showDialog(null, "数据处理中...");
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("AppNumber", ActionURL.AppNumber));
        param.add(new BasicNameValuePair("AppPassword", ActionURL.AppPassword));
        param.add(new BasicNameValuePair("UserNumber", UserInfo.getInstance().getUserNumber()));
        param.add(new BasicNameValuePair("UserPassword", UserInfo.getInstance().getUserPassword()));
        param.add(new BasicNameValuePair("MachineID", wcVO.getMachineID()));
        param.add(new BasicNameValuePair("HandleType", HandleType));
        param.add(new BasicNameValuePair("CoinPlus", qty));
        if (SelectVO != null)
            param.add(new BasicNameValuePair("OrderNo", SelectVO.getOrderNo()));
        param.add(new BasicNameValuePair("BranchID", wcVO.getBranchID()));

        HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, "PostMachineRemoteHandle", param, new ResponseHandler() {
            @Override
            protected void handleResponse(Message msg) {
                String responseText = (String) msg.getData().get("responseText");
                try {
                    JSONObject json = new JSONObject(responseText);
                    if (json.getInt("MsgID") == 1) {
                        editComplaint();
                    } else {
                        dismissDialog();
                        ToastUtils.showToast(getApplicationContext(), json.getString("MsgText"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissDialog();
                }
            }
        }, this, "");

    }

    /**
     * Minus stops at 0 and plus has no upper limit. Both reparse the box on each tap, so a typed
     * value is the starting point.
     */
    private void SetEditText(ImageView ivLeft, ImageView ivRight, final EditText evCoins) {

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the box at 3, minus gives 2; at 0 it stays 0. A typed -3 also stays -3,
                // since only values above 0 are decremented.
                int coins = GetEditText(evCoins);
                if (coins > 0)
                    coins--;
                SetEditText(coins, evCoins);
            }
        });
        ivLeft.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed, so releasing it still performs
                // the normal click and subtracts one.
                return false;
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int coins = GetEditText(evCoins);
                coins++;
                SetEditText(coins, evCoins);
            }
        });
    }

    /**
     * Integer.valueOf accepts a leading minus, so "-3" yields -3. Empty text, letters or a value
     * beyond int range all fall into the catch and yield 0.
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

    /**
     * Marks the complaint handled (Status 1) with AcceptCauseResult as the result text. Every
     * successful action ends here. On MsgID 1 the activity returns RESULT_OK and finishes;
     * otherwise it stays open and shows MsgText so the user can retry.
     */
    private void editComplaint() {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("AppNumber", ActionURL.AppNumber));
        param.add(new BasicNameValuePair("AppPassword", ActionURL.AppPassword));
        param.add(new BasicNameValuePair("UserNumber", UserInfo.getInstance().getUserNumber()));
        param.add(new BasicNameValuePair("UserPassword", UserInfo.getInstance().getUserPassword()));
        param.add(new BasicNameValuePair("ID", wcVO.getID()));
        param.add(new BasicNameValuePair("Status", "1"));
        param.add(new BasicNameValuePair("AcceptCauseResult", AcceptCauseResult));
        HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, "PostEditComplaint", param, new ResponseHandler() {
            @Override
            protected void handleResponse(Message msg) {
                // Dismissed first because the top-up path leaves its progress dialog open until
                // this reply arrives.
                dismissDialog();
                String responseText = (String) msg.getData().get("responseText");
                try {

                    JSONObject json = new JSONObject(responseText);
                    if (json.getInt("MsgID") == 1) {
                        ToastUtils.showToast(getApplicationContext(), "处理成功");
                        WarningComplaintsInfoActivity.this.setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.showToast(getApplicationContext(), json.getString("MsgText"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this, "");
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh refetches the whole order list for the same complaint.
        GetOrderData(wcVO.getID());
    }

    @Override
    public void onClick(View item, View widget, int position, int which) {
        switch (which) {
            case R.id.llItem:
                // id counts rows in list order so that it can be matched against position.
                int id = 0;
                for (PayOrderVO vo : list) {
                    if (position == id) {
                        vo.setIsSelected(true);
                        SelectVO = vo;
                    } else
                        vo.setIsSelected(false);
                    id++;
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

}
