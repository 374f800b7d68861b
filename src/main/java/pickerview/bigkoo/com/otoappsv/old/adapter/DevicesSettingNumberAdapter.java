/*
 * Shows a fixed grid of fifty numbered cells, 1 to 50, and lets the user highlight one of them.
 * The click listener paints the tapped cell green and the previous one gray, then records the
 * tapped text in selected. getView checks selected so that the highlight follows the number rather
 * than the recycled view.
 */
package pickerview.bigkoo.com.otoappsv.old.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;

public class DevicesSettingNumberAdapter extends MyBaseAdapter<String> {
    /**
     * Holds the last tapped cell view so the next tap can reset its background. The identity check
     * in the listener stops a second tap on the same cell from graying it.
     */
    private  View beforeSelect ;
	// Number of the tapped cell; getView highlights whichever recycled view shows it.
	private String selected;

	public DevicesSettingNumberAdapter(Context context) {
		super(context);
	}
	@Override
	public int getCount() {
		// The row count ignores the adapter list; positions 0 to 49 display as 1 to 50.
		return 50;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_devices_setting_number, null);
			viewHolder.number = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(viewHolder);
			viewHolder.number.setOnClickListener(selectOnClickListener);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.number.setText(""+(position+1));
		viewHolder.number.setBackgroundDrawable(mContext.getResources().getDrawable(
				(""+(position+1)).equals(selected) ? R.drawable.green_round : R.drawable.bg_gray_ring));
		
		return convertView;
	}
	
	
	private View.OnClickListener selectOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_round));
			if(beforeSelect!=null && beforeSelect!=v)
			beforeSelect.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_gray_ring));
			beforeSelect = v;
			selected = ((TextView) v).getText().toString();
		}
	};

	class ViewHolder {
		TextView number;
		
	}

}
