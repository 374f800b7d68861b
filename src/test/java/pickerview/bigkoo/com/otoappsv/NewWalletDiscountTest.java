/*
 * Exercises the new UI's wallet: the balance, which screen a withdrawal leads to, the SMS-code
 * withdrawal with its limits, paged withdrawal records, WeChat binding and a place's discount
 * packages. Tests change fields of the account in server.data() between steps to steer each path.
 * withdraw() taps a button, optionally confirms a prompt, and returns the screen that opened. The
 * discount tests keep the place screen's ActivityController in place, so edit() can pause and
 * resume it to reload the lists.
 */
package pickerview.bigkoo.com.otoappsv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import pickerview.bigkoo.com.otoappsv.newPro.activity.NewBalanceActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewBindingWeChatActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewDiscountSettingActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewDiscountSettingTwoActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewMainActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewRecreationalDialogActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewRecordActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewWalletActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.ActualNameActivity;
import stubserver.Data;

/** New UI: wallet, withdrawals, WeChat binding and discount packages. */
public class NewWalletDiscountTest extends AppTest {

    /**
     * The tests change fields on the object this returns and then expect different screens, so it
     * is the account the stub server answers with.
     */
    private JsonObject account() {
        return Data.find(Data.array(server.data(), "accounts"), "UserNumber", "13800138000");
    }

    private NewWalletActivity wallet(NewMainActivity home) {
        click(home, R.id.main_wallet);
        NewWalletActivity wallet = next(home, NewWalletActivity.class);
        // An empty yue means the balance has not arrived yet.
        waitFor("balance", () -> !text(wallet, R.id.yue).isEmpty());
        return wallet;
    }

