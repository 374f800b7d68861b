/*
 * Shows the packages of the place whose ID is in DiscountSettingActivity.PlaceID, as requested
 * with IsSaleCoinPackage set to 1, and lets the user add, edit, delete and bind them. Each
 * onResume posts PostGetPlacePackageList through BaseFragment.HttpPost with the tag LIST. The
 * reply comes back to ObjectMessage, which fills the list field and sets a new RecreationalAdapter
 * on the list view. Add and edit open RecreationalDialogActivity with one shared Bundle, and
 * delete uses HttpPost with the tag DELETE. A checkbox tap calls the server itself through xUtils
 * in bind, so its reply never passes through ObjectMessage.
 */
package pickerview.bigkoo.com.otoappsv.old.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseFragment;
import pickerview.bigkoo.com.otoappsv.bean.DiscountRecreationalBean;
import pickerview.bigkoo.com.otoappsv.bean.ErrorBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.old.activity.DiscountSettingActivity;
import pickerview.bigkoo.com.otoappsv.old.dialogActivity.RecreationalDialogActivity;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.widgets.ScrollListView;

/**
 *   记得一定要注解这个，不然注解ViewInject无效
 */
@ContentView(R.layout.fragmet_discount_recreational)
public class DiscountExchangemoneyFragment extends BaseFragment {

    @ViewInject(R.id.recreational_add)
    private TextView add;
    @ViewInject(R.id.recreational_lv)
    private ScrollListView listView;

    private RecreationalAdapter reAdapter;
    /**
     * Rows shown by the adapter. This is null until the first successful load, and each LIST reply
     * replaces it as a whole rather than changing it in place.
     */
    private ArrayList<DiscountRecreationalBean> list;
    /**
     * Last status parsed from the server, overwritten by every LIST, DELETE and bind reply.
     */
    private ErrorBean error;

    /**
     * Tags passed to HttpPost and read back as msg.what in ObjectMessage, to tell which request a
     * reply answers.
     */
    private static final int LIST = 1;

    private static final int DELETE = 2;

    /**
     * One Bundle serves every launch of RecreationalDialogActivity. Keys put there by an edit
     * click stay in it when add runs later, because add overwrites only Code and mechine.
     */
    private Bundle bundle = new Bundle();

    private AlertDialogUtils dialogUtils;

