/*
 * Binds a list of WarningMachine rows to a ListView, showing each machine's name, place and
 * control number in an item_warning_power row. The adapter keeps the caller's list by reference
 * and does not copy it. Changes to that list appear once the adapter is notified. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag.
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
import pickerview.bigkoo.com.otoappsv.oldWarring.oldVo.WarningMachine;

/**
 * Machines whose battery is flat: name, place and control number.
 */
public class WarningPowerAdapter extends BaseAdapter {

	Context myContext;
	List<WarningMachine> list;

	public WarningPowerAdapter(Context context, List<WarningMachine> list) {
		super();
		myContext = context;
		this.list = list;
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
		// The row index is used as the id, so an id follows the position and not the machine.
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ViewHolder holder;
		// A null view means no recycled row is available: the row is inflated, its three text
		// views are looked up once and kept in the tag, so reused rows skip findViewById.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(myContext).inflate(R.layout.item_warning_power, parent, false);
			holder.txt_waring_power_name = (TextView) view.findViewById(R.id.txt_waring_power_name);
			holder.txt_waring_power_place = (TextView) view.findViewById(R.id.txt_waring_power_place);
			holder.tv_controlNum = (TextView) view.findViewById(R.id.tv_controlNum);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// index comes from the ListView and is within getCount, so it is always a valid list
		// index.
		WarningMachine row = list.get(index);
		holder.txt_waring_power_name.setText(row.getName());
		holder.txt_waring_power_place.setText(row.getPlaceName());
		holder.tv_controlNum.setText(row.getControlNumber());
		return view;
	}

	private static class ViewHolder {
		TextView txt_waring_power_name, txt_waring_power_place, tv_controlNum;
	}
}
