/*
 * Shows a list of CatchVO.Row records, each with a play name, an amount to two decimals and a
 * date. Tapping a row's refund area opens Activity_RefundDetails for that row. getView inflates or
 * recycles a row view, binds it from the list and registers the click, which goes through the
 * static itemClick. The context and list are static, so the last adapter constructed decides what
 * every instance and itemClick read.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.bean.CatchVO;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.Activity_RefundDetails;

public class ErrorAdapter extends BaseAdapter {
	static Context myContext;
	static List<CatchVO.Row> list;
	ViewHolder holder;
	private LinearLayout ll_refund;


	public ErrorAdapter(Context context, List<CatchVO.Row> lists) {
		super();
		myContext = context;
		list = lists;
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
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(myContext).inflate(
					R.layout.error_item2, null);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_value);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The refund area is looked up on every bind rather than kept in ViewHolder. Its listener
		// is replaced each time, so a recycled row reports the position it now shows, not the one
		// it was first built for.
		ll_refund = (LinearLayout) convertView.findViewById(R.id.ll_refund);
		ll_refund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClick(position);
			}
		});

		CatchVO.Row data = list.get(position);
		holder.tv_area.setText(data.getPlayName());
		// Two decimals are always shown, e.g. an amount of 12.5 displays as "12.50".
		holder.tv_amount.setText(String.format("%.2f", data.getAmount()));
		holder.tv_date.setText(data.getDate());

		return convertView;
	}


	private static class ViewHolder {
		TextView tv_amount, tv_date, tv_area;
	}

	public static void itemClick(int position) {
		Intent intent = new Intent(myContext, Activity_RefundDetails.class);
			// With an empty list no activity starts. Otherwise position must lie within the static
			// list, or list.get throws.
			if (list.size() > 0) {
				CatchVO.Row data = list.get(position);
				intent.putExtra("playName", data.getPlayName());
				intent.putExtra("amount", data.getAmount());
				intent.putExtra("date", data.getDate());
				intent.putExtra("orderId", data.getOrderNo());
				intent.putExtra("payNum", data.getMemberAccount());
				myContext.startActivity(intent);
			}

	}

}
