/*
 * Binds a list of DiscountMachineBean packages to the same row layout used for gift packages: a
 * name, an edit button and a delete button. Edit opens NewRecreationalDialogActivity with the
 * row's package id, number, coin count and price, and marks the package as a machine package.
 * Delete shows a confirmation dialog, then posts PostDeletePackage with the package id. When the
 * request succeeds it toasts the returned message and calls reData on the
 * NewDiscountSettingTwoActivity passed in. The adapter reads the caller's list directly rather
 * than a copy.
 */
package pickerview.bigkoo.com.otoappsv.newPro.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.bean.DiscountMachineBean;
import pickerview.bigkoo.com.otoappsv.bean.ErrorBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewDiscountSettingTwoActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewRecreationalDialogActivity;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.Util;

public class MachineAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Shared with the caller rather than copied; every count, bind and click reads it at the
     * moment it runs.
     */
    private ArrayList<DiscountMachineBean> list;
    private Context context;
    /**
     * Replaced by each delete reply; only getMsgText is read from it.
     */
    private ErrorBean error;
    /**
     * Target of reData after a delete reply; it must be non-null for that path.
     */
    private NewDiscountSettingTwoActivity twoActivity;

    public MachineAdapter(Context context, ArrayList<DiscountMachineBean> list,NewDiscountSettingTwoActivity twoActivity) {
        this.context = context;
        this.list = list;
        this.twoActivity = twoActivity;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot rather than the package.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are inflated only when none can be recycled; the holder stored in the tag lets
        // later binds skip the findViewById lookups.
        if (convertView == null){
            viewHolder =new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_newrecreational_lv,null);
            viewHolder.yuan = (TextView) convertView.findViewById(R.id.dis_yuan);
            viewHolder.edit = (Button) convertView.findViewById(R.id.dis_edit);
            viewHolder.del = (Button) convertView.findViewById(R.id.dis_del);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The edit and delete listeners that follow are reattached on every bind. This replaces
        // the listeners from the view's previous row, so clicks act on the current position.
        viewHolder.yuan.setText(list.get(position).getPackageName());

        //编辑按钮
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //存Bundle值，跳转Activity
                Bundle bundle = new Bundle();
                // Fields are taken from the list at click time using the position captured at bind
                // time.
                bundle.putString("PackageID",list.get(position).getPackageID());
                bundle.putString("PackageNumber",list.get(position).getPackageNumber());
                bundle.putInt("Code",1);
                // machine 1 marks a machine package for the dialog activity, where GIftAdapter
                // sends 0. Code is 1 in both adapters.
                bundle.putInt("machine",1);
                // Coins and price travel as doubles under the keys MountCoins and PackagePrices.
                bundle.putDouble("MountCoins",list.get(position).getMountCoins());
                bundle.putDouble("PackagePrices",list.get(position).getPackagePrice());
                Util.goActivity(context, NewRecreationalDialogActivity.class, bundle, false);
            }
        });
        //删除按钮
        viewHolder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only from the positive button; the negative handler adds no
                // action of its own.
                AlertDialogUtils dialogUtils = new AlertDialogUtils(context).builder();
                dialogUtils.setTitle(context.getResources().getString(R.string.dialog_title));
                dialogUtils.setMsg(context.getResources().getString(R.string.dialog_msg2));
                dialogUtils.setNegativeButton(context.getResources().getString(R.string.dialog_neg),
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消
                    }
                });
                dialogUtils.setPositiveButton(context.getResources().getString(R.string.dialog_pos),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //删除套餐
                                RequestParams params1 = new RequestParams(ActionURL.APPURL + "PostDeletePackage");
                                // Form-encoded body with ActionURL's app number and password,
                                // UserInfo's user number, password and place id, and the chosen
                                // package id. The same endpoint and fields are used for gift
                                // packages.
                                params1.addHeader("Content-Type", "application/x-www-form-urlencoded");
                                params1.addBodyParameter("AppNumber", ActionURL.AppNumber);
                                params1.addBodyParameter("AppPassword", ActionURL.AppPassword);
                                params1.addBodyParameter("UserNumber", UserInfo.getInstance().getUserNumber());
                                params1.addBodyParameter("UserPassword", UserInfo.getInstance().getUserPassword());
                                params1.addBodyParameter("PlaceID", UserInfo.getInstance().getPlaceID());
                                params1.addBodyParameter("PackageID",list.get(position).getPackageID());
                                x.http().post(params1, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Gson gson = new Gson();
                                        // The reply is always read as an ErrorBean. Its text is
                                        // shown and reData is called without checking whether the
                                        // server accepted the delete.
                                        error = gson.fromJson(result, ErrorBean.class);
                                        Toast.makeText(context,error.getMsgText(),Toast.LENGTH_SHORT).show();
                                        twoActivity.reData();
                                    }

                                    // These handlers are empty: a network failure or cancellation
                                    // shows nothing and does not refresh the list.
                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {

                                    }

                                    @Override
                                    public void onCancelled(CancelledException cex) {

                                    }

                                    @Override
                                    public void onFinished() {

                                    }
                                });
                            }
                        });
                dialogUtils.show();
            }
        });
        return convertView;
    }

    /**
     * Holds the label and the edit and delete buttons of one row; it is kept as the row view's
     * tag.
     */
    class ViewHolder{
        public TextView yuan;
        public Button edit,del;
    }
}
