/*
 * Shows pay-profit figures per machine: its name and number, two payment totals, advertising
 * income, and either a cash or a coin figure chosen by machine class. Four tappable sections each
 * open NewDevicesProfitDetailOfPayActivity with the constructor's date range, the row's place and
 * machine identifiers, and a type code that picks the breakdown. The four listeners are shared
 * fields attached once per inflated row. They find their row through the position that getView
 * writes into each section's tag on every bind.
 */
package pickerview.bigkoo.com.otoappsv.newPro.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.PayProfitDetailBean;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewDevicesProfitDetailOfPayActivity;
import pickerview.bigkoo.com.otoappsv.utils.Util;

public class NewPayProfitDetailAdapter extends MyBaseAdapter<PayProfitDetailBean> {
    /**
     * Date range fixed at construction and passed on unchanged as sDate and eDate by all four
     * listeners.
     */
    private String sDate;
    private String eDate;

    public NewPayProfitDetailAdapter(Context mContext, String sDate, String eDate) {
        super(mContext);
        this.sDate = sDate;
        this.eDate = eDate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The bean is read before the recycle check; an out-of-range position throws here, before
        // any view is touched.
        PayProfitDetailBean bean = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_pay_profit_detail, null);
            viewHolder.ll_profit = (LinearLayout) convertView.findViewById(R.id.ll_profit);
            viewHolder.ll_online_start = (LinearLayout) convertView.findViewById(R.id.ll_online_start);
            viewHolder.ll_offline = (LinearLayout) convertView.findViewById(R.id.ll_offline);
            viewHolder.tvAdvertCoinQty = (TextView) convertView.findViewById(R.id.tvAdvertCoinQty);
            viewHolder.tvwzf_s = (TextView) convertView.findViewById(R.id.tvwzf_s);
            viewHolder.tvzfb_s = (TextView) convertView.findViewById(R.id.tvzfb_s);
            viewHolder.tvMachineNumber = (TextView) convertView.findViewById(R.id.tvMachineNumber);
            viewHolder.tvMachineName = (TextView) convertView.findViewById(R.id.tvMachineName);
            viewHolder.viewAdv = convertView.findViewById(R.id.viewAdv);
            viewHolder.llAdv = (LinearLayout) convertView.findViewById(R.id.llAdv);
            viewHolder.tvMacType = (TextView) convertView.findViewById(R.id.tvMacType);
            viewHolder.offline_count = (TextView) convertView.findViewById(R.id.offline_count);
            // Listeners are set only when the row is inflated because they hold no row state; the
            // row they act on comes from the tag, which is refreshed below.
            viewHolder.ll_profit.setOnClickListener(onlineProfitListener);
            viewHolder.ll_online_start.setOnClickListener(onlineStartListener);
            viewHolder.ll_offline.setOnClickListener(offlineListener);
            viewHolder.llAdv.setOnClickListener(onadvListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This must run on every bind, recycled rows included, or a tap would open details for the
        // position the row showed before.
        viewHolder.ll_profit.setTag(position);
        viewHolder.ll_online_start.setTag(position);
        viewHolder.ll_offline.setTag(position);
        viewHolder.llAdv.setTag(position);
        viewHolder.tvMachineName.setText(bean.getMachineName());
        viewHolder.tvMachineNumber.setText(mContext.getResources().getString(R.string.equ_num) + ":" + bean.getMachineNumber());
        // Each amount is converted with Double.valueOf, formatted by Util.getDecimalPoint2 and
        // followed by the main_yuan unit string.
        viewHolder.tvzfb_s.setText(Util.getDecimalPoint2(Double.valueOf(bean.getZfb_s())) + mContext.getResources().getString(R.string.main_yuan));
        viewHolder.tvwzf_s.setText(Util.getDecimalPoint2(Double.valueOf(bean.getWzf_s())) + mContext.getResources().getString(R.string.main_yuan));
        viewHolder.tvAdvertCoinQty.setText(Util.getDecimalPoint2(Double.valueOf(bean.getAdvertCoinQty())) + mContext.getResources().getString(R.string.main_yuan));
        // Only an exact match on this fixed class ID takes the first branch; every other class ID,
        // unknown ones included, falls to the else branch.
        if (bean.getMachineClassID().equals("b0217ab3-d6c4-e511-9cd4-a77f45c4bdaf")) {//线下机
            viewHolder.tvMacType.setText(mContext.getResources().getString(R.string.xianxia));
            viewHolder.offline_count.setText(Util.getDecimalPoint2(Double.valueOf(bean.getXj_s())) + mContext.getResources().getString(R.string.main_yuan));
        } else {
            viewHolder.tvMacType.setText(mContext.getResources().getString(R.string.equ_xianxia));
            // Other classes show getTb_s in the same offline_count view, formatted with
            // Util.getDecimalPoint rather than getDecimalPoint2.
            viewHolder.offline_count.setText(Util.getDecimalPoint(Double.valueOf(bean.getTb_s())) + mContext.getResources().getString(R.string.main_yuan));
        }

        return convertView;
    }

