/*
 * Fetches a WeChat binding link for the logged-in user and, on demand, sends it to WeChat as a
 * webpage card. init requests the link with PostGetBranchInfo, and the ZXING reply stores it in
 * weburl. The finish button sends that URL through the WeChat SDK. While weburl is still empty,
 * because the reply has not arrived or has failed, the button asks the user to retry instead.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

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
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;

/**
 * 描述：绑定微信
 */
@ContentView(R.layout.activity_bindingwechat)
public class BindingWeChatActivity extends BaseActivity {

    private final static int ZXING = 1;


    @ViewInject(R.id.zxing)
    private ImageView zxing;//二维码

    @ViewInject(R.id.finish)
    private Button finish;

    protected int mScreenWidth;

    private String weburl = "";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.finish://跳转微信
                // weburl stays empty until a successful ZXING reply, so tapping too early only
                // shows the retry toast.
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
        setTitle(getResources().getString(
                R.string.bind_wechat));


        zxing();
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {

            case ZXING:
                String json = (String) msg.obj;
                LogUtils.d("=======" + json);

                //成功后的处理
                Gson gson = new Gson();
                ErrorBean errorBean = gson.fromJson(json, ErrorBean.class);

                // Data is read as a string and parsed again by Gson into WxBindAuthoryURLBean. A
                // MsgID other than 1 shows the server text and leaves weburl unchanged.
                if (errorBean.getMsgID() == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);

                        WxBindAuthoryURLBean myBean = gson.fromJson(jsonObject.getString("Data"), WxBindAuthoryURLBean.class);

                        weburl = myBean.getWxBindAuthoryURL();


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                }

                break;
        }
    }

    //获取绑定微信的链接
    private void zxing() {

        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());


        HttpPost("PostGetBranchInfo", map, ZXING);
    }

    private void bindWeiXin(String url){

        String WX_APP_ID = "YOUR_WECHAT_APP_ID";
        // A new API handle is created and registered with the app id on every tap, before the
        // request is sent.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, false);
        wxapi.registerApp(WX_APP_ID);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;


        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "点击我绑定微信号";
        msg.description = "绑定微信号";
        // The app logo is decoded to serve as the card's thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.zk_logo);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as a per-request transaction id, so each send
        // carries a distinct value.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = 2;
        wxapi.sendReq(req);

    }
}
