/*
 * Uses the same pattern for recharge beans: each row shows only a price with edit and delete
 * actions, built from item_custom_recharge with a three-view holder cached in the view tag. Edit
 * launches RecreationalDialogActivity with a null bundle. Delete shows a confirmation dialog whose
 * negative listener does nothing and whose positive listener removes the bean at the bound
 * position from the adapter list, then calls notifyDataSetChanged.
 */
package pickerview.bigkoo.com.otoappsv.old.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.CustomRechargeBean;
import pickerview.bigkoo.com.otoappsv.old.dialogActivity.RecreationalDialogActivity;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.Util;

public class CustomRechargeAtapter extends MyBaseAdapter<CustomRechargeBean> {



    public CustomRechargeAtapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        // convertView is null only for a row being created. Otherwise its tag holds the holder
        // built here, so the cast in the else branch relies on every row view coming from this
        // method.
        if (convertView==null){
            convertView = inflater.inflate(R.layout.item_custom_recharge,null);
            viewHolder = new ViewHolder();
            viewHolder.price = (TextView) convertView.findViewById(R.id.re_price);
            viewHolder.edit = (TextView) convertView.findViewById(R.id.re_edit);
            viewHolder.del = (TextView) convertView.findViewById(R.id.re_del);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.price.setText(list.get(position).getPrice());

        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.goActivity(mContext, RecreationalDialogActivity.class, null,false);
            }
        });


        // The position captured here is the one this row showed when it was last bound. Because
        // the listeners are replaced on each getView, a recycled row does not delete the item it
        // showed earlier.
        viewHolder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialogUtils builder = new AlertDialogUtils(mContext).builder();
                builder.setTitle("温馨提示");
                builder.setMsg("确定要删除支付套餐选项？");
                builder.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    }
                });
                builder.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                });

                builder.show();
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView price,edit,del;
    }
}
