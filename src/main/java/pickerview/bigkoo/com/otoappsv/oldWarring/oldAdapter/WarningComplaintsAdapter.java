/*
 * Shows complaint records (WarningComplaintsVO) as the complainant's name with phone, a date and a
 * reason, each row with four tappable areas. Taps are not handled here. Each area passes the row
 * view, parent, position and its own view id to the ListItemClickHelp given to the constructor,
 * which picks the action by that id. Rows are recycled through a ViewHolder kept in the view tag.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldVo.WarningComplaintsVO;
import pickerview.bigkoo.com.otoappsv.utils.ListItemClickHelp;
import pickerview.bigkoo.com.otoappsv.utils.Util;

public class WarningComplaintsAdapter extends BaseAdapter {

	Context myContext;
	List<WarningComplaintsVO> list;
	/**
	 * A single field holds the holder of the row being bound. The listeners read it at tap time
	 * only to get view ids, which are the same in every row.
	 */
	ViewHolder holder;

	ListItemClickHelp callback;

	/**
	 * callback must not be null, since any tap in a row calls it.
	 */
	public WarningComplaintsAdapter(Context context,
                                    List<WarningComplaintsVO> list, ListItemClickHelp callback) {
		super();
		myContext = context;
		this.list = list;

		this.callback = callback;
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
					R.layout.warning_complaints_itme, null);

			holder.txtComplaintName = (TextView) view
					.findViewById(R.id.txtComplaintName);
			holder.txtData = (TextView) view.findViewById(R.id.txtData);
			holder.txtReason = (TextView) view.findViewById(R.id.txtReason);
			holder.llAdverbs = (LinearLayout) view.findViewById(R.id.llAdverbs);
			holder.llWCBranchTel = (LinearLayout) view
					.findViewById(R.id.llWCBranchTel);
			
			holder.llAuto=(LinearLayout) view
					.findViewById(R.id.llAuto);
			
			holder.llCompTel=(LinearLayout) view
					.findViewById(R.id.llCompTel);
			

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		WarningComplaintsVO row = this.list.get(index);

		// Displayed as "name(phone)". A null phone appears as the text "null" because of string
		// concatenation.
		holder.txtComplaintName.setText(row.getComplaintName() + "("
				+ row.getTelePhone() + ")");
		// The date is formatted through Util.getDataYMD rather than shown raw.
		holder.txtData.setText(Util.getDataYMD(row.getDate()));
		holder.txtReason.setText("事由:" + row.getReason());

		// These final copies let the anonymous listeners capture the current view, parent and
		// position. The listeners are re-created on every bind, so a recycled row reports its new
		// position.
		final View viewCopy = view;
		final int position = index;
		final ViewGroup parentCopy = parent;

		holder.llAdverbs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(viewCopy, parentCopy, position,
						holder.llAdverbs.getId());
			}
		});

		holder.llWCBranchTel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				callback.onClick(viewCopy, parentCopy, position,
						holder.llWCBranchTel.getId());
			}
		});

		holder.llCompTel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onClick(viewCopy, parentCopy, position,
						holder.llCompTel.getId());
			}
		});

		holder.llAuto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onClick(viewCopy, parentCopy, position,
						holder.llAuto.getId());
			}
		});

		return view;
	}

	private static class ViewHolder {
		TextView txtComplaintName, txtData, txtReason;

		LinearLayout llAdverbs, llWCBranchTel,llAuto,llCompTel;
	}
}