    /**
     * Holds one row's views; built once per inflated row and read back from its tag.
     */
    class ViewHolder {
        LinearLayout ll_profit, ll_online_start, ll_offline, llAdv;
        TextView tvAdvertCoinQty, tvwzf_s, tvzfb_s, tvMachineNumber, tvMachineName, tvMacType, offline_count;
        View viewAdv;
    }

    //在线收益明细
    private View.OnClickListener onlineProfitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the boxed row index written in getView, which is how one shared listener
            // serves every row.
            int position = (int) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("sDate", sDate);
            bundle.putString("eDate", eDate);
            bundle.putString("PlaceID", list.get(position).getPlaceID());
            bundle.putString("PlaceName", list.get(position).getPlaceName());
            bundle.putString("MachineNumber", list.get(position).getMachineNumber());
            bundle.putString("MachineName", list.get(position).getMachineName());
            bundle.putString("MachineID", list.get(position).getMachineID());
            // Only the type value sets this request apart from the online start listener's "1003"
            // and the advertising listener's "4175"; the other keys match.
            bundle.putString("type", "1004");
            Util.goActivity(mContext, NewDevicesProfitDetailOfPayActivity.class, bundle, false);
        }
    };
    //在线启动费
    private View.OnClickListener onlineStartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("sDate", sDate);
            bundle.putString("eDate", eDate);
            bundle.putString("PlaceID", list.get(position).getPlaceID());
            bundle.putString("PlaceName", list.get(position).getPlaceName());
            bundle.putString("MachineNumber", list.get(position).getMachineNumber());
            bundle.putString("MachineName", list.get(position).getMachineName());
            bundle.putString("MachineID", list.get(position).getMachineID());
            bundle.putString("type", "1003");
            Util.goActivity(mContext, NewDevicesProfitDetailOfPayActivity.class, bundle, false);

        }
    };
    //线下启动费
    private View.OnClickListener offlineListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("sDate", sDate);
            bundle.putString("eDate", eDate);
            // Unlike the other three listeners, this one puts no PlaceName into the bundle.
            bundle.putString("PlaceID", list.get(position).getPlaceID());
            bundle.putString("MachineNumber", list.get(position).getMachineNumber());
            bundle.putString("MachineName", list.get(position).getMachineName());
            bundle.putString("MachineID", list.get(position).getMachineID());
            // Uses the same class-ID test as getView, so the type sent, "1002" or "1001", matches
            // the figure that offline_count shows for that row.
            if (list.get(position).getMachineClassID().equals("b0217ab3-d6c4-e511-9cd4-a77f45c4bdaf")) {
                bundle.putString("type", "1002");
            } else {
                bundle.putString("type", "1001");
            }
            Util.goActivity(mContext, NewDevicesProfitDetailOfPayActivity.class, bundle, false);
        }
    };
    //广告分成收益明细
    private View.OnClickListener onadvListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row index again comes from the tag, which llAdv receives on every bind like the
            // other sections.
            int position = (int) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("sDate", sDate);
            bundle.putString("eDate", eDate);
            bundle.putString("PlaceID", list.get(position).getPlaceID());
            bundle.putString("PlaceName", list.get(position).getPlaceName());
            bundle.putString("MachineNumber", list.get(position).getMachineNumber());
            bundle.putString("MachineName", list.get(position).getMachineName());
            bundle.putString("MachineID", list.get(position).getMachineID());
            bundle.putString("type", "4175");
            Util.goActivity(mContext, NewDevicesProfitDetailOfPayActivity.class, bundle, false);

        }
    };
}
