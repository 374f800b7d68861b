/*
 * Shows the packages of the place in DiscountSettingActivity.PlaceID, as requested with
 * IsSaleCoinPackage set to 0, and lets the user add, edit, delete and bind them. onResume posts
 * PostGetPlacePackageList through HttpPost under the tag LIST, and ObjectMessage turns the reply
 * into the list field and a new RecreationalAdapter. Edits and additions happen in
 * RecreationalDialogActivity and show after the next resume. Deletes go back through HttpPost
 * under DELETE, while checkbox binds post directly with xUtils and handle their own reply.
 */
package pickerview.bigkoo.com.otoappsv.old.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseFragment;
import pickerview.bigkoo.com.otoappsv.bean.DiscountRecreationalBean;
import pickerview.bigkoo.com.otoappsv.bean.ErrorBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.old.activity.DiscountSettingActivity;
import pickerview.bigkoo.com.otoappsv.old.dialogActivity.RecreationalDialogActivity;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.widgets.ScrollListView;

/**
 *   记得一定要注解这个，不然注解ViewInject无效
 */
@ContentView(R.layout.fragmet_discount_recreational)
public class DiscountRecreationalFragment extends BaseFragment {

	@ViewInject(R.id.recreational_add)
	private TextView add;
	@ViewInject(R.id.recreational_lv)
	private ScrollListView listView;
	
	private RecreationalAdapter reAdapter;
	/**
	 * Replaced as a whole by each successful LIST reply, and null before the first one.
	 */
	private ArrayList<DiscountRecreationalBean> list;
	/**
	 * Overwritten by every LIST, DELETE and bind reply.
	 */
	private ErrorBean error;

	/**
	 * Tags passed to HttpPost and matched against msg.what in ObjectMessage.
	 */
	private final static int LIST = 1;
	
	private final static int DELETE = 2;

	/**
	 * Shared by the add and edit launches, so keys from an earlier edit remain when add puts only
	 * Code and mechine.
	 */
	private Bundle bundle = new Bundle();
	
	private AlertDialogUtils dialogUtils;
	
