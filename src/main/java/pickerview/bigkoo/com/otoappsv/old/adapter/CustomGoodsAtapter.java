/*
 * Shows each goods bean as a row with its name and price, plus edit and delete actions. getView
 * inflates item_custom_goods once per recycled row, caches its four text views in a ViewHolder
 * stored as the view tag, and rebinds the text and click listeners on every call. Delete asks for
 * confirmation through AlertDialogUtils, and only the positive button removes the bean from the
 * adapter list and refreshes the rows.
 */
package pickerview.bigkoo.com.otoappsv.old.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.CustomGoodsBean;
import pickerview.bigkoo.com.otoappsv.old.dialogActivity.RecreationalDialogActivity;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.Util;

public class CustomGoodsAtapter extends MyBaseAdapter<CustomGoodsBean> {

    public CustomGoodsAtapter(Context context) {
        super(context);
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        // Only a fresh view needs inflating and lookups. A recycled convertView already carries
        // its holder in its tag, so reading it back skips findViewById.
        if (convertView==null){
            convertView = inflater.inflate(R.layout.item_custom_goods,null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.goods_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.goods_price);
            viewHolder.edit = (TextView) convertView.findViewById(R.id.goods_edit);
            viewHolder.del = (TextView) convertView.findViewById(R.id.goods_del);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(list.get(position).getGoods());
        viewHolder.price.setText(list.get(position).getPrice());

        // Listeners are set again on each bind so that a recycled row acts on the position it now
        // shows. Edit opens RecreationalDialogActivity with a null bundle rather than the row's
        // bean.
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.goActivity(mContext, RecreationalDialogActivity.class, null,false);
            }
        });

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
                // The bean is removed by position and notifyDataSetChanged then redraws the list,
                // so later rows shift up by one. For example, deleting position 1 of three beans
                // moves the old position 2 to index 1.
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
        TextView name,price,edit,del;
    }
}
