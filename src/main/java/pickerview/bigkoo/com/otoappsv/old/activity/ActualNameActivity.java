/*
 * Collects a real name from the user and posts it, along with the app credentials from ActionURL
 * and the user credentials from UserInfo, to a binding endpoint on a server whose address is
 * derived from the app base URL. Tapping the confirm view runs onClick, which checks the input and
 * then calls actual to send the request through xUtils. A reply with MsgID 1 opens
 * BindingWeChatActivity and finishes this screen, and every parsed reply shows the server's
 * message text as a toast.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.ErrorBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 微信实名登录
 */
@ContentView(R.layout.activity_actualname)
public class ActualNameActivity extends BaseActivity{
	@ViewInject(R.id.actualname)
	private EditText actualname;
	@ViewInject(R.id.actualname_yes)
	private TextView actualname_yes;
	private String name;


	@Override
	public void onClick(View v) {
		// Only the confirm view is handled; an empty name shows the hint toast and sends nothing.
		switch (v.getId()){
			case R.id.actualname_yes:
				name = actualname.getText().toString();
				if (TextUtils.isEmpty(name)) {
					SToast(getResources().getString(R.string.actual_name_hint));
				}else {
					actual(name);
				}
				break;
		}
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitle(getResources().getString(R.string.actual_name));
	}

	@Override
	protected void ObjectMessage(Message msg) {

	}
	private void  actual(final String name){
		// The "BTCServer" segment of the base URL is swapped for "BTCWXServer"; if the base URL
		// lacks that text, the request goes to the unchanged base URL.
		String url = ActionURL.APPURL.replace("BTCServer","BTCWXServer");
		RequestParams params = new RequestParams(url + "PostUserBingdingActualName");
		params.addHeader("Content-Type","application/x-www-form-urlencoded");
		params.addBodyParameter("AppNumber",ActionURL.AppNumber);
		params.addBodyParameter("AppPassword",ActionURL.AppPassword);
		params.addBodyParameter("UserNumber", UserInfo.getInstance().getUserNumber());
		params.addBodyParameter("UserPassword",UserInfo.getInstance().getUserPassword());
		params.addBodyParameter("ActualName",name);
		LogUtils.d(params.getUri());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				LogUtils.d("actual===  "+arg0);
				Gson gson =new Gson();
				// The reply is read as an ErrorBean, and MsgID 1 is the success case.
				ErrorBean error  = gson.fromJson(arg0,ErrorBean.class);
				if (error.getMsgID()==1) {
					Util.goActivity(ActualNameActivity.this,BindingWeChatActivity.class,null,false);
					finish();
				}
				// This toast sits outside the if, so the server's message shows on success and on
				// failure alike.
				SToast(error.getMsgText());
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// Network and request failures show only the generic server failure text; nothing
				// is retried.
				SToast(getResources().getString(R.string.server_fail));
			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}
		});
	}


}
