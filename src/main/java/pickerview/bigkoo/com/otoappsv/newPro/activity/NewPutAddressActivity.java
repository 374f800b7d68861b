/*
 * Loads the signed-in user's places from the server, lists them, and lets the user add, edit or
 * delete a place. putAddress posts the credentials to GetPlaceList, tagged ADDRESS, which
 * ObjectMessage switches on. That branch rebuilds the list field and attaches a fresh MyAdapter,
 * whose rows read list by position. The add and edit buttons open AddAddressActivity with a CODE
 * extra. Delete asks for confirmation, posts PostCurPlaceDelete tagged DELETE, and on success
 * calls putAddress again; onRestart also reloads, so changes made elsewhere appear on return.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.ErrorBean;
import pickerview.bigkoo.com.otoappsv.bean.PutAddressListBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.old.activity.AddAddressActivity;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.activity_newputaddress)
public class NewPutAddressActivity extends BaseActivity {
    @ViewInject(R.id.address_list)
    private ListView lv;

    /**
     * Only the add button is handled here, and any other id does nothing. It sends CODE = NEW with
     * no place fields, while the row edit button sends EDIT together with the place's fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_add:
                Bundle bundle = new Bundle();
                bundle.putString("CODE", "NEW");
                Util.goActivity(NewPutAddressActivity.this, AddAddressActivity.class, bundle, false);
                break;
        }
    }

    @ViewInject(R.id.address_add)
    private Button add;
    /**
     * Request tags passed to HttpPost; ObjectMessage switches on msg.what against these two
     * values.
     */
    private final int ADDRESS = 1;
    private final int DELETE = 2;
    private MyAdapter mAdapter;
    /**
     * Null until the first successful GetPlaceList reply. Each successful reply replaces it with a
     * new list rather than appending, so a reload never duplicates rows.
     */
    private ArrayList<PutAddressListBean> list;

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.put_address);
        // First load. onRestart loads again so changes made in AddAddressActivity show when
        // returning.
        putAddress();
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case ADDRESS:
                String address = (String) msg.obj;
                try {
                    Gson gson = new Gson();
                    ErrorBean error = gson.fromJson(address, ErrorBean.class);
                    // Any MsgID other than 1 shows the server message and leaves list unchanged.
                    // The adapter attached below then redraws the previous places, or no rows if
                    // nothing has loaded yet.
                    if (error.getMsgID() != 1) {
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    } else {
                        // Every Data element wraps its fields in a "Place" object. getString
                        // throws JSONException when a key is missing, which ends the loop. list
                        // then keeps only the places parsed before that element.
                        JSONObject jo = new JSONObject(address);
                        JSONArray ja = jo.getJSONArray("Data");
                        list = new ArrayList<>();
                        for (int i = 0; i < ja.length(); i++) {
                            PutAddressListBean putBean = new PutAddressListBean();
                            JSONObject jsonObject = ja.getJSONObject(i);
                            JSONObject jnew = jsonObject.getJSONObject("Place");
                            putBean.setID(jnew.getString("ID"));
                            putBean.setNumber(jnew.getString("Number"));
                            putBean.setName(jnew.getString("Name"));
                            putBean.setAddress(jnew.getString("Address"));
                            putBean.setPlaceClassID(jnew.getString("PlaceClassID"));
                            putBean.setPlaceClassName(jnew.getString("PlaceClassName"));
                            putBean.setMachineCount(jnew.getString("MachineCount"));
                            list.add(putBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter is attached after every ADDRESS reply, success or not, so the
                // ListView always redraws from the current list.
                mAdapter = new MyAdapter(NewPutAddressActivity.this);
                lv.setAdapter(mAdapter);
                break;
            case DELETE:
                String delete = (String) msg.obj;
                Gson gson = new Gson();
                ErrorBean errorBean = gson.fromJson(delete, ErrorBean.class);
                MsgTextUtil.getInstance(myApplication).showText(msg);
                // MsgID 1 means the delete succeeded, and reloading the whole list is what removes
                // the row.
                if (errorBean.getMsgID() == 1) {
                    //刷新数据
                    putAddress();
                } else {
                    //提示删除错误信息
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                }
                break;
        }
    }

    /**
     * Sends only the user number and password. The reply carries every place at once, with no
     * paging.
     */
    private void putAddress() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        HttpPost("GetPlaceList", map, ADDRESS);
    }

    /**
     * onRestart runs when this stopped activity comes back to the front, for example after
     * AddAddressActivity finishes. The reload is requested before the superclass call.
     */
    @Override
    protected void onRestart() {
        putAddress();
        super.onRestart();
    }

    /**
     * Caches a row's views in the row's tag, so findViewById runs once per inflated row rather
     * than on every bind.
     */
    public final class ViewHolder {
        public TextView address_shop;
        public TextView address_address;
        public TextView address_type;
        public TextView address_count;
        public Button address_edit;
        public Button address_del;
    }

    private class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private HashMap<String, Boolean> states = new HashMap<>();

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so an adapter attached after a failed first load
            // shows an empty list instead of throwing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds row `position` from the activity's list. The edit and delete listeners are set
         * again on every bind, so a recycled row's buttons always act on the position shown now.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_putaddress_list, null);
                holder = new ViewHolder();
                holder.address_shop = (TextView) convertView.findViewById(R.id.address_shop);
                holder.address_address = (TextView) convertView.findViewById(R.id.address_address);
                holder.address_type = (TextView) convertView.findViewById(R.id.address_type);
                holder.address_count = (TextView) convertView.findViewById(R.id.address_count);
                holder.address_edit = (Button) convertView.findViewById(R.id.address_edit);
                holder.address_del = (Button) convertView.findViewById(R.id.address_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.address_shop.setText(list.get(position).getName());
            holder.address_address.setText(Util.setEmpty(list.get(position).getAddress()));
            holder.address_type.setText(list.get(position).getPlaceClassName());
            // When Util.setEmpty returns an empty string for the machine count, the row shows 0
            // followed by the main_tai text. Otherwise it shows the stored count, so "5" becomes 5
            // plus that text.
            if (Util.setEmpty(list.get(position).getMachineCount()).isEmpty()) {
                holder.address_count.setText("0" + getResources().getString(R.string.main_tai));
            } else {
                holder.address_count.setText(list.get(position).getMachineCount() + getResources().getString(R.string.main_tai));
            }
            holder.address_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Passes every stored field with CODE = EDIT so the edit screen can prefill
                    // itself.
                    bundle.putString("ID", list.get(position).getID());
                    bundle.putString("Number", list.get(position).getNumber());
                    bundle.putString("PlaceClassID", list.get(position).getPlaceClassID());
                    bundle.putString("CODE", "EDIT");
                    bundle.putString("Name", list.get(position).getName());
                    bundle.putString("Address", list.get(position).getAddress());
                    bundle.putString("PlaceClassName", list.get(position).getPlaceClassName());
                    Util.goActivity(NewPutAddressActivity.this, AddAddressActivity.class, bundle, false);
                }
            });
            holder.address_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d("点击" + position);
                    // Deleting needs confirmation: the negative button's listener is empty, and
                    // only the positive button sends the request.
                    AlertDialogUtils dialog = new AlertDialogUtils(mContext).builder();
                    dialog.setTitle(NewPutAddressActivity.this.getResources().getString(R.string.dialog_title));
                    dialog.setMsg(NewPutAddressActivity.this.getResources().getString(R.string.dialog_msg));
                    dialog.setNegativeButton(NewPutAddressActivity.this.getResources().getString(R.string.dialog_neg), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    dialog.setPositiveButton(NewPutAddressActivity.this.getResources().getString(R.string.dialog_pos), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("UserNumber", UserInfo.getInstance().getUserNumber());
                            map.put("UserPassword", UserInfo.getInstance().getUserPassword());
                            // The place ID is read from list when the user confirms, not when the
                            // dialog opened, so it is whatever sits at this position then.
                            map.put("PlaceID", list.get(position).getID());
                            HttpPost("PostCurPlaceDelete", map, DELETE);
                        }
                    });
                    dialog.show();
                }
            });
            return convertView;
        }
    }
}
