/*
 * Drives the old UI's wallet, withdrawal, real-name and WeChat binding, settings, password and
 * place screens end to end against a stub server. Each case is steered by editing the server's
 * JSON data before the screen that reads it sends its request, and its effects are checked in that
 * same data. Each test starts from the old home or a settings screen and follows taps through the
 * activities with the inherited click, type, next and waitFor helpers. It then asserts on view
 * texts, toasts, dialogs and server records. The private helpers wrap the repeated paths: opening
 * the wallet and waiting for its figures, tapping the withdraw row with its optional prompt, and
 * reading list rows by adapter position.
 */
package pickerview.bigkoo.com.otoappsv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pickerview.bigkoo.com.otoappsv.old.activity.ActualNameActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.AddAddressActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.BalanceActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.BindingWeChatActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.LoginActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.NewPasswordActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.OldMainActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.OldPasswordActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.PutAddressActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.RecordActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.SettingActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.WalletActivity;
import stubserver.Data;
import stubserver.StubServer;

/** Old UI: wallet, withdrawals, WeChat binding, settings, password and places. */
public class OldWalletSettingsTest extends AppTest {

    /**
     * Looks up the test account in the server's accounts array by its UserNumber. It is fetched
     * anew on each call, so the tests' edits and checks go to the record the server answers from.
     */
    private JsonObject account() {
        return Data.find(Data.array(server.data(), "accounts"), "UserNumber", "13800138000");
    }

    /**
     * Opens the wallet from the old home and returns only once both figures have loaded. The
     * balance text (yue) must no longer start with the currency sign, and the cash sum (tx) must
     * differ from ￥0.00. With the seeded data that gives yue 500.0 and tx ￥451.00.
     */
    private WalletActivity wallet(OldMainActivity home) {
        click(home, R.id.wallet);
        WalletActivity wallet = next(home, WalletActivity.class);
        waitFor("balance", () -> !text(wallet, R.id.yue).startsWith("￥") && !text(wallet, R.id.tx).equals("￥0.00"));
        return wallet;
    }