    @Override
    protected void init() {

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 0 marks the add path, against 1 from the edit button. mechine 1 matches the
                // IsSaleCoinPackage and BSaleCoinMachine value this fragment sends.
                bundle.putInt("Code", 0);
                bundle.putInt("mechine", 1);
                Util.goActivity(getActivity(), RecreationalDialogActivity.class, bundle, false);
            }
        });

    }

    @Override
    public void onResume() {
        LogUtils.d("++++++++++++++++++");
        getPlacePackageList();
        super.onResume();
    }

    /**
     * Receives replies that BaseFragment hands back, with the HttpPost tag in msg.what and the
     * response text in msg.obj. Both branches parse that text as an ErrorBean first, and MsgID 1
     * counts as success.
     */
    @Override
    protected void ObjectMessage(Message msg) {
        Gson gson = new Gson();
        switch (msg.what) {
            case LIST:
                String result = (String) msg.obj;
                LogUtils.d(result);
                error = gson.fromJson(result, ErrorBean.class);
                if (error.getMsgID() == 1) {
                    try {
                        // The status fields and the Data array sit in the same JSON text. Data is
                        // taken out as a string and parsed again into the typed list.
                        JSONObject json = new JSONObject(result);
                        String data = json.getString("Data");
                        list = gson.fromJson(data, new TypeToken<ArrayList<DiscountRecreationalBean>>() {
                        }.getType());
                    } catch (JSONException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // A new adapter is built on every successful load. It reads the list field
                    // directly and counts a list that the reply did not give as empty.
                    reAdapter = new RecreationalAdapter(getActivity());
                    listView.setAdapter(reAdapter);
                    reAdapter.notifyDataSetChanged();
                } else {
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                }
                break;

            case DELETE:
                result = (String) msg.obj;
                error = gson.fromJson(result, ErrorBean.class);
                // The server's text is shown whether the delete worked or not.
                MsgTextUtil.getInstance(myApplication).showText(msg);
                if (error.getMsgID() == 1) {
                    // This only queues a new LIST request. The notify below redraws the old rows
                    // until that reply builds a new adapter.
                    getPlacePackageList();
                    reAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Credentials from UserInfo and the place ID are read at call time, so a change to either
     * takes effect on the next resume.
     */
    private void getPlacePackageList() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("PlaceID", DiscountSettingActivity.PlaceID);
        // This flag picks which packages come back. The bind request and the dialog launches carry
        // the same value.
        map.put("IsSaleCoinPackage", "1");
        HttpPost("PostGetPlacePackageList", map, LIST);

    }

    /**
     * Reads the fragment's list field on every call instead of keeping its own copy. It also uses
     * the fragment's bundle, HttpPost and error field.
     */
    private class RecreationalAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public RecreationalAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // Zero rows while list is null, so the view can be given this adapter before any data
            // has loaded.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Assumes list is not null, which holds whenever getCount has returned more than zero.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the ID. The package's own ID is not used here.
            return position;
        }

        /**
         * Rows are recycled, so the name, the checkbox state and all three listeners are set again
         * on each call. Skipping any of them would leave a recycled row acting for the package it
         * showed before.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the layout parameters on the row's root in the
                // XML are not applied against the list.
                convertView = mInflater.inflate(R.layout.item_recreational_lv, null);
                holder.yuan = (TextView) convertView.findViewById(R.id.yuan);
                holder.edit = (Button) convertView.findViewById(R.id.edit);
                holder.del = (Button) convertView.findViewById(R.id.del);
                holder.ch = (CheckBox) convertView.findViewById(R.id.ch);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.yuan.setText(list.get(position).getPackageName());
            holder.edit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Reads list when the button is clicked, using the position captured when the
                    // row was bound. Each value overwrites the one from an earlier click in the
                    // shared bundle.
                    bundle.putString("PackageID", list.get(position).getPackageID());
                    bundle.putString("PackageNumber", list.get(position).getPackageNumber());
                    bundle.putInt("Code", 1);
                    bundle.putInt("mechine", 1);
                    bundle.putDouble("MountCoins", list.get(position).getMountCoins());
                    bundle.putDouble("PackagePrices", list.get(position).getPackagePrice());

                    Util.goActivity(mContext, RecreationalDialogActivity.class, bundle, false);

                }
            });
            // Any BindStatus other than 0 shows as checked.
            if (list.get(position).getBindStatus() == 0) {
                holder.ch.setChecked(false);
            } else {
                holder.ch.setChecked(true);
            }

            holder.del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Nothing is deleted until the positive button is pressed. The negative
                    // button's listener is empty.
                    AlertDialogUtils dialogUtils = new AlertDialogUtils(mContext).builder();
                    dialogUtils.setTitle(getResources().getString(R.string.dialog_title));
                    dialogUtils.setMsg(getResources().getString(R.string.dialog_msg2));
                    dialogUtils.setNegativeButton(getResources().getString(R.string.dialog_neg), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    dialogUtils.setPositiveButton(getResources().getString(R.string.dialog_pos), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("UserNumber", UserInfo.getInstance().getUserNumber());
                            map.put("UserPassword", UserInfo.getInstance().getUserPassword());
                            map.put("PlaceID", DiscountSettingActivity.PlaceID);
                            // The package is looked up when the user confirms, not when the row
                            // was drawn.
                            map.put("PackageID", list.get(position).getPackageID());
                            HttpPost("PostDeletePackage", map, DELETE);
                        }
                    });
                    dialogUtils.show();
                }
            });

            // Needed because holder is assigned in two branches above and so cannot be captured by
            // the anonymous listener.
            final ViewHolder fianlholder = holder;

            holder.ch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A CheckBox flips its own state before the click listener runs, so isChecked
                    // gives the new state: checking sends "1" and unchecking sends "0".
                    if (fianlholder.ch.isChecked()) {
                        bind(position, fianlholder.ch, "1");
                    } else {
                        bind(position, fianlholder.ch, "0");
                    }
                }
            });

            return convertView;
        }

        /**
         * Posts the bind change through xUtils rather than HttpPost, so this callback handles the
         * reply. The request carries the app credentials from ActionURL as well as the user's.
         */
        private void bind(final int position, final CheckBox ch, final String status) {
            RequestParams params = new RequestParams(ActionURL.APPURL + "PostFastBindPackages");
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addBodyParameter("AppNumber", ActionURL.AppNumber);
            params.addBodyParameter("AppPassword", ActionURL.AppPassword);
            params.addBodyParameter("UserNumber", UserInfo.getInstance().getUserNumber());
            params.addBodyParameter("UserPassword", UserInfo.getInstance().getUserPassword());
            params.addBodyParameter("PlaceID", DiscountSettingActivity.PlaceID);
            // Same flag value as IsSaleCoinPackage in getPlacePackageList.
            params.addBodyParameter("BSaleCoinMachine", "1");
            params.addBodyParameter("PackageID", list.get(position).getPackageID());
            params.addBodyParameter("Status", status);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String arg0) {
                    LogUtils.d(arg0);
                    Gson gson = new Gson();
                    error = gson.fromJson(arg0, ErrorBean.class);
                    // Any MsgID other than 1 leaves the box cleared, whichever way it was tapped.
                    // The server's text is shown in both cases.
                    if (error.getMsgID() != 1) {
                        ch.setChecked(false);
                    }
                    Toast.makeText(mContext, error.getMsgText(), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onFinished() {

                }

                // Example: a tap that checks the box sends "1", so an error clears it again; a tap
                // that unchecks it sends "0", so an error checks it again.
                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    // Nothing changed on the server: the box goes back to its state before the tap.
                    ch.setChecked("0".equals(status));
                    Toast.makeText(mContext, R.string.http_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException arg0) {

                }

            });
        }

        /**
         * Keeps a row's four child views in its tag, so a recycled row skips the findViewById
         * lookups.
         */
        public final class ViewHolder {
            public TextView yuan;
            public Button edit;
            public Button del;
            public CheckBox ch;
        }

    }


}
