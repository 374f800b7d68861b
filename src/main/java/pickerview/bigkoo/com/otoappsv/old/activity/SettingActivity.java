/*
 * Shows the account settings screen: init fills the header with the app version name and with the
 * branch and phone numbers read from UserInfo, and onClick routes taps on the setting rows. The
 * address and password rows just open other activities. The language row opens a picker whose
 * choice goes through changeLanguage. The service row asks for confirmation before opening
 * NewMainActivity, and the exit row closes the app's activities and clears stored login values.
 * ObjectMessage does nothing because no request is sent from this screen.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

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
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewMainActivity;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 主页面设置
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.setting_name)
    private TextView name;
    @ViewInject(R.id.setting_phone)
    private TextView phone;
    @ViewInject(R.id.now_service)
    private TextView now_service;

    @ViewInject(R.id.setting_head)
    private ImageView head;

    @ViewInject(R.id.setting_address)
    private LinearLayout address;
    @ViewInject(R.id.setting_password)
    private LinearLayout password;
    @ViewInject(R.id.change_service)
    private LinearLayout change_service;
    @ViewInject(R.id.setting_exit)
    private LinearLayout exit;

    /**
     * English and Chinese are also the positions of the entries in the language picker's item
     * array, so the dialog's which index can be passed straight to changeLanguage; reordering that
     * array would swap the locales.
     */
    private final int English = 0;
    private final int Chinese = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_address:
                //收货地址
                Util.goActivity(this, PutAddressActivity.class, null, false);
                break;
            case R.id.setting_password:
                //修改密码
                Util.goActivity(this, NewPasswordActivity.class, null, false);
                break;
            case R.id.change_language:
                //修改语言
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle(getResources().getString(R.string.Select_Language));
                final String[] cities = {"English", "简体中文"};
                builder.setItems(cities, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // which is the tapped row, 0 for "English" or 1 for "简体中文", matched
                        // against the constants above; any other value does nothing.
                        switch (which) {
                            case English:
                                changeLanguage(English);
                                break;

                            case Chinese:
                                changeLanguage(Chinese);
                                break;
                        }

                    }
                });
                builder.show();
                break;
            case R.id.change_service:
                //连接新服务器
                AlertDialogUtils dialogUtils = new AlertDialogUtils(this).builder();
                // The negative button's listener is empty, so only the positive button leads
                // anywhere, opening NewMainActivity.
                dialogUtils
                        .setTitle(getResources().getString(R.string.dialog_title))
                        .setMsg(getResources().getString(R.string.setting_hint))
                        .setNegativeButton(getResources().getString(R.string.dialog_neg), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton(getResources().getString(R.string.dialog_pos), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.goActivity(SettingActivity.this, NewMainActivity.class, null, true);
                            }
                        })
                        .show();
                break;
            case R.id.setting_exit:
                //退出app
                AppManager.getAppManager().AppExit(mContext);
                SharedPreferencesUtil.putString(this, "name", "");
                SharedPreferencesUtil.putString(this, "password2", "");
                Util.goActivity(this, LoginActivity.class, null, true);
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.Account_Settings));
        // now_service is filled with the installed version name, which is an empty string when it
        // cannot be read.
        now_service.setText(getAppVersionName(this));
        // Both lines read the shared UserInfo singleton and join a localized label and its value
        // with a colon.
        name.setText(getResources().getString(R.string.branch_number) + ":" + UserInfo.getInstance().getBranchNumber());
        phone.setText(getResources().getString(R.string.user_number) + ":" + UserInfo.getInstance().getUserTelphone());
    }

    /**
     * [获取应用程序版本名称信息]
     *
     * @param context
     * @return 当前应用的版本名称
     */
    public static String getAppVersionName(Context context) {
        // Starting from an empty string means any failure, such as NameNotFoundException from
        // getPackageInfo, is logged and still returns empty; a null or empty versionName also
        // returns empty, so callers never get null.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    @Override
    protected void ObjectMessage(Message msg) {

    }

    /**
     * Switches the locale and restarts the UI so screens reload their strings: updateConfiguration
     * applies the locale to this Resources object, MsgTextUtil.resetMsg is called, AppExit closes
     * the running activities, and OldMainActivity is reopened with data_myconstants set to true.
     * An index other than 0 or 1 leaves the locale unchanged but still restarts.
     */
    private void changeLanguage(int which) {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        switch (which) {
            case English:
                config.locale = Locale.ENGLISH;
                break;

            case Chinese:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
        }
        //应用用户选择语言
        resources.updateConfiguration(config, dm);
        MsgTextUtil.getInstance(myApplication).resetMsg();
        AppManager.getAppManager().AppExit(mContext);
        Bundle bundle = new Bundle();
        bundle.putBoolean("data_myconstants", true);
        Util.goActivity(mContext, OldMainActivity.class, bundle, true);
    }
}