    /** Taps the wallet's withdraw row; confirms the prompt when the data asks for one. */
    private <T extends Activity> T withdraw(WalletActivity wallet, Class<T> cls, boolean prompt) {
        // The dialog showing before the tap is kept so that the wait below needs a newer dialog;
        // without it, a dialog left from an earlier withdraw tap could pass the check before the
        // prompt appears.
        Dialog before = ShadowDialog.getLatestDialog();
        click(wallet, R.id.wallet_yue);
        if (prompt) {
            waitFor("prompt", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null);
            // btn_pos is the prompt's confirm button; only after it is the screen named by cls
            // expected to start.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        }
        waitForStart(wallet, cls);
        return next(wallet, cls);
    }

    private SettingActivity settings(OldMainActivity home) {
        click(home, R.id.account_setting);
        return next(home, SettingActivity.class);
    }

    /**
     * The seeded account has both a real name and an OpenID, so the first tap goes straight to the
     * withdrawal form. Blanking ActualName brings the prompt and the real-name screen. Blanking
     * OpenID as well brings the binding screen, so a missing OpenID is checked before a missing
     * name.
     */
    @Test
    public void walletShowsBalanceAndLeadsAsTheAccountSays() {
        WalletActivity wallet = wallet(openOldHome());
        // The balance text is shown unformatted (500.0), while the cash sum is formatted with two
        // decimals and the currency sign.
        assertEquals("500.0", text(wallet, R.id.yue));
        assertEquals("￥451.00", text(wallet, R.id.tx));
        withdraw(wallet, BalanceActivity.class, false);
        account().addProperty("ActualName", "");
        withdraw(wallet, ActualNameActivity.class, true);
        account().addProperty("OpenID", "");
        withdraw(wallet, BindingWeChatActivity.class, true);
    }

    /**
     * Withdraws 120 from the 500 balance. The SMS code is read from the server's smsCodes record
     * once the form's private code field is filled. The server balance must then read 380.00 (500
     * − 120) before the result dialog is confirmed. The reopened wallet shows 380.0 and a cash sum
     * of ￥571.00, the earlier 451 plus the 120 withdrawn, and the record list starts with the new
     * 120.00 entry.
     */
    @Test
    public void withdrawToWeChat() {
        OldMainActivity home = openOldHome();
        BalanceActivity balance = withdraw(wallet(home), BalanceActivity.class, false);
        type(balance, R.id.amount, "120");
        click(balance, R.id.phone_code);
        waitFor("code", () -> !"".equals(field(balance, "code")));
        String code = Data.str(Data.object(server.data(), "smsCodes").getAsJsonObject("13800138000"), "Code");
        type(balance, R.id.ET_code, code);
        click(balance, R.id.save_bt);
        waitFor("done", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null && "380.00".equals(Data.str(account(), "Balance")));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor("finish", balance::isFinishing);
        WalletActivity wallet = wallet(home);
        assertEquals("380.0", text(wallet, R.id.yue));
        assertEquals("￥571.00", text(wallet, R.id.tx));
        click(wallet, R.id.wallet_tixian);
        RecordActivity records = next(wallet, RecordActivity.class);
        ListView list = records.findViewById(R.id.record_list);
        waitFor("records", () -> rows(list) > 0);
        // Adapter position 1 is expected to hold the first record, behind the list's header row,
        // which rows() leaves out of its count.
        assertEquals("120.00" + records.getString(R.string.yuan), row(list, 1, R.id.record_money));
    }

    /**
     * 600 is more than the 500 balance and is refused with balance3 already at the code request.
     * With 100 the code is sent, but the mistyped code is refused with the hint toast.
     */
    @Test
    public void withdrawalRefusals() {
        BalanceActivity balance = withdraw(wallet(openOldHome()), BalanceActivity.class, false);
        type(balance, R.id.amount, "600");
        click(balance, R.id.phone_code);
        waitForToast(balance.getString(R.string.balance3));
        type(balance, R.id.amount, "100");
        click(balance, R.id.phone_code);
        waitFor("code", () -> Data.object(server.data(), "smsCodes").has("13800138000"));
        type(balance, R.id.ET_code, "000000x");
        click(balance, R.id.save_bt);
        waitForToast(balance.getString(R.string.hint));
        // Nothing was booked: the balance stays 500.00 and the withdrawals array keeps its seeded
        // 22 entries.
        assertEquals("500.00", Data.str(account(), "Balance"));
        assertEquals(22, Data.array(server.data(), "withdrawals").size());
    }

    /**
     * PostUserCanGetMoney is stubbed to answer with no data, so the wallet is opened by hand and
     * only its cash sum is awaited. wallet()'s wait on the balance text losing its currency sign
     * would never end here.
     */
    @Test
    public void amountsThatAreNoNumberAreRefused() {
        server.on("PostUserCanGetMoney", req -> StubServer.ok(null));
        OldMainActivity home = openOldHome();
        click(home, R.id.wallet);
        WalletActivity wallet = next(home, WalletActivity.class);
        waitFor("cash sum", () -> text(wallet, R.id.tx).equals("￥451.00"));
        // without a balance the wallet shows "￥0.00" and hands that text on
        BalanceActivity balance = withdraw(wallet, BalanceActivity.class, false);
        // A lone "." is tried on both buttons; the toast record is reset each round, so the assert
        // reads this round's toast and not the last one.
        for (int button : new int[]{R.id.phone_code, R.id.save_bt}) {
            ShadowToast.reset();
            type(balance, R.id.amount, ".");
            click(balance, button);
            assertEquals(balance.getString(R.string.balance2), ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * The seeded 22 withdrawals arrive as a page of 20, then 2 more on onLoad, with 31.00 at
     * position 1. A reply whose UnionPayOrder is null then gives the no_data toast on a further
     * load, and onRefresh with that same reply empties the list.
     */
    @Test
    public void withdrawalRecordsArePaged() {
        WalletActivity wallet = wallet(openOldHome());
        click(wallet, R.id.wallet_tixian);
        RecordActivity records = next(wallet, RecordActivity.class);
        ListView list = records.findViewById(R.id.record_list);
        waitFor("page 1", () -> rows(list) == 20);
        assertEquals("31.00" + records.getString(R.string.yuan), row(list, 1, R.id.record_money));
        records.onLoad();
        waitFor("page 2", () -> rows(list) == 22);
        JsonObject none = new JsonObject();
        none.add("UnionPayOrder", JsonNull.INSTANCE);
        server.on("PostUnionPayOrder", req -> StubServer.ok(none));
        records.onLoad();
        waitForToast(records.getString(R.string.no_data));
        records.onRefresh();
        waitFor("no rows", () -> rows(list) == 0);
    }

    /**
     * With ActualName blank, the withdraw tap prompts for it. Saving a name stores it on the
     * server and moves on to the binding screen. The OpenID is untouched, so the next withdraw tap
     * reaches the form with no prompt.
     */
    @Test
    public void enterRealNameThenWalletMovesOn() {
        account().addProperty("ActualName", "");
        OldMainActivity home = openOldHome();
        WalletActivity wallet = wallet(home);
        ActualNameActivity actual = withdraw(wallet, ActualNameActivity.class, true);
        type(actual, R.id.actualname, "王五");
        click(actual, R.id.actualname_yes);
        waitForStart(actual, BindingWeChatActivity.class);
        assertEquals("王五", Data.str(account(), "ActualName"));
        withdraw(wallet, BalanceActivity.class, false);
    }

    /**
     * With a blank OpenID the binding screen is reached. Its private weburl field is polled until
     * filled and must equal the address built for branch 100001. Tapping finish must pass that
     * address on in the started intent's extras, aimed at the WeChat package.
     */
    @Test
    public void bindWeChatHandsTheBranchUrlToTheSdk() throws Exception {
        account().addProperty("OpenID", "");
        BindingWeChatActivity bind = withdraw(wallet(openOldHome()), BindingWeChatActivity.class, true);
        java.lang.reflect.Field url = BindingWeChatActivity.class.getDeclaredField("weburl");
        url.setAccessible(true);
        waitFor("bind address", () -> {
            try {
                // Null and the empty string both count as not loaded yet; reflection errors are
                // rethrown unchecked because the lambda cannot throw a checked exception.
                return url.get(bind) != null && !"".equals(url.get(bind));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("http://127.0.0.1/wx/bind?branch=100001", url.get(bind));
        click(bind, R.id.finish);
        // The SDK's own answer: it opens WeChat's entry screen with the message in the extras.
        Intent sent = shadowOf(bind).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertTrue(sent.getExtras().keySet().stream()
                .anyMatch(k -> "http://127.0.0.1/wx/bind?branch=100001".equals(sent.getExtras().get(k))));
    }

    /**
     * Item 0 of the language list switches to English and item 1 back to Chinese. Each switch
     * starts the old home again, and its wallet string shows which resources are in force.
     * change_service's confirm starts the new UI's home, and exit returns to a login screen with
     * both fields empty.
     */
    @Test
    public void settingsShowLanguageNewUiAndLogout() {
        OldMainActivity home = openOldHome();
        SettingActivity settings = settings(home);
        assertTrue(text(settings, R.id.setting_name).endsWith(":100001"));
        assertTrue(text(settings, R.id.setting_phone).endsWith(":13800138000"));
        click(settings, R.id.change_language);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        OldMainActivity english = next(settings, OldMainActivity.class);
        assertEquals("My Wallet", english.getString(R.string.wallet));
        SettingActivity again = next(english, SettingActivity.class);
        click(again, R.id.change_language);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        OldMainActivity back = next(again, OldMainActivity.class);
        assertEquals("我的钱包", back.getString(R.string.wallet));
        SettingActivity chineseSettings = next(back, SettingActivity.class);
        click(chineseSettings, R.id.change_service);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals(pickerview.bigkoo.com.otoappsv.newPro.activity.NewMainActivity.class.getName(),
                shadowOf(chineseSettings).getNextStartedActivity().getComponent().getClassName());
        click(chineseSettings, R.id.setting_exit);
        LoginActivity login = next(chineseSettings, LoginActivity.class);
        assertEquals("", text(login, R.id.login_name));
        assertEquals("", text(login, R.id.login_password));
    }

    /**
     * After a change from 123456 to 654321 the server holds the new password and the app returns
     * to login. Logging in with the old password then gets message 1 of msgtest, and with the new
     * one the old home opens.
     */
    @Test
    public void changePassword() {
        SettingActivity settings = settings(openOldHome());
        click(settings, R.id.setting_password);
        NewPasswordActivity pass = next(settings, NewPasswordActivity.class);
        type(pass, R.id.old_pass, "123456");
        type(pass, R.id.new_pass_first, "654321");
        type(pass, R.id.new_pass_second, "654321");
        click(pass, R.id.new_save);
        waitForStart(pass, LoginActivity.class);
        assertEquals("654321", Data.str(account(), "Password"));
        login("13800138000", "123456");
        waitForToast(app.getResources().getStringArray(R.array.msgtest)[1]);
        waitForStart(login("13800138000", "654321"), OldMainActivity.class);
    }

    /**
     * A mismatched confirmation is refused with settings_error. A wrong old password is refused
     * with message 50 of msgtest. Only new_pass_second is retyped, so new_pass_first keeps 654321
     * for the second try, and the server password never changes.
     */
    @Test
    public void passwordRefusals() {
        SettingActivity settings = settings(openOldHome());
        click(settings, R.id.setting_password);
        NewPasswordActivity pass = next(settings, NewPasswordActivity.class);
        type(pass, R.id.old_pass, "123456");
        type(pass, R.id.new_pass_first, "654321");
        type(pass, R.id.new_pass_second, "654320");
        click(pass, R.id.new_save);
        waitForToast(pass.getString(R.string.settings_error));
        type(pass, R.id.old_pass, "111111");
        type(pass, R.id.new_pass_second, "654321");
        click(pass, R.id.new_save);
        waitForToast(app.getResources().getStringArray(R.array.msgtest)[50]);
        assertEquals("123456", Data.str(account(), "Password"));
    }

    /**
     * The places screen is built from the started intent through a controller, so the test can
     * later run it through pause, stop, restart, start and resume, standing in for a return from
     * the form, after which the list is reloaded.
     */
    @Test
    public void places() {
        SettingActivity settings = settings(openOldHome());
        click(settings, R.id.setting_address);
        ActivityController<PutAddressActivity> c = Robolectric.buildActivity(PutAddressActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        PutAddressActivity places = c.get();
        ListView list = places.findViewById(R.id.address_list);
        waitFor("places", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("万达广场店", row(list, 0, R.id.address_shop));
        click(places, R.id.address_add);
        AddAddressActivity add = next(places, AddAddressActivity.class);
        type(add, R.id.place_name, "新开店");
        type(add, R.id.place_address, "新路1号");
        // Type index 1 is the one the new row later shows as 超市.
        pickType(add, 1);
        click(add, R.id.save);
        waitFor("added", add::isFinishing);
        c.pause().stop().restart().start().resume();
        waitFor("list with the new place", () -> list.getAdapter().getCount() == 4);
        assertEquals("新开店", row(list, 3, R.id.address_shop));
        assertEquals("超市", row(list, 3, R.id.address_type));
        // The new place is stored with number P0004, after the three seeded places.
        assertEquals("P0004", Data.str(Data.find(Data.array(server.data(), "places"), "Name", "新开店"), "Number"));
        rowView(list, 3, R.id.address_edit).performClick();
        AddAddressActivity edit = next(places, AddAddressActivity.class);
        assertEquals("新开店", text(edit, R.id.place_name));
        type(edit, R.id.place_name, "改名店");
        // The edit form's type control gets its click listener once the type list has loaded;
        // saving waits for that.
        waitFor("types", () -> edit.findViewById(R.id.address_type).hasOnClickListeners());
        click(edit, R.id.save);
        waitFor("edited", edit::isFinishing);
        c.pause().stop().restart().start().resume();
        waitFor("list with the edit", () -> "改名店".equals(row(list, 3, R.id.address_shop)));
        rowView(list, 3, R.id.address_del).performClick();
        // Deleting asks for confirmation first; afterwards the server's places array is back to
        // three entries.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor("deleted", () -> list.getAdapter().getCount() == 3);
        assertEquals(3, Data.array(server.data(), "places").size());
    }

    /**
     * Whether GetPlaceClassList fails with ERR_NO_PLACE or answers an empty PlaceClassList, the
     * add form still opens and its type control still gets a click listener.
     */
    @Test
    public void placeFormOpensWhenTheTypeListFailsOrIsEmpty() {
        SettingActivity settings = settings(openOldHome());
        click(settings, R.id.setting_address);
        PutAddressActivity places = next(settings, PutAddressActivity.class);
        server.on("GetPlaceClassList", req -> StubServer.fail(StubServer.ERR_NO_PLACE, "场所类型不存在"));
        click(places, R.id.address_add);
        AddAddressActivity failed = next(places, AddAddressActivity.class);
        waitFor("types after an error", () -> failed.findViewById(R.id.address_type).hasOnClickListeners());
        JsonObject none = new JsonObject();
        none.add("PlaceClassList", new JsonArray());
        server.on("GetPlaceClassList", req -> StubServer.ok(none));
        click(places, R.id.address_add);
        AddAddressActivity empty = next(places, AddAddressActivity.class);
        waitFor("no types", () -> empty.findViewById(R.id.address_type).hasOnClickListeners());
    }

    /**
     * Waits for the types, opens the type popup, and sets the popup's number picker (its second
     * child) to index. It then taps the third child of its first child, which the places test
     * shows confirms the choice.
     */
    private void pickType(AddAddressActivity add, int index) {
        waitFor("types", () -> add.findViewById(R.id.address_type).hasOnClickListeners());
        click(add, R.id.address_type);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ViewGroup root = (ViewGroup) popup.getContentView();
        ((NumberPicker) root.getChildAt(1)).setValue(index);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    /**
     * Typing the current password and tapping next on the old-password screen starts the
     * new-password screen.
     */
    @Test
    public void oldPasswordLeadsToNewPassword() {
        OldPasswordActivity old = start(OldPasswordActivity.class);
        type(old, R.id.pass_edit, "123456");
        click(old, R.id.old_next);
        next(old, NewPasswordActivity.class);
    }

    /** A view of the list's row at the adapter position, as the adapter makes it. */
    private View rowView(ListView list, int position, int id) {
        // Passing null makes the adapter build a fresh row from its current data; clicks on that
        // view run the listeners getView attached, as on the shown row.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /**
     * Reads a private field declared on the object's own class only, not a superclass; any
     * reflection failure fails the test as an AssertionError.
     */
    private static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Counts data rows only: the wrapped adapter's count leaves out the header and footer views
     * that the HeaderViewListAdapter adds around it. A list with no header or footer would not use
     * this adapter, and the cast would throw.
     */
    private int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Assumes the view found at that id is a TextView.
     */
    private String row(ListView list, int position, int id) {
        return ((TextView) rowView(list, position, id)).getText().toString();
    }
}
