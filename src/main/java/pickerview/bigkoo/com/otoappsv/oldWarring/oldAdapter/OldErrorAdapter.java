/*
 * Lists abnormal refund orders (CatchVO.Row) with machine name, date, amount in yuan, order number
 * and branch and site phone numbers, plus action buttons for each row. The adapter does not act on
 * taps itself. Every button forwards the row view, parent, position and its own view id to one
 * ListItemClickHelp, which tells the buttons apart by that id. Two flags given at construction
 * hide the special-coin and O2O-coin buttons for every row.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.bean.CatchVO;
import pickerview.bigkoo.com.otoappsv.utils.ListItemClickHelp;

public class OldErrorAdapter extends BaseAdapter {

	int ADD_GOODS_QTY;
	List<CatchVO.Row> list;
	Context myContext;

	ListItemClickHelp click;// 接口

	Boolean IsBranchCoins = false;// 分公司实币
	Boolean IsO2oCoins = false;// 补给O2O代运营的币

	/**
	 * cb must not be null, since every button tap calls it. Neither flag may be null either:
	 * getView compares them with false, which unboxes them.
	 */
	public OldErrorAdapter(Context context, List<CatchVO.Row> list,
                           ListItemClickHelp cb, Boolean IsBranchCoins_,Boolean IsO2oCoins_) {
		super();
		myContext = context;
		this.list = list;

		click = cb;
		IsBranchCoins=IsBranchCoins_;
		IsO2oCoins=IsO2oCoins_;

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
		return 0;
	}

	@Override
	public View getView(final int index, View view, final ViewGroup parent) {

		final int position = index;

		ViewHolder holder = null;

		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(myContext).inflate(R.layout.error_item,
					null);
			
			holder.txt_error_mac_name = (TextView) view
					.findViewById(R.id.txt_error_mac_name);
			holder.txt_error_date = (TextView) view
					.findViewById(R.id.txt_error_date);
			holder.txt_error_order_no = (TextView) view
					.findViewById(R.id.txt_error_order_no);
			holder.txt_error_price = (TextView) view
					.findViewById(R.id.txt_error_price);
			holder.tvCoinsRemote = (TextView) view
					.findViewById(R.id.tvCoinsRemote);
			holder.tvCoinsReal = (TextView) view
					.findViewById(R.id.tvCoinsReal);
			holder.tvCoinsSpecial = (TextView) view
					.findViewById(R.id.tvCoinsSpecial);
			holder.tvRefund = (TextView) view
					.findViewById(R.id.tvRefund);
			
			holder.tvType = (TextView) view
					.findViewById(R.id.tvType);
			holder.tvCoinsO2o = (TextView) view
					.findViewById(R.id.tvCoinsO2o);
			holder.viewO2o = view
					.findViewById(R.id.viewO2o);
			
			holder.viewSpecial = view
					.findViewById(R.id.viewSpecial);
			
			/**
			 * 直接拨打电话
			 */
			holder.tvBranchTel = (TextView) view
					.findViewById(R.id.tvBranchTel);
			holder.tvPlaceTel = (TextView) view
					.findViewById(R.id.tvPlaceTel);
			
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		
		
		CatchVO.Row dt = list.get(position);
		holder.txt_error_mac_name.setText(dt.getPlayName());
		holder.txt_error_date.setText(dt.getDate());
		// Prefixes the yuan sign and keeps two decimals, e.g. an amount of 8 becomes "¥8.00".
		holder.txt_error_price.setText("¥" + String.format("%.2f", dt.getAmount()));
		
		holder.tvBranchTel.setText(dt.getBranchTelPhone());
		holder.tvPlaceTel.setText(dt.getPlaceTelPhone());
		holder.tvType.setText("异常退款单");
		
		// A "W" anywhere in the order number gives the WeChat label. It is checked first, so a
		// number holding both letters is labelled WeChat. With neither letter the text is not set,
		// and a recycled row keeps its previous order text. getOrderNo must not return null.
		if(dt.getOrderNo().contains("W")){
		holder.txt_error_order_no.setText("(微信)"+dt.getOrderNo());
		}else if(dt.getOrderNo().contains("A")){
			holder.txt_error_order_no.setText("(支付宝)"+dt.getOrderNo());
		}

			// These buttons are only hidden here, never made visible again. Rows stay consistent
			// because the flags are fixed for the adapter's life, so every row, recycled or new,
			// gets the same visibility.
			if (IsBranchCoins==false) {
				holder.viewSpecial.setVisibility(View.GONE);
				holder.tvCoinsSpecial.setVisibility(View.GONE);
			}
			
			

			if (IsO2oCoins==false) {
				holder.viewO2o.setVisibility(View.GONE);
				holder.tvCoinsO2o.setVisibility(View.GONE);
			}
			
		

		
		
		// Anonymous listeners can capture only final locals, so the view, parent and holder are
		// copied here; position is already final.
		final View viewCopy = view;
		final ViewGroup parentCopy = parent;

		final ViewHolder holderCopy = holder;
		
		// Each listener is set again on every bind, so the captured position matches the row a
		// recycled view now shows.
		holder.tvCoinsRemote.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id of the tapped control is how the callback knows which action was chosen.
				click.onClick(viewCopy, parentCopy, position, holderCopy.tvCoinsRemote.getId());
			}
		});


		holder.tvCoinsReal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				click.onClick(viewCopy, parentCopy, position, holderCopy.tvCoinsReal.getId());
			}
		});
		
		holder.tvCoinsSpecial.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				click.onClick(viewCopy, parentCopy, position, holderCopy.tvCoinsSpecial.getId());
			}
		});
	
		
		holder.tvRefund.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				click.onClick(viewCopy, parentCopy, position, holderCopy.tvRefund.getId());
			}
		});
		
		
		holder.tvCoinsO2o.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				click.onClick(viewCopy, parentCopy, position, holderCopy.tvCoinsO2o.getId());
			}
		});
		
		/**
		 * 拨打电话
		 */
		
		//分公司
		holder.tvBranchTel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				click.onClick(viewCopy, parentCopy, position, holderCopy.tvBranchTel.getId());
			}
		});
		
		//场地
		holder.tvPlaceTel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				click.onClick(viewCopy, parentCopy, position, holderCopy.tvPlaceTel.getId());
			}
		});
		
		
		
		return view;
	}

	private static class ViewHolder {
		TextView tvRefund,tvCoinsReal,tvCoinsSpecial;// 补电子，补实币
		View viewSpecial;

		TextView txt_error_mac_name; // 名称
		TextView txt_error_date; // 日期
		TextView txt_error_order_no; // 订单号
		TextView txt_error_price; // 金额
		
		TextView tvCoinsRemote;//远程上分
		
		TextView tvCoinsO2o;// 补给代运营分公司(电子)
		
		TextView tvType;//类型
		
		View viewO2o ;
		
		
		/**
		 * 拨打电话 
		 */
		TextView tvBranchTel,tvPlaceTel;
	}



	

}
