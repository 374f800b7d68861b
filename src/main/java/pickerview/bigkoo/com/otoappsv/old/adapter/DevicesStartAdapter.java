/*
 * Binds device summary beans to rows showing name, control number, place, today's online and
 * offline counts, and an online badge. getCount hides the final bean of the list. getView chooses
 * label strings by device type and the badge style by live state.
 */
package pickerview.bigkoo.com.otoappsv.old.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.DevicesStartBean;

public class DevicesStartAdapter extends MyBaseAdapter<DevicesStartBean> {

	public DevicesStartAdapter(Context context) {
		super(context);
	}
	
	/** 最后一项不显示 */
	@Override
	public int getCount() {
		// A list of size 4 yields 3 rows, positions 0 to 2, so getView never reads the last bean.
		// A list of size 0 or 1, or a null list, yields no rows.
		if(list!=null&&list.size()>1)
		return list.size()-1;
		else return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_devices_start, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.number = (TextView) convertView.findViewById(R.id.number); 
			viewHolder.location = (TextView) convertView.findViewById(R.id.location); 
			viewHolder.online_count = (TextView) convertView.findViewById(R.id.online_count); 
			viewHolder.offline_count = (TextView) convertView.findViewById(R.id.offline_count); 
			viewHolder.online = (TextView) convertView.findViewById(R.id.online); 
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.name.setText(list.get(position).getName());
		String cn = list.get(position).getControlNumber();
		// A null control number means the device is unbound, so the row shows the unbound text and
		// the badge becomes invisible rather than gone, keeping its space. Other rows make the
		// badge visible again explicitly because views are recycled.
		if(cn==null){
			viewHolder.number.setText(mContext.getResources().getString(R.string.un_binding));
			viewHolder.online.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.number.setText(cn);
			viewHolder.online.setVisibility(View.VISIBLE);
		}

		viewHolder.location.setText(list.get(position).getPlaceName());
		// Both branches read getOnLineCoinQty and getOffLineCoinQty, and only the prefix strings
		// differ. Coin-selling machines get one pair of labels and other devices another, each
		// followed by the main_ge suffix.
		if(list.get(position).getBSaleCoinMachine())
		{
			viewHolder.online_count.setText(mContext.getResources().getString(R.string.today_xianshangduibi)+ list.get(position).getOnLineCoinQty()+ mContext.getResources().getString(R.string.main_ge));
			viewHolder.offline_count.setText(mContext.getResources().getString(R.string.today_xianxiaduibi)+ list.get(position).getOffLineCoinQty()+ mContext.getResources().getString(R.string.main_ge));

		}
		else
		{
			viewHolder.online_count.setText(mContext.getResources().getString(R.string.xianshangstoubi)+ list.get(position).getOnLineCoinQty()+ mContext.getResources().getString(R.string.main_ge));
			viewHolder.offline_count.setText(mContext.getResources().getString(R.string.xianxiatoubi)+ list.get(position).getOffLineCoinQty()+ mContext.getResources().getString(R.string.main_ge));
		}

		// The badge is styled even when it was hidden above, so it already has the right look once
		// a recycled row makes it visible.
		if(!list.get(position).isLiveState()){

			viewHolder.online.setText(mContext.getResources().getString(R.string.equ_lixian));
			viewHolder.online.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_round_bg));
			viewHolder.online.setTextColor(mContext.getResources().getColor(R.color.white));

		}else{
			viewHolder.online.setText(mContext.getResources().getString(R.string.equ_zaixian));
			viewHolder.online.setTextColor(mContext.getResources().getColor(R.color.green));
			viewHolder.online.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_green_ring));
		}

		return convertView;
	}
	
	
	class ViewHolder {
		TextView name, number, location,online_count,offline_count,online;
		
	}
}
