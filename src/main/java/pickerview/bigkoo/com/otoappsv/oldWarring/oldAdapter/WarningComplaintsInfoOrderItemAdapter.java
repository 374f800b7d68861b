/*
 * Lists payment orders (PayOrderVO) tied to a complaint, showing time, order number, amount, a
 * selection checkbox and a status text. The order whose number was passed in is highlighted. The
 * hosting context doubles as the click handler: tapping a row passes it the row view, parent,
 * position and the row layout's id. Each order's selection flag is only read here, never written.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.bean.PayOrderVO;
import pickerview.bigkoo.com.otoappsv.utils.ListItemClickHelp;
import pickerview.bigkoo.com.otoappsv.utils.Util;

public class WarningComplaintsInfoOrderItemAdapter extends BaseAdapter {

	Context myContext;

	List<PayOrderVO> list;

	int ItemBgColor;

	ViewHolder holder;

	ListItemClickHelp clickHelp;

	/**
	 * Must not be null, since getView calls equals on it for every row.
	 */
	String OrderNo;

	PayOrderVO rows;

	public WarningComplaintsInfoOrderItemAdapter(Context context, List<PayOrderVO> list, String OrderNo) {
		super();
		myContext = context;
		this.list = list;
		this.OrderNo=OrderNo;
		// The context must implement ListItemClickHelp, or this cast throws ClassCastException
		// during construction.
		clickHelp = (ListItemClickHelp) context;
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
	public View getView(final int index, View view, ViewGroup parent) {

		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(myContext).inflate(
                    R.layout.complaint_info_order_item, null);

			holder.tvWCData = (TextView) view.findViewById(R.id.tvWCData);
			holder.tvWCOrderNo = (TextView) view.findViewById(R.id.tvWCOrderNo);
			holder.tvWCAmount = (TextView) view.findViewById(R.id.tvWCAmount);

			holder.tvWCStatus = (TextView) view.findViewById(R.id.tvWCStatus);
			holder.llItem = (LinearLayout) view.findViewById(R.id.llItem);
			holder.cbSelected = (CheckBox) view.findViewById(R.id.cbSelected);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		rows = list.get(index);


		holder.tvWCData.setText(Util.getDataClarT(rows.getDate()));
		holder.tvWCOrderNo.setText(rows.getOrderNo());
		holder.tvWCAmount
                .setText(String.format("%.2f", rows.getAmount()));

		// A null selection flag counts as unchecked. The box is set on every bind, so a recycled
		// row does not keep another order's tick.
		holder.cbSelected.setChecked(rows.isIsSelected()==null?false:rows.isIsSelected());

		// For status 4 the refund state decides the label, e.g. status 4 with refund state 1 reads
		// "已退款". A status or refund state outside these cases sets no text, so a recycled row
		// keeps its old label.
		switch (rows.getStatus()) {
		case 0:// --0，已下单，1已付款,2上分中，3成功，4失败
			holder.tvWCStatus.setText("已下单");
			break;
		case 1:
			holder.tvWCStatus.setText("已付款");
			break;
        case 2:
            holder.tvWCStatus.setText("上分中");
			break;
		case 3:
			holder.tvWCStatus.setText("成功");
			break;
		case 4:
			switch (rows.isRefundStatus()) {
			case 0:
				holder.tvWCStatus.setText("未处理");
				break;
			case 1:
				holder.tvWCStatus.setText("已退款");
				break;
			case 2:
				holder.tvWCStatus.setText("远程上分");
				break;
			case 3:
				holder.tvWCStatus.setText("现场补实币");
				break;
			case 4:
				holder.tvWCStatus.setText("补专用币");
				break;
			}
			break;
		}

		// The matching order is painted yellow, and the other rows alternate: index 2 takes
		// ItemBgColor and index 3 white. Every branch sets a colour, so a recycled row never keeps
		// an old highlight.
		if(OrderNo.equals(rows.getOrderNo())){
			view.setBackgroundColor(Color.YELLOW);
		}else {
			if (index%2 ==0) {
				view.setBackgroundColor(ItemBgColor);
			}else {
				view.setBackgroundColor(Color.WHITE);
			}
		}

		final View viewCopy = view;
		final ViewGroup parentCopy = parent;
		final int position = index;

		// The listener is registered again on every bind, so the captured position follows the row
		// now shown.
		holder.llItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickHelp.onClick(viewCopy,parentCopy,position,holder.llItem.getId());
			}
		});

		return view;
	}

	@SuppressLint("SimpleDateFormat")
	private String FormateDate(String data) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d;

		String dataStr = data;
		try {
			d = df.parse(data.replace("T", " "));

			df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			dataStr = df.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dataStr;
	}

	private static class ViewHolder {
		LinearLayout llItem;

		TextView tvWCAmount, // 金额
				tvWCData, // 日期
				tvWCOrderNo, // 订单号
				tvWCStatus // 状态
		;

		CheckBox cbSelected;
	}

}
