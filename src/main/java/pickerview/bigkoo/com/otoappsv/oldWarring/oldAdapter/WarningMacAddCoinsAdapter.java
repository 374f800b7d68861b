/*
 * Binds WarningMachine items to swipeable rows that show the machine name, control number, current
 * coins, warning level and the coins needed to reach that level. The listener for both buttons is
 * rebuilt on every bind and captures that bind's position and row view. It forwards the row, the
 * clicked button, the position and the button's id to the shared ListItemClickHelp. The host tells
 * the add and clear actions apart by that id.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldVo.WarningMachine;
import pickerview.bigkoo.com.otoappsv.oldWarring.swipeMenuListview.BaseSwipListAdapter;
import pickerview.bigkoo.com.otoappsv.utils.ListItemClickHelp;

/**
 * Machines short of coins: name, control number, coins now, warning level and the coins owed.
 * The add-coin and clear-coin buttons report (row, button, position, button id) to the
 * ListItemClickHelp; position is the index into the list.
 */
public class WarningMacAddCoinsAdapter extends BaseSwipListAdapter {

	Context myContext;
	/**
	 * Must not be null, because getCount calls size on it directly.
	 */
	List<WarningMachine> list;
	ListItemClickHelp click;

	public WarningMacAddCoinsAdapter(Context context, List<WarningMachine> list, ListItemClickHelp click) {
		super();
		myContext = context;
		this.list = list;
		this.click = click;
	}

	@Override
	public int getCount() {
		// Throws on a null list, so the host must always pass one, even if it is empty.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			// Inflated against the parent without attaching it, so the item's layout parameters
			// from XML are kept.
			view = LayoutInflater.from(myContext).inflate(R.layout.item_warning_mac_add_coins, parent, false);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_controlNum = (TextView) view.findViewById(R.id.tv_controlNum);
			holder.tv_totalCoins = (TextView) view.findViewById(R.id.tv_totalCoins);
			holder.tv_warningCoins = (TextView) view.findViewById(R.id.tv_warningCoins);
			holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
			holder.btn_addCoin = (Button) view.findViewById(R.id.btn_addCoin);
			holder.btn_clearCoin = (Button) view.findViewById(R.id.btn_clearCoin);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		WarningMachine row = list.get(position);
		holder.tv_name.setText(row.getName());
		holder.tv_controlNum.setText(row.getControlNumber());
		holder.tv_totalCoins.setText(String.valueOf(row.getTotalCoins()));
		holder.tv_warningCoins.setText(String.valueOf(row.getWarningCoinQty()));
		// The shortfall is the warning level minus the current coins. For example, 500 - 320 shows
		// 180, and a machine above its warning level shows a negative number.
		holder.tv_amount.setText(String.valueOf(row.getWarningCoinQty() - row.getTotalCoins()));

		// Set again on every bind, so a recycled row reports the position it shows now.
		final View item = view;
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View widget) {
				// widget.getId() is either btn_addCoin or btn_clearCoin, which lets the host
				// branch on the action.
				click.onClick(item, widget, position, widget.getId());
			}
		};
		holder.btn_addCoin.setOnClickListener(listener);
		holder.btn_clearCoin.setOnClickListener(listener);
		return view;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter. It caches the five text views and two
	 * buttons per row.
	 */
	private static class ViewHolder {
		TextView tv_name, tv_controlNum, tv_totalCoins, tv_warningCoins, tv_amount;
		Button btn_addCoin, btn_clearCoin;
	}
}
