/*
 * Shows one row per month of profit summary. Each row has a title made from the bean's date and a
 * month-total label, then the amounts from getMoney, getAdv, getAliPay, getWeiXin and
 * getCoinToMoney, each formatted by Util.getDecimalPoint2 with a yuan suffix. Rows are recycled
 * through a ViewHolder kept as the row view's tag.
 */
package pickerview.bigkoo.com.otoappsv.old.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.ProfitMonthBean;
import pickerview.bigkoo.com.otoappsv.utils.Util;

public class ProfitHalfYearAdapter extends MyBaseAdapter<ProfitMonthBean> {

    /**
     * Instance initializers run after super(c) returns, so these resource strings rely on the base
     * constructor having set mContext. They are read once per adapter instead of on every bind.
     */
    private String  Syuezongshouyi = mContext.getString(R.string.yuezongshouyi);
    private String  Syuan = mContext.getString(R.string.yuan);

    public ProfitHalfYearAdapter(Context c){
        super(c);
    }


    class ViewHolder{

        TextView tvTitle;
        TextView tvTotal;
        TextView tvAdv;
        TextView tvAliPay;
        TextView tvWeiXin;
        TextView tvMoney;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        ProfitMonthBean bean = list.get(position);

        if(convertView == null){

            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_profit_half_year, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tvTotal);
            viewHolder.tvAdv = (TextView) convertView.findViewById(R.id.tvAdv);
            viewHolder.tvAliPay = (TextView) convertView.findViewById(R.id.tvAliPay);
            viewHolder.tvWeiXin = (TextView) convertView.findViewById(R.id.tvWeiXin);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
            convertView.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The title is the bean's date with the month-total text appended directly, with no
        // separator between them.
        String month = bean.getDate()+Syuezongshouyi;
        viewHolder.tvTitle.setText(month);
        viewHolder.tvAdv.setText(Util.getDecimalPoint2(Double.valueOf(bean.getAdv())) + Syuan);
        // tvTotal shows getMoney, while tvMoney below shows getCoinToMoney. The view names and the
        // getter names do not line up one to one.
        viewHolder.tvTotal.setText(Util.getDecimalPoint2(Double.valueOf(bean.getMoney())) + Syuan);
        viewHolder.tvAliPay.setText(Util.getDecimalPoint2(Double.valueOf(bean.getAliPay())) + Syuan);
        viewHolder.tvWeiXin.setText(Util.getDecimalPoint2(Double.valueOf(bean.getWeiXin())) + Syuan);
        viewHolder.tvMoney.setText(Util.getDecimalPoint2(Double.valueOf(bean.getCoinToMoney())) + Syuan);


        return convertView;
    }

}
