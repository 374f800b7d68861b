/*
 * Binds per-machine payment profit rows for a date range into list items and turns taps on four
 * areas of each row into launches of DevicesProfitDetailOfPayActivity. getView inflates or reuses
 * a row, stores the row position in the tag of each clickable area, and fills the amounts from the
 * bean at that position. The four click listeners are shared by all rows. Each one reads the
 * position back from the tapped view's tag, looks the bean up in the inherited list at click time,
 * and sends the constructor's sDate and eDate, the machine and place fields, and a type code. One
 * fixed machine class ID check chooses both the offline label and amount in getView and the type
 * code for the offline tap.
 */
package pickerview.bigkoo.com.otoappsv.old.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.PayProfitDetailBean;
import pickerview.bigkoo.com.otoappsv.old.activity.DevicesProfitDetailOfPayActivity;
import pickerview.bigkoo.com.otoappsv.utils.Util;

public class PayProfitDetailAdapter extends MyBaseAdapter<PayProfitDetailBean> {

    /**
     * Start and end of the queried range, forwarded unchanged as the sDate and eDate extras of
     * every detail launch.
     */
    private String sDate;
    private String eDate;

    public PayProfitDetailAdapter(Context c, String sDate, String eDate){
        super(c);
        this.sDate = sDate;
        this.eDate = eDate;
    }


    /**
     * Caches the looked-up child views of one inflated row so that a recycled row skips
     * findViewById; it is stored as the row view's tag.
     */
    class ViewHolder{

        LinearLayout ll_profit;
        LinearLayout ll_online_start;
        LinearLayout ll_offline;

        TextView tvAdvertCoinQty;
        TextView tvzfb_s;
        TextView tvwzf_s;
        TextView tvMachineNumber;
        TextView tvMachineName;

        View viewAdv;
        LinearLayout llAdv;

        TextView tvMacType;
        TextView  offline_count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        PayProfitDetailBean bean = list.get(position);

        // Only a newly inflated row gets its views looked up and its listeners attached. The
        // listeners do not depend on the position, so attaching them once per row view is enough.
        if(convertView == null){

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

            viewHolder.ll_profit.setOnClickListener(onlineProfitListener);
            viewHolder.ll_online_start.setOnClickListener(onlineStartListener);
            viewHolder.ll_offline.setOnClickListener(offlineListener);
            viewHolder.llAdv.setOnClickListener(onadvListener);
            convertView.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // These tags are set again on every bind, whether or not the row is recycled, because a
        // reused row view may last have shown another position. The listeners read them back as
        // Integer.
        viewHolder.ll_profit.setTag(position);
        viewHolder.ll_online_start.setTag(position);
        viewHolder.ll_offline.setTag(position);
        viewHolder.llAdv.setTag(position);

        viewHolder.tvMachineName.setText(bean.getMachineName());
        viewHolder.tvMachineNumber.setText(mContext.getResources().getString(R.string.equ_num) + ":" + bean.getMachineNumber());
        viewHolder.tvzfb_s.setText(Util.getDecimalPoint2(Double.valueOf(bean.getZfb_s())) + mContext.getResources().getString(R.string.main_yuan));
        viewHolder.tvwzf_s.setText(Util.getDecimalPoint2(Double.valueOf(bean.getWzf_s())) + mContext.getResources().getString(R.string.main_yuan));
        viewHolder.tvAdvertCoinQty.setText(Util.getDecimalPoint2(Double.valueOf(bean.getAdvertCoinQty())) + mContext.getResources().getString(R.string.main_yuan));

        // Rows of the one fixed machine class show the xianxia label with Xj_s formatted by
        // getDecimalPoint2. Every other class shows equ_xianxia with Tb_s formatted by
        // getDecimalPoint. A null class ID throws NullPointerException here.
        if(bean.getMachineClassID().equals("b0217ab3-d6c4-e511-9cd4-a77f45c4bdaf")){
            viewHolder.tvMacType.setText(mContext.getResources().getString(R.string.xianxia));
            viewHolder.offline_count.setText(Util.getDecimalPoint2(Double.valueOf(bean.getXj_s())) + mContext.getResources().getString(R.string.main_yuan));
        }else{
            viewHolder.tvMacType.setText(mContext.getResources().getString(R.string.equ_xianxia));
            viewHolder.offline_count.setText(Util.getDecimalPoint(Double.valueOf(bean.getTb_s())) + mContext.getResources().getString(R.string.main_yuan));
        }


        return convertView;
    }

    /**
     * Tap on the profit area opens the detail screen with type 1004.
     */
    private View.OnClickListener onlineProfitListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // getView stored the position as an Integer, and this cast unboxes it. The bean is
            // fetched now, at click time, not when the row was bound.
            int position = (int) v.getTag();

            Bundle bundle = new Bundle();
            bundle.putString("sDate", sDate);
            bundle.putString("eDate", eDate);
            bundle.putString("PlaceID", list.get(position).getPlaceID());
            bundle.putString("PlaceName", list.get(position).getPlaceName());
            bundle.putString("MachineNumber", list.get(position).getMachineNumber());
            bundle.putString("MachineName", list.get(position).getMachineName());
            bundle.putString("MachineID", list.get(position).getMachineID());
            bundle.putString("type", "1004");
            Util.goActivity(mContext, DevicesProfitDetailOfPayActivity.class, bundle, false);
        }
    };

    /**
     * Tap on the online-start area sends the same extras as the profit tap, with type 1003.
     */
    private View.OnClickListener onlineStartListener = new View.OnClickListener(){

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
            Util.goActivity(mContext, DevicesProfitDetailOfPayActivity.class, bundle, false);
        }
    };

    /**
     * Tap on the offline area picks its type with the same class ID test that getView uses. The
     * code sent therefore matches the offline label shown on that row.
     */
    private View.OnClickListener offlineListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();

            Bundle bundle = new Bundle();
            bundle.putString("sDate", sDate);
            bundle.putString("eDate", eDate);
            bundle.putString("PlaceID", list.get(position).getPlaceID());
            bundle.putString("MachineNumber", list.get(position).getMachineNumber());
            bundle.putString("MachineName", list.get(position).getMachineName());
            bundle.putString("MachineID", list.get(position).getMachineID());

            // The fixed machine class gets 1002, and every other class gets 1001.
            if(list.get(position).getMachineClassID().equals("b0217ab3-d6c4-e511-9cd4-a77f45c4bdaf")){
                bundle.putString("type", "1002");
            }else{
                bundle.putString("type", "1001");
            }
            Util.goActivity(mContext, DevicesProfitDetailOfPayActivity.class, bundle, false);
        }
    };


    /**
     * Tap on the advertising area sends the full set of place and machine extras with type 4175.
     */
    private View.OnClickListener onadvListener = new View.OnClickListener(){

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

            bundle.putString("type", "4175");

            Util.goActivity(mContext, DevicesProfitDetailOfPayActivity.class, bundle, false);
        }
    };


}
