/*
 * Binds one machine per row: its name, an online dot, a unit price, the gifts or coins left, a
 * claw icon, and a place header drawn only where a new place begins. Recycled rows keep their
 * ViewHolder in the row's tag, so every bind must reset each view it changes. Tapping a row
 * serializes that row's bean and opens NewMachineDialogActivity for a result. The list given
 * through setList must keep machines of the same place next to each other, or the headers come out
 * wrong.
 */
package pickerview.bigkoo.com.otoappsv.newPro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.NewDevicesManagerBean;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewMachineDialogActivity;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.Util;

public class NewDevicesManagerAdapter extends MyBaseAdapter<NewDevicesManagerBean> {
    public NewDevicesManagerAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflation and findViewById run only for a new row; a recycled convertView already
        // carries its holder from setTag, so later binds only reassign content.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_newdevices_manager, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.lable = (TextView) convertView.findViewById(R.id.lable);
            viewHolder.online = (TextView) convertView.findViewById(R.id.online);
            viewHolder.unitPrice = (TextView) convertView.findViewById(R.id.unit_price);
            viewHolder.placeName = (TextView) convertView.findViewById(R.id.placeName);
            viewHolder.gift_surplus = (TextView) convertView.findViewById(R.id.surplus_gift);
            viewHolder.ll_unit_price = (LinearLayout) convertView.findViewById(R.id.ll_unit_price);
            viewHolder.parent_click = (LinearLayout) convertView.findViewById(R.id.parent_click);
            viewHolder.rl_parent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
            viewHolder.title_bar = (RelativeLayout) convertView.findViewById(R.id.title_bar);
            viewHolder.ivGo = (ImageView) convertView.findViewById(R.id.ivGo);
            viewHolder.zhua = (ImageView) convertView.findViewById(R.id.zhua);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LogUtils.d(list.get(position).getName());
        if (list.get(position).getLiveState()) {
            // online state indicator: green when the machine is online, red otherwise
            Drawable img = mContext.getResources().getDrawable(R.drawable.green);
            // The drawable goes in the right-hand slot after the text, and both branches set it so
            // a recycled row never keeps the previous machine's colour.
            viewHolder.online.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        } else {
            Drawable img = mContext.getResources().getDrawable(R.drawable.red);
            viewHolder.online.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        }
        viewHolder.ll_unit_price.setTag(position);
        viewHolder.name.setTag(position);
        viewHolder.lable.setTag(position);
        viewHolder.gift_surplus.setTag(position);
        viewHolder.ivGo.setTag(position);
        viewHolder.name.setText(list.get(position).getName() + "");
        // Coin-selling machines show the coin label and getTotalCoins, and all others show the
        // gift label and getTotalCount, so the one gift_surplus view holds either figure.
        if (list.get(position).getBSaleCoinMachine()) {
            viewHolder.lable.setText(mContext.getResources().getString(R.string.equ_coin));
            viewHolder.gift_surplus.setText(list.get(position).getTotalCoins() + "");
        } else {
            viewHolder.lable.setText(mContext.getResources().getString(R.string.equ_gift));
            viewHolder.gift_surplus.setText(list.get(position).getTotalCount() + "");
        }
        viewHolder.unitPrice.setText(list.get(position).getSubCoin() + mContext.getResources().getString(R.string.equ_time));
        //当不支持夹抓机的时候，不显示
        if (list.get(position).getSettingStatus().equals("-1")){
            viewHolder.zhua.setVisibility(View.GONE);
        }else {
            viewHolder.zhua.setVisibility(View.VISIBLE);
        }
        // Row 0 always gets a header, and a later row gets one only when its place name differs
        // from the row above; with places A, A, B, rows 0 and 2 show headers, while A, B, A would
        // make A head two groups.
        if (position == 0) {
            viewHolder.placeName.setText(list.get(position).getPlacename() + "");
            viewHolder.title_bar.setVisibility(View.VISIBLE);
        } else {
            String name = list.get(position - 1).getPlacename();
            // The previous name is compared as returned and the current one as a String built with
            // + ""; both branches set visibility because a recycled row can arrive with the bar in
            // either state.
            if (name.equals(list.get(position).getPlacename() + "")) {
                viewHolder.title_bar.setVisibility(View.GONE);
            } else {
                viewHolder.placeName.setText(list.get(position).getPlacename() + "");
                viewHolder.title_bar.setVisibility(View.VISIBLE);
            }
        }
        // A new listener is attached on every bind and captures this call's position, so a tap
        // always acts on the row shown now.
        viewHolder.parent_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The flag is cleared on the adapter's own bean before it goes into the bundle, so
                // the change stays in the list's data.
                list.get(position).setUpdateName(false);
                // The cast needs the bean to implement Serializable or it throws
                // ClassCastException on click; the row index goes along under "position" and the
                // request code is 5202.
                bundle.putSerializable("data", (Serializable) list.get(position));
                bundle.putString("name", list.get(position).getName());
                bundle.putInt("position", position);
                Util.goActivityForResult(mContext, NewMachineDialogActivity.class, bundle, 5202, false);
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; one instance lives in each
     * inflated row's tag.
     */
    class ViewHolder {
        private TextView name;
        private TextView lable;
        private TextView gift_surplus;
        private TextView online;
        private TextView unitPrice;
        private TextView placeName;
        private LinearLayout ll_unit_price;
        private LinearLayout parent_click;
        private RelativeLayout rl_parent;
        private RelativeLayout title_bar;
        private ImageView ivGo;
        private ImageView zhua;
    }
}
