/*
 * Binds a list of DiscountGiftBean packages to rows that show the package name with an edit and a
 * delete button. Edit copies the tapped row's package fields into a Bundle and opens
 * NewRecreationalDialogActivity. Delete first asks for confirmation through AlertDialogUtils, then
 * posts PostDeletePackage for that package. On a successful HTTP reply it toasts the server's
 * message and calls reData on the NewDiscountSettingTwoActivity given to the constructor. The list
 * is held by reference, so rows and clicks always use whatever that list contains at the moment
 * they run.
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
import pickerview.bigkoo.com.otoappsv.bean.DiscountGiftBean;
import pickerview.bigkoo.com.otoappsv.bean.ErrorBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewDiscountSettingTwoActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewRecreationalDialogActivity;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.Util;

public class GIftAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Not copied: getCount, getView and the click handlers all read this same list, so an index
     * captured at bind time is looked up again when a button is pressed.
     */
    private ArrayList<DiscountGiftBean> list;
    /**
     * Receives the reData call after a delete reply, so it must be non-null whenever a deletion
     * can succeed.
     */
    private NewDiscountSettingTwoActivity twoActivity;
    /**
     * Overwritten by each delete reply; only its message text is used, for the toast.
     */
    private ErrorBean error;
    private Context context;

    public GIftAdapter(Context context,ArrayList<DiscountGiftBean> list,NewDiscountSettingTwoActivity twoActivity) {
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
        // The position doubles as the id, so ids shift whenever items are added to or removed from
        // the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row view is inflated only when the ListView has none to recycle; the holder kept as
        // its tag spares the findViewById calls on every later reuse.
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

        // Both listeners below are set again on every bind and replace the ones from the row this
        // view showed before, so a recycled view always acts on its current position.
        viewHolder.yuan.setText(list.get(position).getPackageName());

        //编辑按钮
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //存Bundle值，跳转Activity
                Bundle bundle = new Bundle();
                // Values are read from the list when the button is clicked, not when the row was
                // bound.
                bundle.putString("PackageID",list.get(position).getPackageID());
                bundle.putString("PackageNumber",list.get(position).getPackageNumber());
                // Code 1 and machine 0 are sent to the dialog activity. MachineAdapter sends
                // machine 1 to the same activity, so this flag is what tells the two lists apart
                // there.
                bundle.putInt("Code",1);
                bundle.putInt("machine",0);
                bundle.putDouble("MountCoins",list.get(position).getMountCoins());
                // The key is PackagePrices while the value comes from getPackagePrice; the
                // receiving activity must read it under this exact key.
                bundle.putDouble("PackagePrices",list.get(position).getPackagePrice());
                Util.goActivity(context, NewRecreationalDialogActivity.class, bundle, false);
            }
        });
        //删除按钮
        viewHolder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted until the positive button is tapped; the negative handler
                // does nothing itself.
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
                                //删除礼品
                                RequestParams params1 = new RequestParams(ActionURL.APPURL + "PostDeletePackage");
                                // Form-encoded POST with the app number and password from
                                // ActionURL, the user number, password and place from UserInfo,
                                // and the id of the tapped package.
                                params1.addHeader("Content-Type", "application/x-www-form-urlencoded");
                                params1.addBodyParameter("AppNumber", ActionURL.AppNumber);
                                params1.addBodyParameter("AppPassword", ActionURL.AppPassword);
                                params1.addBodyParameter("UserNumber", UserInfo.getInstance().getUserNumber());
                                params1.addBodyParameter("UserPassword", UserInfo.getInstance().getUserPassword());
                                params1.addBodyParameter("PlaceID", UserInfo.getInstance().getPlaceID());
                                params1.addBodyParameter("PackageID", list.get(position).getPackageID());
                                x.http().post(params1, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Gson gson = new Gson();
                                        // Every reply is parsed as an ErrorBean and its MsgText is
                                        // toasted. No status field is checked, so reData runs even
                                        // when the server reports that the delete failed.
                                        error = gson.fromJson(result, ErrorBean.class);
                                        Toast.makeText(context,error.getMsgText(),Toast.LENGTH_SHORT).show();
                                        twoActivity.reData();
                                    }

                                    // Errors, cancellation and completion have empty handlers, so
                                    // a failed request shows no message and triggers no refresh.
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
     * Caches the label and the two buttons of item_newrecreational_lv; it is stored as the row
     * view's tag.
     */
    class ViewHolder{
        public TextView yuan;
        public Button edit,del;
    }
}
