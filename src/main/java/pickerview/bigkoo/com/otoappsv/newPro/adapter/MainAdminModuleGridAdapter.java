/*
 * Fills a grid of admin module tiles, each with an icon, a title and a line of text. Each icon is
 * loaded from the bean's image URL and then replaced by a bundled drawable when the module's
 * appurl matches one of six known keys. The EquipmentManagement tile gets its text from a
 * PostTodayMachineStatistical request made while the tile is bound, and shows the total machine
 * count and the live count. Every other tile shows its description.
 */
package pickerview.bigkoo.com.otoappsv.newPro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.bean.PostTodayMachineStatisticalBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.newPro.JsonBean.AdminModuleBean;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ToastUtils;

public class MainAdminModuleGridAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater inflater;
    protected ArrayList<AdminModuleBean> list;
    /**
     * Overwritten by each statistics reply; it is read only inside the callback that sets it.
     */
    private PostTodayMachineStatisticalBean tmsBean;
    /**
     * Shared by every tile's remote icon: CENTER_CROP scaling, GIFs kept, the load drawable while
     * loading and the unload drawable on failure.
     */
    protected ImageOptions options = new ImageOptions.Builder()
            .setIgnoreGif(false)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.drawable.load)
            .setFailureDrawableId(R.drawable.unload)
            .build();

    public MainAdminModuleGridAdapter(Context c, ArrayList<AdminModuleBean> list) {
        mContext = c;
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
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
        // Every tile reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_main_module, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.module_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.module_name);
            viewHolder.msg = (TextView) convertView.findViewById(R.id.module_msg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The URL image is requested first. For the six keys below, the switch then sets a local
        // drawable instead; any other key keeps the loaded image.
        x.image().bind(viewHolder.img, list.get(position).getImglabel(), options);
        // The String switch compares with equals, and a key outside the listed cases matches none
        // and changes nothing.
        switch (list.get(position).getAppurl()) {
            case "EquipmentManagement":
                viewHolder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.guanli));
                break;
            case "EquipmentRegistration":
                viewHolder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhuce));
                break;
            case "PreferentialSettings":
                viewHolder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.youhuiquan));
                break;
            case "IncomeStatistics":
                viewHolder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tongji));
                break;
            case "PresentStatistical":
                viewHolder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lipin));
                break;
            case "ExceptionHandling":
                viewHolder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.error));
                break;
        }
        viewHolder.name.setText(list.get(position).getTitle());
        // A fresh statistics request goes out every time getView binds this tile, not once per
        // adapter.
        if (list.get(position).getAppurl().equals("EquipmentManagement")) {
            //设备管理
            //此处是为了设置设备运行状态的
            RequestParams params = new RequestParams(ActionURL.APPURL + "PostTodayMachineStatistical");
            // Only the app and user credentials are sent here; unlike the package deletions, no
            // PlaceID is included.
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addBodyParameter("AppNumber", ActionURL.AppNumber);
            params.addBodyParameter("AppPassword", ActionURL.AppPassword);
            params.addBodyParameter("UserNumber", UserInfo.getInstance().getUserNumber());
            params.addBodyParameter("UserPassword", UserInfo.getInstance().getUserPassword());
            // Captured as final so the callback writes into the holder this tile was bound with
            // when the request was sent.
            final ViewHolder holder = viewHolder;
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    try {
                        JSONObject json = new JSONObject(result);
                        int msgID = json.getInt("MsgID");
                        // Only MsgID 1 updates the text; any other value leaves the previous text
                        // in the view.
                        if (msgID == 1) {
                            JSONObject obj = json.getJSONObject("Data");
                            tmsBean = gson.fromJson(obj.toString(), PostTodayMachineStatisticalBean.class);
                            // Example: MachineCountSum 12 and LiveStateCountSum 9 give "12", then
                            // the main_tai_zaixin string, then "9", then the main_tai string.
                            String msg = String.valueOf(tmsBean.getMachineSuper().getMachineCountSum())
                                    + mContext.getString(R.string.main_tai_zaixin)
                                    + String.valueOf(tmsBean.getMachineSuper().getLiveStateCountSum() + mContext.getString(R.string.main_tai));
                            holder.msg.setText(msg);
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON, or that lacks MsgID or Data, ends up here and
                        // shows the server_error toast.
                        ToastUtils.showToast(mContext, R.string.server_error);
                        e.printStackTrace();
                    }
                }

                // Transport errors and cancellation leave the text unchanged and show no message.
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
        } else {
            viewHolder.msg.setText(list.get(position).getDescription());
        }
        return convertView;

    }

    /**
     * Caches the title, text line and icon of item_main_module; it is stored as the tile view's
     * tag.
     */
    class ViewHolder {
        private TextView name;
        private TextView msg;
        private ImageView img;
    }
}
