/*
 * Lists one editable row per MachineHWParmVO, showing its name, remark, allowed range and current
 * value. Each entry is checked when its field loses focus. An accepted value is written back into
 * the VO and recorded in etValues under the row's position. A rejected value restores the old text
 * and leaves the row's position in curPosition. Callers can read getEditTextValues and
 * getCurPosition to collect the changes and detect a pending bad entry. The touch listener,
 * together with check, keeps exactly one VO flagged as focused after any tap.
 */
package pickerview.bigkoo.com.otoappsv.newPro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.bean.MachineHWParmVO;
import pickerview.bigkoo.com.otoappsv.widgets.ScrollTextView;

public class MachineHWParmAdapter extends BaseAdapter {

	private Context myContext;
	private List<MachineHWParmVO> list;
	private HashMap<Integer, EditText> aEditText = new HashMap<Integer, EditText>();
	/**
	 * Maps each position to the EditText last bound for it. Because views are recycled, several
	 * positions can end up pointing to the same EditText.
	 */
	private HashMap<Integer, EditText> etMap;
	/**
	 * Holds only values that passed the range check, keyed by row position; clearEditTextValues
	 * empties it.
	 */
	private Map<Integer, String> etValues;
	/**
	 * Set to -1 after any accepted entry, and to the position of the row when an entry is
	 * rejected.
	 */
	private int curPosition = -1;
	/**
	 * Static, so shared by all instances. The constructor clears it and every getView call appends
	 * the row's value, so it grows with each bind, including rebinds of the same row.
	 */
	private static List<String> et_value = new ArrayList<String>();
	private ListView listView;
	private MachineHWParmAdapter adapter;
	private ViewHolder holder1;
	private ViewHolder holder2;

	public MachineHWParmAdapter(Context context, List<MachineHWParmVO> list, ListView listView) {
		this.myContext = context;
		this.list = list;
		this.etValues = new HashMap<Integer, String>();
		this.etMap = new HashMap<Integer, EditText>();
		et_value.clear();
		this.listView = listView;
		this.adapter = this;
	}

	public HashMap<Integer, EditText> getAllEditText() {
		return etMap;
	}

	public Map<Integer, String> getEditTextValues() {
		return etValues;
	}

	public void clearEditTextValues() {
		this.etValues.clear();
	}

	public int getCurPosition() {
		return curPosition;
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
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		final int position = index;
		// The VO is captured as final so the listeners below validate against, and write into,
		// this row's data.
		final MachineHWParmVO rows = list.get(index);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(myContext).inflate(R.layout.activity_machine_hwparm_item, null);

			holder.tvParamName = (ScrollTextView) convertView.findViewById(R.id.tvParamName);
			holder.tvParamDesc = (TextView) convertView.findViewById(R.id.tvParamDesc);
			holder.edParamValue = (EditText) convertView.findViewById(R.id.edParamValue);
			holder.tv_shouming = (TextView) convertView.findViewById(R.id.tv_shuoming);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.ref = index;

		holder.tvParamDesc.setText("取值范围 " + String.valueOf(rows.getParamMinValue()) + " ~ " + String.valueOf(rows.getParamMaxValue()));
		holder.tvParamName.setText(rows.getParamName());
		holder.tv_shouming.setText("参数说明:" + rows.getParamRemark());
		etMap.put(index, holder.edParamValue);
		holder.edParamValue.setHint("取值范围 " + String.valueOf(rows.getParamMinValue()) + " ~ " + String.valueOf(rows.getParamMaxValue()));

		holder.edParamValue.setTag(index);
		// Text is reset from the VO on every bind, so a recycled EditText never shows another
		// row's unsaved input. Only the focus listener writes edits back into the VO.
		holder.edParamValue.setText(rows.getParamValue());
		holder.edParamValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText edit = (EditText) v;
				if (hasFocus) {
					edit.requestFocus();
				} else {
					// Empty input restores the stored value. Bounds are inclusive: for a range of
					// 0 to 10, 10 is accepted and 11 rejected. Text that is not an integer, such
					// as "1.5", is rejected like a value out of range.
					String s = edit.getText().toString();
					if (!TextUtils.isEmpty(s)) {
						boolean inRange;
						try {
							int v1 = Integer.valueOf(s.toString());
							inRange = v1 >= rows.getParamMinValue() && v1 <= rows.getParamMaxValue();
						} catch (NumberFormatException e) {
							inRange = false;
						}
						if (inRange) {
							etValues.put(position, s.toString());
							rows.setParamValue(s.toString());
							// Any accepted entry clears curPosition, even if a different row was
							// the one last rejected.
							curPosition = -1;
						} else {
							edit.selectAll();
							Toast.makeText(myContext, rows.getParamName() + ",数值设置超出取值范围", Toast.LENGTH_SHORT).show();
							edit.setText(rows.getParamValue());
							curPosition = position;
						}
					} else {
						edit.setText(rows.getParamValue());
					}
				}
			}
		});

		et_value.add(rows.getParamValue());

		final ViewHolder holder1 = holder;
		holder.edParamValue.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Acts when the finger lifts: the row becomes the only flagged VO. If it was not
				// flagged before and its EditText lacks focus, focus is requested so the field
				// becomes editable.
				if (arg1.getAction() == MotionEvent.ACTION_UP) {

					boolean mFocus = rows.isFocus();
					check(position);
					if (mFocus) {
					} else {
						if (!holder1.edParamValue.isFocused()) {
							holder1.edParamValue.requestFocus();
							holder1.edParamValue.onWindowFocusChanged(true);
						}
					}
				}
				// Returning false leaves the touch to the EditText's own handling, such as placing
				// the cursor.
				return false;
			}
		});

		return convertView;
	}

	/**
	 * Clears every flag before setting one, so exactly one VO is flagged afterwards. The position
	 * must be a valid index into the list.
	 */
	private void check(int position) {
		for (MachineHWParmVO vo : list) {
			vo.setFocus(false);
		}
		list.get(position).setFocus(true);
	}

	static class ViewHolder {
		int ref;
		ScrollTextView tvParamName;
		TextView tvParamDesc;
		EditText edParamValue;
		TextView tv_shouming;
	}

}
