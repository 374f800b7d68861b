/*
 * Lists devices grouped under place-name headers, showing each device's name, an online badge, its
 * price per play and a coin or gift total. getView builds a holder once per recycled row and
 * attaches four shared listeners; each bind then stores the row position in the tags of the
 * clickable views, and each listener reads that tag to pick the bean. The listeners serialize the
 * bean together with its position into a Bundle. They then start an edit screen for result with
 * request code 5202, or the detail screen with 5201.
 */
package pickerview.bigkoo.com.otoappsv.old.adapter;

import android.content.Context;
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
import pickerview.bigkoo.com.otoappsv.bean.DevicesManagerBean;
import pickerview.bigkoo.com.otoappsv.old.activity.CoinSetttingActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.DevicesDetailActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.DevicesSettingGift;
import pickerview.bigkoo.com.otoappsv.old.activity.DevicesSettingUnitPrice;
import pickerview.bigkoo.com.otoappsv.utils.Util;

public class DevicesManagerAdapter extends MyBaseAdapter<DevicesManagerBean> {

	private String placeName ="";

	public DevicesManagerAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_devices_manager, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.lable = (TextView) convertView.findViewById(R.id.lable);
			viewHolder.online = (TextView) convertView.findViewById(R.id.online);
			viewHolder.unitPrice = (TextView) convertView.findViewById(R.id.unit_price);
			viewHolder.number = (TextView) convertView.findViewById(R.id.number);
			viewHolder.placeName = (TextView) convertView.findViewById(R.id.placeName);
			viewHolder.gift_surplus = (TextView) convertView.findViewById(R.id.surplus_gift);
			viewHolder.ll_unit_price = (LinearLayout) convertView.findViewById(R.id.ll_unit_price);
			viewHolder.ll_surplus_gift = (LinearLayout) convertView.findViewById(R.id.ll_surplus_gift);
			viewHolder.rl_parent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
			viewHolder.title_bar = (RelativeLayout) convertView.findViewById(R.id.title_bar);
			viewHolder.ivGo = (ImageView) convertView.findViewById(R.id.ivGo);

			// These listeners are fields shared by all rows and are attached only once, at
			// inflation. They stay correct after recycling because the position tags below are
			// rewritten on every bind.
			viewHolder.ll_unit_price.setOnClickListener(pricesOnClickListener);
			viewHolder.lable.setOnClickListener(giftOnClickListener);
			viewHolder.gift_surplus.setOnClickListener(giftOnClickListener);
			viewHolder.name.setOnClickListener(nameOnClickListener);
			viewHolder.ivGo.setOnClickListener(parentOnClickListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Online devices get the green ring and green text, and offline ones get the red
		// background with white text. Both branches set all three properties, so a recycled row
		// never keeps the look of the other state.
		if (list.get(position).getLiveState()) {
			viewHolder.online.setText(mContext.getResources().getString(R.string.equ_zaixian));
			viewHolder.online.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_green_ring));
			viewHolder.online.setTextColor(mContext.getResources().getColor(R.color.green));
		}else {
			viewHolder.online.setText(mContext.getResources().getString(R.string.equ_lixian));
			viewHolder.online.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_round_bg));
			viewHolder.online.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		viewHolder.ll_unit_price.setTag(position);
		viewHolder.name.setTag(position);
		viewHolder.lable.setTag(position);
		viewHolder.gift_surplus.setTag(position);
		viewHolder.ivGo.setTag(position);
		viewHolder.name.setText("" + list.get(position).getName());

		// Coin-selling machines show their coin total under the coin label, and other devices show
		// their gift count under the gift label. giftOnClickListener uses the same test to route
		// taps.
		if (list.get(position).getBSaleCoinMachine()) {
			viewHolder.lable.setText(mContext.getResources().getString(R.string.equ_coin));
			viewHolder.gift_surplus.setText("" + list.get(position).getTotalCoins());
		} else {
			viewHolder.lable.setText(mContext.getResources().getString(R.string.equ_gift));
			viewHolder.gift_surplus.setText("" + list.get(position).getTotalCount());
		}

		viewHolder.unitPrice.setText(list.get(position).getSubCoin()+ mContext.getResources().getString(R.string.equ_time));
		// A header appears on the first row and wherever the place name differs from the previous
		// row, so the list is expected in place order. For places A, A, B, headers show at
		// positions 0 and 2, and the title_bar of position 1 is hidden.
		if (position == 0)
		{
			viewHolder.placeName.setText("" + list.get(position).getPlacename());
			viewHolder.title_bar.setVisibility(View.VISIBLE);
		}
		else if	(position != 0)
		{
			String tempPlaceName = list.get(position - 1).getPlacename();

			if(tempPlaceName.equals("" + list.get(position).getPlacename()))
			{
				viewHolder.title_bar.setVisibility(View.GONE);
			}
			else
			{
				viewHolder.placeName.setText("" + list.get(position).getPlacename());
				viewHolder.title_bar.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/** 更改单价 */
	private View.OnClickListener pricesOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Marks the bean as a price edit with setUpdateName(false) before serializing it, so
			// DevicesSettingUnitPrice receives the flag in the bundle. nameOnClickListener opens
			// the same screen with the flag set to true.
			final int position = (int) v.getTag();
			Bundle bundle = new Bundle();
			list.get(position).setUpdateName(false);
			bundle.putSerializable("data_myconstants", (Serializable) list.get(position));
			bundle.putInt("position", position);
			Util.goActivityForResult(mContext,DevicesSettingUnitPrice.class,bundle,5202,false );
					
		}
	};
	
	/** 更改名字 */
	private View.OnClickListener nameOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (int) v.getTag();
			Bundle bundle = new Bundle();
			list.get(position).setUpdateName(true);
			bundle.putSerializable("data_myconstants", (Serializable) list.get(position));
			bundle.putInt("position", position);
			Util.goActivityForResult(mContext,DevicesSettingUnitPrice.class,bundle,5202,false );

		}
	};
	/** 更改礼品或投币设置 */
	private View.OnClickListener giftOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Picks the coin settings screen for coin-selling machines and the gift settings
			// screen otherwise, both with request code 5202.
			int position = (int) v.getTag();
			Bundle bundle = new Bundle();
			bundle.putSerializable("data_myconstants", (Serializable) list.get(position));
			bundle.putInt("position", position);

			if(list.get(position).getBSaleCoinMachine())
			{
				Util.goActivityForResult(mContext,CoinSetttingActivity.class,bundle,5202,false );
			}
			else
			{
				Util.goActivityForResult(mContext,DevicesSettingGift.class,bundle,5202,false );
			}

		}
	};

	/** 打开设备详情 */
	private View.OnClickListener parentOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (int) v.getTag();
			Bundle bundle = new Bundle();
			bundle.putSerializable("data_myconstants", (Serializable) list.get(position));
			bundle.putInt("position", position);
			// Request code 5201 differs from the 5202 used by the edit listeners, so results from
			// the detail screen carry a different code from results of the edit screens.
			Util.goActivityForResult(mContext,DevicesDetailActivity.class,bundle,5201,false );

		}
	};


	class ViewHolder {
		TextView name, lable, online, unitPrice, gift_surplus, number,placeName;
		LinearLayout ll_unit_price,ll_surplus_gift;
		RelativeLayout rl_parent,title_bar;
		ImageView ivGo;
	}
}
