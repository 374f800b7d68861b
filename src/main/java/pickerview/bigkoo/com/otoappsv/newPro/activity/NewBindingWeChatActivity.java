/*
 * Fetches a WeChat binding link from the server and shares it through the WeChat SDK. init posts
 * PostGetBranchInfo, and the ZXING response stores the link from its Data field in weburl. The
 * finish button sends that link as a webpage message. Until a successful response arrives, weburl
 * stays empty and the button only asks the user to retry.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.ErrorBean;
import pickerview.bigkoo.com.otoappsv.bean.WxBindAuthoryURLBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;

@ContentView(R.layout.activity_newbindingwechat)
public class NewBindingWeChatActivity extends BaseActivity {
    private static final int ZXING = 1;
    @ViewInject(R.id.zxing)
    private ImageView zxing;
    protected int mScreenWidth;
    @ViewInject(R.id.finish)
    private Button finish;
    /**
     * Stays empty until a ZXING response with MsgID 1 supplies the link. The finish button checks
     * for this empty value.
     */
    private String weburl = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                if (weburl.equals("")) {
                    SToast("请重试");
                } else {
                    bindWeiXin(weburl);
                }
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.bind_wechat));
        zxing();
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case ZXING:
                String json = (String) msg.obj;
                Gson gson = new Gson();
                ErrorBean bean = gson.fromJson(json, ErrorBean.class);
                // Only MsgID 1 counts as success. Any other value shows the server message and
                // leaves weburl unchanged.
                if (bean.getMsgID() == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Data is taken as a JSON string and parsed again by Gson into
                        // WxBindAuthoryURLBean to get the link.
                        WxBindAuthoryURLBean wxBindAuthoryURLBean = gson.fromJson(jsonObject.getString("Data"), WxBindAuthoryURLBean.class);
                        weburl = wxBindAuthoryURLBean.getWxBindAuthoryURL();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                }
                break;
        }
    }

    /**
     * 获取绑定微信的链接
     */
    private void zxing() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        HttpPost("PostGetBranchInfo", map, ZXING);//获取分店信息
    }
    private void bindWeiXin(String url) {
        String APP_ID = "YOUR_WECHAT_APP_ID";  //填应用AppId
        // A new SDK client is created and registered on every tap. The link is then wrapped in a
        // webpage object with a fixed title, a fixed description and the launcher icon as
        // thumbnail.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, APP_ID, false);
        api.registerApp(APP_ID);
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;//分享的url
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = "点击我绑定微信号";//标题
        msg.description = "绑定微信号";//描述
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launch);
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction tag, so each share request
        // gets its own value.
        req.transaction =  String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = 2;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }
}