	@Override
	protected void init() {

		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 0 is the add path, against 1 from the edit button. mechine 0 matches the
				// flag value this fragment sends to the server.
				bundle.putInt("Code", 0);
				bundle.putInt("mechine", 0);
				Util.goActivity(getActivity(), RecreationalDialogActivity.class,
						bundle, false);
			}
		});

	}

	
	
	@Override
	public void onResume() {
		LogUtils.d("++++++++++++++++++");
		// Runs on every resume, which also covers the return from RecreationalDialogActivity, so
		// edits show without another refresh call.
		getPlacePackageList();
		super.onResume();
	}
	
	

	/**
	 * msg.what carries the tag given to HttpPost and msg.obj the response text. An ErrorBean with
	 * MsgID 1 counts as success.
	 */
	@Override
	protected void ObjectMessage(Message msg) {
		Gson gson = new Gson();
		switch (msg.what) {
		case LIST:
			String result = (String) msg.obj;
			error = gson.fromJson(result, ErrorBean.class);
			if (error.getMsgID() == 1) {
				try {
					JSONObject json = new JSONObject(result);
					String data = json.getString("Data");
					 // Data is read out as a string and then parsed a second time into the typed
					 // list.
					 list = gson.fromJson(data,new TypeToken<ArrayList<DiscountRecreationalBean>>(){}.getType());
				} catch (JSONException | JsonSyntaxException e) {
					// On malformed Data, list keeps its earlier value, possibly null, and the new
					// adapter shows that.
					e.printStackTrace();
				}
				// The adapter reads the list field directly and counts a list that the reply did
				// not give as empty.
				reAdapter = new RecreationalAdapter(getActivity());
				listView.setAdapter(reAdapter);
				reAdapter.notifyDataSetChanged();
			}else{
				MsgTextUtil.getInstance(myApplication).showText(msg);				
			}
			break;

		case DELETE:
			result = (String) msg.obj;
			error = gson.fromJson(result, ErrorBean.class);
			// Shown for both success and failure.
			MsgTextUtil.getInstance(myApplication).showText(msg);
			if(error.getMsgID() == 1){
				// Starts a new LIST request only. The notify below redraws the old rows until that
				// reply arrives.
				getPlacePackageList();
				reAdapter.notifyDataSetChanged();
				}
			break;
		}
	}
	
	
	/**
	 * UserInfo and PlaceID are read at call time, so changes to them apply from the next resume.
	 */
	private void getPlacePackageList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserNumber", UserInfo.getInstance().getUserNumber());
		map.put("UserPassword", UserInfo.getInstance().getUserPassword());
		map.put("PlaceID", DiscountSettingActivity.PlaceID);
		// Selects this fragment's packages. BSaleCoinMachine and mechine carry the same 0.
		map.put("IsSaleCoinPackage", "0");
		HttpPost("PostGetPlacePackageList", map, LIST);
		
}
	
	
	/**
	 * Works on the fragment's list, bundle and error fields directly, with no copy of its own.
	 */
	private class RecreationalAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public RecreationalAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Zero rows while list is null, so the view can hold this adapter before data arrives.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Only safe to call with a position below a nonzero getCount.
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position serves as the ID, not the package's ID.
			return position;
		}

		/**
		 * Recycled rows must have their text, checkbox state and listeners set again here, or they
		 * would keep acting for their previous package.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// A null parent means the XML layout parameters of the row root are not applied.
				convertView = mInflater.inflate(R.layout.item_recreational_lv, null);
				holder.yuan = (TextView) convertView.findViewById(R.id.yuan);
				holder.edit = (Button) convertView.findViewById(R.id.edit);
				holder.del = (Button) convertView.findViewById(R.id.del);
				holder.ch = (CheckBox) convertView.findViewById(R.id.ch);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.yuan.setText(list.get(position).getPackageName());
			holder.edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Looks the package up at click time by the bound position, and overwrites any
					// values an earlier click left in the bundle.
					bundle.putString("PackageID", list.get(position).getPackageID());
					bundle.putString("PackageNumber", list.get(position).getPackageNumber());
					bundle.putInt("Code", 1);
					bundle.putInt("mechine", 0);
					bundle.putDouble("MountCoins", list.get(position).getMountCoins());
					bundle.putDouble("PackagePrices", list.get(position).getPackagePrice());

					Util.goActivity(mContext, RecreationalDialogActivity.class, bundle, false);

				}
			});
			// Any BindStatus other than 0 shows as checked.
			if(list.get(position).getBindStatus() == 0){
				holder.ch.setChecked(false);
			}else{
				holder.ch.setChecked(true);
			}
			
			holder.del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The delete request is sent only from the positive button. The negative
					// listener does nothing.
					AlertDialogUtils dialogUtils = new AlertDialogUtils(mContext).builder();  
                    dialogUtils .setTitle(getResources().getString(R.string.dialog_title));  
                    dialogUtils .setMsg(getResources().getString(R.string.dialog_msg2));  
                    dialogUtils .setNegativeButton(getResources().getString(R.string.dialog_neg), new View.OnClickListener() {  
                        @Override  
                        public void onClick(View v) {  
                            
                        }  
                    });  
                    dialogUtils .setPositiveButton(getResources().getString(R.string.dialog_pos), new View.OnClickListener() {  
                        @Override  
                        public void onClick(View v) {  
                        	HashMap<String, String> map = new HashMap<String, String>();
                    		map.put("UserNumber", UserInfo.getInstance().getUserNumber());
                    		map.put("UserPassword", UserInfo.getInstance().getUserPassword());
                    		map.put("PlaceID", DiscountSettingActivity.PlaceID);
                    		// Resolved when the user confirms, not when the row was bound.
                    		map.put("PackageID", list.get(position).getPackageID());
                    		HttpPost("PostDeletePackage", map, DELETE);
                        }  
                    });  
                   dialogUtils .show();  
				}
			});
			
			 // holder is not effectively final because it is assigned in two branches, so the
			 // listener needs this copy.
			 final ViewHolder fianlholder =holder;

			 holder.ch.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The CheckBox has already toggled itself when this runs: checked sends "1",
					// unchecked sends "0".
					if(fianlholder.ch.isChecked()){
						bind(position,fianlholder.ch,"1");
					}else{
						bind(position,fianlholder.ch,"0");	
					}
				}
			});
			
			return convertView;
		}
		
		/**
		 * Posts through xUtils with the ActionURL app credentials added, so the reply is handled
		 * in this callback and not in ObjectMessage.
		 */
		private void bind(final int position, final CheckBox ch, final String status) {
			RequestParams params = new RequestParams(ActionURL.APPURL + "PostFastBindPackages");
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			params.addBodyParameter("AppNumber", ActionURL.AppNumber);
			params.addBodyParameter("AppPassword", ActionURL.AppPassword);
			params.addBodyParameter("UserNumber", UserInfo.getInstance().getUserNumber());
			params.addBodyParameter("UserPassword", UserInfo.getInstance().getUserPassword());
			params.addBodyParameter("PlaceID", DiscountSettingActivity.PlaceID);
			// Matches IsSaleCoinPackage 0 in getPlacePackageList.
			params.addBodyParameter("BSaleCoinMachine", "0");
			params.addBodyParameter("PackageID", list.get(position).getPackageID());
			params.addBodyParameter("Status", status);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String arg0) {
					LogUtils.d(arg0);
					Gson gson = new Gson();
					error = gson.fromJson(arg0, ErrorBean.class);
					// Any MsgID other than 1 clears the box, whichever way it was tapped.
					if (error.getMsgID() != 1) {
						ch.setChecked(false);
					}
					Toast.makeText(mContext, error.getMsgText(), Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onFinished() {

				}

				// Example: checking sends "1", and an error unchecks the box again; unchecking
				// sends "0", and an error rechecks it.
				@Override
				public void onError(Throwable arg0, boolean arg1) {
					// Nothing changed on the server: the box goes back to its state before the tap.
					ch.setChecked("0".equals(status));
					Toast.makeText(mContext, R.string.http_error, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onCancelled(Callback.CancelledException arg0) {

				}

			});
		}
		
		/**
		 * Keeps the row's views in its tag so a recycled row skips the findViewById lookups.
		 */
		public final class ViewHolder {
			public TextView yuan;
			public Button edit;
			public Button del;
			public CheckBox ch;
		}


	}



}
