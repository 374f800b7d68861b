/*
 * Exercises the login screen against the server data: restoring the last login, good and refused
 * logins, the update check, the hidden server picker, branch registration and password reset.
 * smsCode reads the code the server recorded for a phone, so a test can type it as a user would.
 * The "type" preference written by the chooser screen (0 old, 1 new) decides which home a later
 * login opens directly. login, start and waitForStart come from AppTest.
 */
package pickerview.bigkoo.com.otoappsv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import pickerview.bigkoo.com.otoappsv.changeProject.MainActivity;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewMainActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewSplashActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.ApiUrlSettingActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.LoginActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.MerchantRegistrationActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.OldMainActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.UpdataPasswordActivity;
import pickerview.bigkoo.com.otoappsv.utils.AESUtils;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;

/** The login screen's jobs, from the launcher against the stand-in server. */
public class LoginTest extends AppTest {

    private String smsCode(String tel) {
        // Reads smsCodes keyed by phone number; the server fills it when a code is requested.
        return server.data().getAsJsonObject("smsCodes").getAsJsonObject(tel).get("Code").getAsString();
    }

    @Test
    public void startShowsTheLastLoginAndTheVersion() {
        // The launcher fills both fields from the name and password2 preferences.
        SharedPreferencesUtil.putString(app, "name", "13800138000");
        SharedPreferencesUtil.putString(app, "password2", "123456");
        LoginActivity login = start(LoginActivity.class);
        assertEquals("13800138000", text(login, R.id.login_name));
        assertEquals("123456", text(login, R.id.login_password));
        assertEquals("1.0", text(login, R.id.version));
    }

    @Test
    public void goodLoginFillsTheSessionAndOpensTheChooserThenTheSavedUi() {
        LoginActivity login = login("13800138000", "123456");
        waitForStart(login, MainActivity.class);
        assertEquals("13800138000", UserInfo.getInstance().getUserNumber());
        // The session holds the AES-encoded password, while the password2 preference keeps the
        // typed one.
        assertEquals(AESUtils.encode("123456"), UserInfo.getInstance().getUserPassword());
        assertEquals("100001", UserInfo.getInstance().getBranchNumber());
        assertEquals("123456", SharedPreferencesUtil.getString(app, "password2", ""));
        // A good login also sets the push alias that JPush reports back.
        assertEquals("0b7e4a5291c34d8fa6e25c3f1d9b2a10", JPushInterface.getAlias());
        assertTrue(login.isFinishing());

        MainActivity chooser = next(login, MainActivity.class);
        click(chooser, R.id.old_activity);
        // The default of 2 proves the chooser actually wrote 0.
        assertEquals(0, SharedPreferencesUtil.getInt(app, "type", 2));
        assertEquals(OldMainActivity.class.getName(),
                shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());

        // With type 0 saved, the next login skips the chooser and opens the old home; after type 1
        // it opens the new one.
        LoginActivity again = login("13800138000", "123456");
        waitForStart(again, OldMainActivity.class);
        SharedPreferencesUtil.putInt(app, "type", 1);
        LoginActivity third = login("13800138000", "123456");
        waitForStart(third, NewMainActivity.class);
    }