    /** Taps a withdraw button; confirms the prompt when the data asks for one. */
    private <T extends Activity> T withdraw(Activity from, int button, Class<T> cls, boolean prompt) {
        // The previous dialog is kept so the wait below can tell a new prompt from one already
        // recorded.
        Dialog before = ShadowDialog.getLatestDialog();
        click(from, button);
        if (prompt) {
            // Needs a new dialog that is showing and has a btn_pos, so a dialog without that
            // button is not taken for the prompt.
            waitFor("prompt", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        }
        // The wait comes before next() so that next() finds the started screen even when a prompt
        // or a network answer delays it.
        waitForStart(from, cls);
        return next(from, cls);
    }

    private NewRecordActivity records(NewBalanceActivity balance) {
        click(balance, R.id.txjilu);
        NewRecordActivity records = next(balance, NewRecordActivity.class);
        // Waits until the first page of records has at least one data row.
        waitFor("records", () -> rows(records.findViewById(R.id.record_list)) > 0);
        return records;
    }

    @Test
    public void walletShowsBalanceAndWithdrawingLeadsAsTheAccountSays() {
        NewMainActivity home = openNewHome();
        NewWalletActivity wallet = wallet(home);
        assertEquals("500.0", text(wallet, R.id.yue));
        // The balance screen shows the same 500.0 with a ￥ prefix.
        assertEquals("￥500.0", text(withdraw(wallet, R.id.wallet_yue, NewBalanceActivity.class, false), R.id.zhyue));
        withdraw(home, R.id.withdrawals, NewBalanceActivity.class, false);
        account().addProperty("ActualName", "");
        // With ActualName empty, both the wallet and the home's withdraw button prompt first and
        // then open the real-name screen.
        withdraw(wallet, R.id.wallet_yue, ActualNameActivity.class, true);
        withdraw(home, R.id.withdrawals, ActualNameActivity.class, true);
        account().addProperty("OpenID", "");
        // ActualName is still empty here, yet the binding screen is expected, so a missing OpenID
        // is expected to take precedence.
        withdraw(wallet, R.id.wallet_yue, NewBindingWeChatActivity.class, true);
        withdraw(home, R.id.withdrawals, NewBindingWeChatActivity.class, true);
    }

    @Test
    public void withdrawWithTheSmsCode() throws Exception {
        NewMainActivity home = openNewHome();
        NewBalanceActivity balance = withdraw(wallet(home), R.id.wallet_yue, NewBalanceActivity.class, false);
        waitFor("tip", () -> text(balance, R.id.tip).equals("提现将转入已绑定的微信零钱，每笔最低1元，1-3个工作日到账"));
        // "." is not a number, so asking for a code gives the balance2 toast.
        type(balance, R.id.amount, ".");
        click(balance, R.id.phone_code);
        waitForToast(balance.getString(R.string.balance2));
        // 600 is more than the 500 balance, so it gives the balance3 toast.
        type(balance, R.id.amount, "600");
        click(balance, R.id.phone_code);
        waitForToast(balance.getString(R.string.balance3));
        type(balance, R.id.amount, "120");
        click(balance, R.id.phone_code);
        // A valid amount of 120 makes the stub server store a code under the account's number,
        // from which the test then reads it.
        waitFor("code", () -> Data.object(server.data(), "smsCodes").has("13800138000"));
        String code = Data.str(Data.object(server.data(), "smsCodes").getAsJsonObject("13800138000"), "Code");
        // A wrong code (an extra digit) gives the hint toast and leaves the balance at 500.00.
        type(balance, R.id.ET_code, code + "1");
        click(balance, R.id.save_bt);
        waitForToast(balance.getString(R.string.hint));
        assertEquals("500.00", Data.str(account(), "Balance"));
        // Once the countdown ends (cut short here) the amount can be raised; the raised one is checked.
        Field time = NewBalanceActivity.class.getDeclaredField("time");
        time.setAccessible(true);
        // Reaches the private field by reflection, so renaming time in NewBalanceActivity breaks
        // this step. Setting it to 1 leaves one tick of the countdown.
        time.setInt(balance, 1);
        waitFor("countdown end", () -> balance.findViewById(R.id.amount).isEnabled());
        // Once re-enabled, the amount is raised to 600. Even with the right code, saving is
        // refused with balance3.
        type(balance, R.id.amount, "600");
        type(balance, R.id.ET_code, code);
        click(balance, R.id.save_bt);
        waitForToast(balance.getString(R.string.balance3));

        type(balance, R.id.amount, "120");
        click(balance, R.id.save_bt);
        // Success shows a dialog and lowers the server balance: 500 - 120 = 380.00.
        waitFor("done", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "380.00".equals(Data.str(account(), "Balance")));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // Confirming the success dialog closes the balance screen.
        waitFor("finish", balance::isFinishing);
        NewBalanceActivity again = withdraw(wallet(home), R.id.wallet_yue, NewBalanceActivity.class, false);
        assertEquals("￥380.0", text(again, R.id.zhyue));
        ListView list = records(again).findViewById(R.id.record_list);
        // row() indexes the wrapping adapter, so positions count any header views before the data.
        assertEquals("120.00" + app.getString(R.string.main_yuan), row(list, 1, R.id.record_money));
    }

    @Test
    public void withdrawalRecordsArePagedWithTheirTotal() {
        NewBalanceActivity balance = withdraw(wallet(openNewHome()), R.id.wallet_yue, NewBalanceActivity.class, false);
        NewRecordActivity records = records(balance);
        ListView list = records.findViewById(R.id.record_list);
        // The total of all records is ￥451.00 across both pages.
        waitFor("total", () -> text(records, R.id.already).equals("￥451.00"));
        // The first page holds 20 records, and page 2 brings the count to 22.
        assertEquals(20, rows(list));
        assertEquals("31.00" + app.getString(R.string.main_yuan), row(list, 1, R.id.record_money));
        records.onLoad();
        waitFor("page 2", () -> rows(list) == 22);
        refreshFails(list, "PostUnionPayOrder");
    }

    @Test
    public void bindWeChatHandsTheBranchUrlToTheSdk() {
        // An empty OpenID sends the withdraw tap to the binding screen after its prompt.
        account().addProperty("OpenID", "");
        NewBindingWeChatActivity bind = withdraw(wallet(openNewHome()), R.id.wallet_yue, NewBindingWeChatActivity.class, true);
        String url = "http://127.0.0.1/wx/bind?branch=100001";
        // The button toasts until the bind address has arrived.
        waitFor("bind address", () -> {
            click(bind, R.id.finish);
            return shadowOf(bind).peekNextStartedActivity() != null;
        });
        // The SDK's own answer: it opens WeChat's entry screen with the message in the extras.
        Intent sent = shadowOf(bind).getNextStartedActivity();
        // The check goes by the package of the component the SDK starts, not by an activity of
        // this app.
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The bind address only has to appear as the value of some extra, whatever its key.
        assertTrue(sent.getExtras().keySet().stream().anyMatch(k -> url.equals(sent.getExtras().get(k))));
    }

    /**
     * Set by openPlace() and used by edit() and the add step to drive the place screen's
     * lifecycle.
     */
    private ActivityController<NewDiscountSettingTwoActivity> place;

    /** The new home's PreferentialSettings tile → the places → the first place's packages. */
    private NewDiscountSettingTwoActivity openPlace() {
        NewMainActivity home = openNewHome();
        android.widget.AdapterView<?> grid = home.findViewById(R.id.module_grid);
        // Four tiles mark the module list as loaded. The discount tile is clicked by its position,
        // 2.
        waitFor("tiles", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 2, 2);
        NewDiscountSettingActivity places = next(home, NewDiscountSettingActivity.class);
        ListView lv = places.findViewById(R.id.listView);
        waitFor("places", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        assertEquals("万达广场店", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.name)).getText().toString());
        // The places list has no header here, so position 0 is the first place, 万达广场店.
        lv.performItemClick(null, 0, 0);
        // Built from the intent the places screen started, rather than by next(), so the test
        // holds a controller for pause and resume.
        place = Robolectric.buildActivity(NewDiscountSettingTwoActivity.class, shadowOf(places).getNextStartedActivity()).setup();
        return place.get();
    }

