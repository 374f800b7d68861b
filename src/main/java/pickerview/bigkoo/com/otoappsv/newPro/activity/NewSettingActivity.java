/*
 * Runs the account settings screen. init fills the version, branch number and phone labels from
 * PackageManager and the UserInfo singleton, and onClick routes each row to its action. Most rows
 * open another activity, while the language and server rows go through a dialog first. Picking a
 * language rewrites the resource configuration's locale, resets MsgTextUtil and reopens a main
 * screen, chosen by the stored "type" preference. Logging out empties the stored name and
 * password2 before opening the login screen.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.config.AppManager;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.old.activity.LoginActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.OldMainActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.MessagePushActivity;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 设置界面
 */
@ContentView(R.layout.activity_newsetting)
public class NewSettingActivity extends BaseActivity {

    @ViewInject(R.id.setting_head)
    private ImageView head; //头像
    @ViewInject(R.id.now_service)
    private TextView now_service;//当前版本号
    @ViewInject(R.id.change_service)
    private LinearLayout change_service;//切换服务器按钮
    @ViewInject(R.id.setting_password)
    private LinearLayout password;//修改密码
    @ViewInject(R.id.message)
    private LinearLayout message;//消息推送
    @ViewInject(R.id.setting_name)
    private TextView name;//网点编号
    @ViewInject(R.id.setting_phone)
    private TextView phone;//联系方式
    @ViewInject(R.id.setting_address)
    private LinearLayout address;//修改操作员地址
    @ViewInject(R.id.setting_exit)
    private LinearLayout exit;//退出登录

    /**
     * Each value equals the index of its entry in the language dialog's items array, which the
     * dialog passes back as which. changeLanguage switches on the same values. Because these are
     * final ints with constant initializers, they can serve as case labels.
     */
    private final int English = 0;//英文
    private final int Chinese = 1;//中文

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_address:  //修改收货地址
                Util.goActivity(this, NewPutAddressActivity.class, null, false);
                break;
            case R.id.setting_password: //修改密码
                Util.goActivity(this, NewNewPasswordActivity.class, null, false);
                break;
            case R.id.change_language:  //选择语言
                final AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext);
                builder2.setIcon(R.drawable.ic_launcher);
                builder2.setTitle(getResources().getString(R.string.Select_Language));
                // The order must match English and Chinese above: index 0 is English and index 1
                // is simplified Chinese.
                final String[] cities = {"English", "简体中文"};
                builder2.setItems(cities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case English:   //英文
                                changeLanguage(English);
                                break;
                            case Chinese:   //中文
                                changeLanguage(Chinese);
                                break;
                        }
                    }
                });
                builder2.show();
                break;
            case R.id.message://消息推送
                Util.goActivity(this, MessagePushActivity.class, null, false);
                break;
            case R.id.change_service:
                // The negative listener is empty, so cancelling triggers no action of its own.
                // Confirming opens OldMainActivity with the last goActivity flag set to true, the
                // same flag logout uses.
                AlertDialogUtils dialogUtils=new AlertDialogUtils(this).builder();
                dialogUtils.setTitle(getResources().getString(R.string.dialog_title)).
                        setMsg(getResources().getString(R.string.setting_hint2)).
                        setNegativeButton(getResources().getString(R.string.dialog_neg), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }).
                        setPositiveButton(getResources().getString(R.string.dialog_pos), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Util.goActivity(NewSettingActivity.this, OldMainActivity.class, null, true);
                            }
                        }).show();
                break;

            case R.id.setting_exit: //注销登录
                // AppExit runs first. The stored name and password2 are then overwritten with
                // empty strings, and the login screen opens with the last flag set to true.
                AppManager.getAppManager().AppExit(mContext);
                SharedPreferencesUtil.putString(this,"name","");
                SharedPreferencesUtil.putString(this,"password2","");
                Util.goActivity(this, LoginActivity.class, null, true);
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.Account_Settings));
        // getAppVersionName returns an empty string on any failure, so the label is blank rather
        // than broken.
        now_service.setText(getAppVersionName(this));
        // Each label joins a localized prefix and its value with a colon, in the form
        // "prefix:value", using the UserInfo singleton.
        name.setText(getResources().getString(R.string.branch_number)+":"+ UserInfo.getInstance().getBranchNumber());
        phone.setText(getResources().getString(R.string.user_number)+":"+UserInfo.getInstance().getUserTelphone());
    }

    // 获取当前app的Version Name
    public static String getAppVersionName(Context context) {
        // Stays empty if getPackageInfo throws, so callers get "" instead of an exception. The
        // failure is only logged under the VersionInfo tag.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty versionName also returns "", so this method never returns null.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }



    /**
     * No handler messages are sent by this screen, so nothing is handled.
     */
    @Override
    protected void ObjectMessage(Message msg) {

    }

    /**
     * 选择语言
     */
    private void changeLanguage(int flag) {
        Resources resources = getResources();
        // The locale is set on the live Configuration and applied with updateConfiguration
        // together with the current display metrics. An unknown flag leaves the locale unchanged,
        // but the reset and the restart below still run.
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        switch (flag) {
            case English:
                config.locale = Locale.ENGLISH;
                break;
            case Chinese:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            default:
                break;
        }
        resources.updateConfiguration(config, dm);
        // resetMsg runs after updateConfiguration, so it runs under the new locale.
        MsgTextUtil.getInstance(myApplication).resetMsg();
        AppManager.getAppManager().AppExit(mContext);
        // The main screen is reopened with data_myconstants set to true in its bundle.
        Bundle bundle = new Bundle();
        bundle.putBoolean("data_myconstants", true);
        // type defaults to 1 when it is unset. A value of 0 opens OldMainActivity, 1 opens
        // NewMainActivity, and any other value opens neither.
        int type = SharedPreferencesUtil.getInt(this, "type", 1);
        if(type == 0) {
            Util.goActivity(mContext, OldMainActivity.class, bundle, true);
        }
        if(type == 1) {
            Util.goActivity(mContext, NewMainActivity.class, bundle, true);
        }
    }
}
