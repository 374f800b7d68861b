/*
 * Rows show a gift's name and purchase price with edit and delete buttons. Both buttons report to
 * a ListItemClickHelp callback supplied by the host instead of acting here. The callback receives
 * the row view, the parent, the position and the pressed button's id, so one handler can tell edit
 * from delete.
 */
package pickerview.bigkoo.com.otoappsv.old.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.PostGetGiftListBean;
import pickerview.bigkoo.com.otoappsv.utils.ListItemClickHelp;
import pickerview.bigkoo.com.otoappsv.utils.Util;

public class GiftListAdapter extends MyBaseAdapter<PostGetGiftListBean>{

	public GiftListAdapter(Context context) {		
		super(context);
	}
	/**
	 * The one-argument constructor leaves callback null; only this constructor sets the receiver
	 * for button clicks.
	 */
	public GiftListAdapter(Context context, ListItemClickHelp callback){
		super(context);
		this.callback = callback;
	}
	
	private ListItemClickHelp callback;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewGroup group = parent;
		final int index = position;	
		PostGetGiftListBean item = list.get(position);		
    	ViewHolder viewHolder;
    	
    	if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_gift_list, null);
			viewHolder.tvGiftName = (TextView) convertView.findViewById(R.id.tvGiftName);
			viewHolder.tvGiftPrice = (TextView) convertView.findViewById(R.id.tvGiftPrice);
			viewHolder.butEdit = (Button) convertView.findViewById(R.id.butEdit);
			viewHolder.butDel = (Button) convertView.findViewById(R.id.butDel);			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
    	
    
    	viewHolder.tvGiftName.setText(item.getName());
    	// The purchase price goes through Double.valueOf and Util.getDecimalPoint2, and then the
    	// currency unit string from resources is appended.
    	viewHolder.tvGiftPrice.setText(Util.getDecimalPoint2(Double.valueOf(item.getPurcharPrice())) + mContext.getResources().getString(R.string.yuan));
    	
    	final View view = convertView;
    	
    	// New listeners are created on every bind and capture this call's index and view, so a
    	// recycled row reports the position it currently shows.
    	viewHolder.butDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				callback.onClick(view, group, index, viewHolder.butDel.getId());
				
			}
		});
    	
    	viewHolder.butEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				callback.onClick(view, group, index, viewHolder.butEdit.getId());
				
			}
		});
    	
    	
		return convertView;
		
	}
	
		
	class ViewHolder {
		TextView tvGiftName, tvGiftPrice;
		Button butEdit, butDel;	
	}

}