    /**
     * Reads a row's package text, such as 10元10张游乐券, from a freshly inflated row view.
     */
    private String pkg(ListView lv, int i) {
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.dis_yuan)).getText().toString();
    }

    private void waitForRows(ListView lv, int n) {
        // Polls until an adapter is set and has exactly n items.
        waitFor(n + " rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
    }

    /** Edits the row's package to the price and saves; the lists reload on return. */
    private void edit(NewDiscountSettingTwoActivity two, ListView lv, int i, String price) {
        lv.getAdapter().getView(i, null, lv).findViewById(R.id.dis_edit).performClick();
        NewRecreationalDialogActivity edit = next(two, NewRecreationalDialogActivity.class);
        type(edit, R.id.price, price);
        click(edit, R.id.btn_pos);
        waitFor("saved", edit::isFinishing);
        // Pausing and resuming the place screen is what makes it reload, since the dialog screen
        // has only finished.
        place.pause().resume();
    }

    @Test
    public void discountPackagesOfAPlaceOnTheirTabs() {
        NewDiscountSettingTwoActivity two = openPlace();
        ListView coupons = two.findViewById(R.id.one_lv);
        ListView exchange = two.findViewById(R.id.three_lv);
        waitForRows(coupons, 2);
        waitForRows(exchange, 1);
        assertEquals("10元10张游乐券", pkg(coupons, 0));
        assertEquals("50元兑60币", pkg(exchange, 0));

        click(two, R.id.right);
        NewRecreationalDialogActivity add = next(two, NewRecreationalDialogActivity.class);
        // Minus on an empty count leaves 1.
        type(add, R.id.recreational_count, "");
        click(add, R.id.minus);
        assertEquals("1", text(add, R.id.recreational_count));
        type(add, R.id.recreational_count, "");
        // Plus on an empty count gives 2, which is why the saved package reads 3元2张游乐券.
        click(add, R.id.plus);
        type(add, R.id.price, "3");
        click(add, R.id.btn_pos);
        waitFor("added", add::isFinishing);
        // Reloads the lists after the add, as edit() does after an edit.
        place.pause().resume();
        waitForRows(coupons, 3);
        assertEquals("3元2张游乐券", pkg(coupons, 2));

        edit(two, coupons, 2, "4");
        waitFor("coupon edited", () -> pkg(coupons, 2).equals("4元2张游乐券"));
        // Switches to the exchange tab before editing its row.
        click(two, R.id.three);
        edit(two, exchange, 0, "45");
        waitFor("exchange edited", () -> pkg(exchange, 0).equals("45元兑60币"));
        // Edits replace rows in place: the counts stay 3 and 1.
        assertEquals(3, coupons.getAdapter().getCount());
        assertEquals(1, exchange.getAdapter().getCount());

        coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.dis_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitForRows(coupons, 2);
        // After the first coupon is deleted, 20元25张游乐券 is the first row.
        assertEquals("20元25张游乐券", pkg(coupons, 0));
    }

    private int rows(ListView list) {
        // Returns 0 while no adapter is set, so waits can poll before the first load. The cast
        // requires the list to be header-wrapped.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