    @Test
    public void chooserOpensTheNewUi() {
        MainActivity chooser = start(MainActivity.class);
        click(chooser, R.id.new_activity);
        // The new button stores type 1 and goes through the new splash screen.
        assertEquals(1, SharedPreferencesUtil.getInt(app, "type", 2));
        assertEquals(NewSplashActivity.class.getName(),
                shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndOtherEditionAreRefused() {
        // Entry 1 of msgtest is the message the server's wrong-password reply maps to.
        String[] messages = app.getResources().getStringArray(R.array.msgtest);
        LoginActivity login = login("13800138000", "wrong");
        waitForToast(messages[1]);
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        // This account is refused with the is_sv message, and no screen is started.
        LoginActivity other = login("13900139000", "123456");
        waitForToast(app.getString(R.string.is_sv));
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefused() {
        // Empty fields are checked locally, so the toast is read at once without waiting for the
        // server.
        LoginActivity login = login("", "");
        assertEquals(app.getString(R.string.login_name), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_name, "13800138000");
        click(login, R.id.btnLogin);
        assertEquals(app.getString(R.string.login_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() {
        start(LoginActivity.class);
        // The first dialog is the loading dialog of the update check; with no newer version it
        // closes and no other dialog follows.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("update check", () -> !loading.isShowing());
        assertEquals(loading, ShadowDialog.getLatestDialog());

        JsonObject update = server.data().getAsJsonObject("update");
        // Raising the server's VersionCode to 2 makes the next start offer the update.
        update.addProperty("VersionCode", 2);
        update.addProperty("VersionName", "1.1");
        start(LoginActivity.class);
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_title) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_title2),
                ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        dialog.findViewById(R.id.btn_pos).performClick();
        // Accepting the update opens the download link from the server's update data.
        assertEquals("http://127.0.0.1/otoappsv.apk",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void fiveTapsOpenTheServerChoiceWhichIsApplied() {
        LoginActivity login = start(LoginActivity.class);
        // Five taps on the login_type view open the server choice.
        for (int i = 0; i < 5; i++) {
            click(login, R.id.login_type);
        }
        ApiUrlSettingActivity setting = next(login, ApiUrlSettingActivity.class);
        ((Spinner) setting.findViewById(R.id.spServerList)).setSelection(1);
        click(setting, R.id.btn_api_url);
        // Saving updates both the API_URL preference and ActionURL.APPURL at once.
        assertEquals("vip.primary.example", SharedPreferencesUtil.getString(app, "API_URL", ""));
        assertEquals("http://vip.primary.example/BTCServer/", ActionURL.APPURL);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void registerABranchThenLogIn() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.txt_user_reg);
        MerchantRegistrationActivity reg = next(login, MerchantRegistrationActivity.class);
        // Saving with no parent number is refused before anything else is checked.
        click(reg, R.id.btnSave);
        assertEquals(app.getString(R.string.toast_up_reg_number), ShadowToast.getTextOfLatestToast());

        type(reg, R.id.etBranchParentNumber, "100000");
        click(reg, R.id.tvGetBranchCode);
        // The branch-code button asks the server for the next branch number under the parent.
        waitFor("branch number", () -> text(reg, R.id.etBranchNumber).equals("100002"));
        click(reg, R.id.btnSave);
        assertEquals(app.getString(R.string.toast_up_branch_name), ShadowToast.getTextOfLatestToast());

        type(reg, R.id.etBranchName, "新分店");
        type(reg, R.id.etTelNumber, "13700137000");
        type(reg, R.id.etLoginPassword, "abc123");
        click(reg, R.id.tvGetValiCode);
        waitForToast(app.getString(R.string.toast_msg_sand_seccuss));
        type(reg, R.id.etValidation, smsCode("13700137000"));
        click(reg, R.id.btnSave);
        waitForStart(reg, LoginActivity.class);
        // The new branch is appended after the existing one in the server's branches array.
        assertEquals("新分店", server.data().getAsJsonArray("branches").get(1)
                .getAsJsonObject().get("Name").getAsString());

        LoginActivity again = login("13700137000", "abc123");
        // The newly registered account can log in at once.
        waitForStart(again, MainActivity.class);
    }

    @Test
    public void resetAForgottenPassword() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.txt_confirmPassword);
        UpdataPasswordActivity reset = next(login, UpdataPasswordActivity.class);
        type(reset, R.id.etTelNumber, "13800138000");
        click(reset, R.id.tvGetValiCode);
        waitForToast(app.getString(R.string.toast_msg_sand_seccuss));
        type(reset, R.id.etValidationCode, smsCode("13800138000"));
        type(reset, R.id.new_pass_first, "654321");
        type(reset, R.id.new_pass_second, "654322");
        click(reset, R.id.new_save);
        // Mismatching new passwords are refused locally with the toast_eq_password_failed message.
        assertEquals(app.getString(R.string.toast_eq_password_failed), ShadowToast.getTextOfLatestToast());

        type(reset, R.id.new_pass_second, "654321");
        click(reset, R.id.new_save);
        waitForStart(reset, LoginActivity.class);

        String[] messages = app.getResources().getStringArray(R.array.msgtest);
        // The old password is refused once the reset is saved, and the new one logs in.
        login("13800138000", "123456");
        waitForToast(messages[1]);
        LoginActivity again = login("13800138000", "654321");
        waitForStart(again, MainActivity.class);
    }
}
