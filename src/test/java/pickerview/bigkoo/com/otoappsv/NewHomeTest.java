/*
 * Drives the new home, module choice and settings screens through Robolectric against the stub
 * server. The home cards and the module grid are read through titles, which builds each adapter
 * row and collects the text of one TextView. Module choice changes the modules on the server, and
 * backHome replays onResume so the grid reloads. The settings tests walk to messages, language,
 * the old interface, logout, password change and the places editor, and check both the screens and
 * the server data.
 */
package pickerview.bigkoo.com.otoappsv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import android.app.Instrumentation;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import pickerview.bigkoo.com.otoappsv.newPro.activity.NewMainActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewMoreActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewNewPasswordActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewProfitStatisticsActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewPutAddressActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.AddAddressActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewSettingActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.LoginActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.OldMainActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.MessagePushActivity;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;

/** The new interface's jobs: splash, home, module choice, settings, from the launcher. */
public class NewHomeTest extends AppTest {

    /** The titles of the rows an adapter view shows, with the given title view id. */
    private static List<String> titles(AdapterView<?> view, int titleId) {
        List<String> titles = new ArrayList<>();
        // With no adapter yet the result is empty, so waits can poll it before loading. Otherwise
        // every row is built with getView, and titleId must name a TextView.
        if (view.getAdapter() == null) return titles;
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            titles.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(titleId)).getText().toString());
        }
        return titles;
    }

    private static List<String> tiles(NewMainActivity home) {
        return titles((AdapterView<?>) home.findViewById(R.id.module_grid), R.id.module_name);
    }

    private void waitForTiles(NewMainActivity home, int count) {
        waitFor(count + " tiles", () -> tiles(home).size() == count);
    }

    @Test
    public void newHomeShowsTodaysCardsAndTheShownModulesAndATileOpensItsScreen() {
        NewMainActivity home = openNewHome();
        // machineCount shows "0" until today's figures arrive, so any other value means they have
        // loaded.
        waitFor("today's takings", () -> !"0".equals(text(home, R.id.machineCount)));
        String yuan = app.getString(R.string.main_yuan);
        // The total 105.00 is the four payment parts: 39 + 6 + 54 + 6.
        assertEquals("105.00", text(home, R.id.price));
        assertEquals("39.00" + yuan, text(home, R.id.wechat_pay_price));
        assertEquals("6.00" + yuan, text(home, R.id.alipay_pay_price));
        assertEquals("54.00" + yuan, text(home, R.id.cash_pay_price));
        assertEquals("6.00" + yuan, text(home, R.id.adv_pay_price));
        assertEquals("5", text(home, R.id.machineCount));
        assertEquals("52", text(home, R.id.machineNumber));
        assertEquals("3", text(home, R.id.giftCount));
        assertEquals("89.00", text(home, R.id.giftTotal));
        waitForTiles(home, 4);
        assertEquals(List.of("设备管理", "设备注册", "优惠设置", "收益统计"), tiles(home));

        AdapterView<?> grid = home.findViewById(R.id.module_grid);
        // Position 3 is 收益统计, which opens the profit statistics screen.
        grid.performItemClick(null, 3, 3);
        waitForStart(home, NewProfitStatisticsActivity.class);
    }

    private NewMoreActivity openModuleChoice(NewMainActivity home) {
        click(home, R.id.main_more);
        NewMoreActivity more = next(home, NewMoreActivity.class);
        waitFor("module list", () -> ((ListView) more.findViewById(R.id.more_list_all)).getAdapter() != null);
        return more;
    }

    private void clickRowButton(Activity activity, int listId, int row) {
        ListView list = activity.findViewById(listId);
        // The row is built from the adapter and its more_item_button is clicked, so the row need
        // not be on screen.
        list.getAdapter().getView(row, null, list).findViewById(R.id.more_item_button).performClick();
    }

    private void backHome(NewMainActivity home) {
        // onResume is called directly to bring the home back after module changes.
        new Instrumentation().callActivityOnResume(home);
    }

    @Test
    public void moduleChoiceListsAllNotAddedAndAddedAndChangesTheHomeGrid() {
        NewMainActivity home = openNewHome();
        waitForTiles(home, 4);
        NewMoreActivity more = openModuleChoice(home);
        // Six modules in all: one not added, 异常处理, and five added.
        assertEquals(6, titles(more.findViewById(R.id.more_list_all), R.id.more_item_title).size());
        click(more, R.id.more_no);
        assertEquals(List.of("异常处理"), titles(more.findViewById(R.id.more_list_no), R.id.more_item_title));
        click(more, R.id.more_yes);
        assertEquals(5, titles(more.findViewById(R.id.more_list_yes), R.id.more_item_title).size());

        // Add the one not yet added (No tab), then close the first added one (Yes tab).
        clickRowButton(more, R.id.more_list_no, 0);
        // Adding the only module on the No tab leaves that tab empty.
        waitFor("added", () -> more.<ListView>findViewById(R.id.more_list_no).getAdapter().getCount() == 0);
        clickRowButton(more, R.id.more_list_yes, 0);
        // Closing the first added module sets its defaultstatus to "1" in the server data.
        waitFor("closed", () -> "1".equals(server.data().getAsJsonArray("modules").get(0)
                .getAsJsonObject().get("defaultstatus").getAsString()));

        backHome(home);
        // The grid loses 设备管理 and gains 异常处理 at the end, so it shows four tiles again.
        waitFor("home grid", () -> tiles(home).equals(List.of("设备注册", "优惠设置", "收益统计", "异常处理")));
    }

    private NewSettingActivity openSettings() {
        NewMainActivity home = openNewHome();
        click(home, R.id.main_setting);
        return next(home, NewSettingActivity.class);
    }

    @Test
    public void settingsShowBranchAndPhoneAndLeadToMessagesLanguageOldUiAndLogout() {
        NewSettingActivity settings = openSettings();
        assertEquals(app.getString(R.string.branch_number) + ":100001", text(settings, R.id.setting_name));
        assertEquals(app.getString(R.string.user_number) + ":13800138000", text(settings, R.id.setting_phone));

        click(settings, R.id.message);
        next(settings, MessagePushActivity.class);

        click(settings, R.id.change_language);
        // Item 1 in the language dialog rebuilds the home, which then opens settings again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        NewMainActivity rebuilt = next(settings, NewMainActivity.class);
        next(rebuilt, NewSettingActivity.class);

        // A new settings screen is started, because the language flow left its own in place.
        settings = start(NewSettingActivity.class);
        click(settings, R.id.change_service);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        next(settings, OldMainActivity.class);

        settings = start(NewSettingActivity.class);
        click(settings, R.id.setting_exit);
        next(settings, LoginActivity.class);
        // Logout empties the stored name: the read gives "" and not the default "x".
        assertEquals("", SharedPreferencesUtil.getString(app, "name", "x"));
    }

    @Test
    public void changePasswordRefusesEmptyMismatchAndWrongOldThenLogsOut() {
        NewSettingActivity settings = openSettings();
        click(settings, R.id.setting_password);
        NewNewPasswordActivity pass = next(settings, NewNewPasswordActivity.class);
        click(pass, R.id.new_save);
        // Saving with every field empty gives the settings_input toast.
        waitForToast(app.getString(R.string.settings_input));
        type(pass, R.id.old_pass, "123456");
        type(pass, R.id.new_pass_first, "654321");
        type(pass, R.id.new_pass_second, "654320");
        click(pass, R.id.new_save);
        // Two new entries that differ give settings_error.
        waitForToast(app.getString(R.string.settings_error));
        type(pass, R.id.old_pass, "000000");
        type(pass, R.id.new_pass_second, "654321");
        click(pass, R.id.new_save);
        // A wrong old password is sent and answered with a server message.
        waitForToast(app.getResources().getStringArray(R.array.msgtest)[50]);

        type(pass, R.id.old_pass, "123456");
        click(pass, R.id.new_save);
        waitForStart(pass, LoginActivity.class);
        // With the right old password the change goes through, login opens, and the stub account's
        // Password holds 654321.
        assertEquals("654321", server.data().getAsJsonArray("accounts").get(0).getAsJsonObject()
                .get("Password").getAsString());
    }

    private List<String> places(Activity list) {
        return titles(list.findViewById(R.id.address_list), R.id.address_shop);
    }

    private void save(AddAddressActivity editor, String name) {
        // address_type gets its listener only once the place classes have loaded, so a click
        // before that would do nothing.
        waitFor("place classes", () -> editor.findViewById(R.id.address_type).hasOnClickListeners());
        click(editor, R.id.address_type);
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        ((ViewGroup) ((ViewGroup) picker.getContentView()).getChildAt(0)).getChildAt(2).performClick();
        type(editor, R.id.place_name, name);
        type(editor, R.id.place_address, "测试路1号");
        click(editor, R.id.save);
        waitFor("saved", editor::isFinishing);
    }

    @Test
    public void placesListAddEditDelete() {
        NewSettingActivity settings = openSettings();
        click(settings, R.id.setting_address);
        NewPutAddressActivity list = next(settings, NewPutAddressActivity.class);
        waitFor("places", () -> places(list).size() == 3);
        assertEquals(List.of("万达广场店", "华联超市店", "星光影城店"), places(list));

        click(list, R.id.address_add);
        save(next(list, AddAddressActivity.class), "新开店");
        // Coming back from the editor is replayed with onRestart, which reloads the list.
        new Instrumentation().callActivityOnRestart(list);
        waitFor("added", () -> places(list).contains("新开店"));

        ListView rows = list.findViewById(R.id.address_list);
        // Row 3 is the place just added, 新开店.
        rows.getAdapter().getView(3, null, rows).findViewById(R.id.address_edit).performClick();
        save(next(list, AddAddressActivity.class), "改名店");
        new Instrumentation().callActivityOnRestart(list);
        waitFor("edited", () -> places(list).contains("改名店") && places(list).size() == 4);

        // Deleting the renamed place brings the list back to the three seeded places.
        rows.getAdapter().getView(3, null, rows).findViewById(R.id.address_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor("deleted", () -> places(list).size() == 3);
        // A place that still holds machines is not deleted.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.address_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitForToast(app.getResources().getStringArray(R.array.msgtest)[55]);
        assertEquals(3, places(list).size());
    }
}
