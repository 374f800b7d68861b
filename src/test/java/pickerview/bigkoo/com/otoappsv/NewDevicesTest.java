/*
 * Drives the device screens of the new interface through Robolectric, starting from the new home
 * and the stub server's seeded six machines in three places. openList opens the device list from
 * the first home tile and returns once six data rows are shown. The row helpers read adapter
 * positions shifted by one past the list header. menu builds a fresh dialog activity from the
 * intent the list started for a result, so each menu action needs its own menu call. Edits made in
 * the editors are checked in the server data and, after onRefresh, in the list rows.
 */
package pickerview.bigkoo.com.otoappsv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import pickerview.bigkoo.com.otoappsv.bean.NewDevicesManagerBean;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewCoinSetttingActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewDeviceManagerActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewDeviceManagerTwoActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewDeviceStartActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewDevicesDetailActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewDevicesSettingGiftActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewDevicesSettingUnitPriceActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewMachineDialogActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewMachineHWParmActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewMainActivity;
import pickerview.bigkoo.com.otoappsv.newPro.fragment.NewDevicesPlaceFragment;
import pickerview.bigkoo.com.otoappsv.old.activity.SetControlWifiActivity;
import stubserver.Data;

/** The new interface's device jobs: list, menu, detail, editors, devices by place, today's coin-in. */
public class NewDevicesTest extends AppTest {

    private NewDeviceManagerActivity openList() {
        NewMainActivity home = openNewHome();
        AdapterView<?> grid = home.findViewById(R.id.module_grid);
        // Clicking before the grid has its four tiles could hit an empty adapter, so the click
        // waits for them.
        waitFor("tiles", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 0, 0); // 设备管理
        NewDeviceManagerActivity list = next(home, NewDeviceManagerActivity.class);
        // Returning only after six data rows are shown lets callers index rows directly.
        waitFor("device list", () -> rows(list) == 6);
        return list;
    }

    /** Data rows shown (the list has one header row). */
    private static int rows(Activity a) {
        ListView lv = a.findViewById(R.id.listView);
        ListAdapter adapter = lv.getAdapter();
        // Header and footer rows are subtracted to leave data rows: one header plus six machines
        // gives an adapter count of 7 and a result of 6. A list with no adapter yet counts as 0,
        // so waits can poll it before the first load.
        return adapter == null ? 0 : adapter.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static List<String> names(Activity a) {
        ListView lv = a.findViewById(R.id.listView);
        List<String> names = new ArrayList<>();
        // Position i + 1 skips the header. Items that are not NewDevicesManagerBean are left out,
        // so the result can be shorter than rows(a).
        for (int i = 0; i < rows(a); i++) if (lv.getAdapter().getItem(i + 1) instanceof NewDevicesManagerBean) names.add(((NewDevicesManagerBean) lv.getAdapter().getItem(i + 1)).getName());
        return names;
    }

    private static View rowView(Activity a, int i, int id) {
        ListView lv = a.findViewById(R.id.listView);
        // A new row view is built from the adapter instead of reading an on-screen child, so rows
        // outside the visible area can be checked too.
        return lv.getAdapter().getView(i + 1, null, lv).findViewById(id);
    }

    private static String rowText(Activity a, int i, int id) {
        return ((TextView) rowView(a, i, id)).getText().toString();
    }

    private static void search(Activity a, String text) {
        EditText search = a.findViewById(R.id.search);
        search.setText(text);
        // Setting the text alone does not search; the editor action with IME_ACTION_SEARCH starts
        // it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Opens row i's menu. */
    private NewMachineDialogActivity menu(NewDeviceManagerActivity list, int i) {
        rowView(list, i, R.id.parent_click).performClick();
        // The list starts the menu for a result, so the intent is taken from the shadow and the
        // dialog activity is built and set up here. Each call returns a new activity.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(NewMachineDialogActivity.class, open).setup().get();
    }

    private int row(NewDeviceManagerActivity list, String name) {
        // Gives -1 when no shown row has that name, which the wait in refresh treats as not ready.
        return names(list).indexOf(name);
    }

    private void refresh(NewDeviceManagerActivity list, String name, int id, String expected) {
        list.onRefresh();
        // The row is looked up by name on every check because the reload can move it, and a rename
        // changes which name appears.
        waitFor(name + " shows " + expected, () -> row(list, name) >= 0 && expected.equals(rowText(list, row(list, name), id)));
    }

    @Test
    public void deviceListGroupsByPlaceFiltersSearchesAndScanOpensDetail() throws Exception {
        NewDeviceManagerActivity list = openList();
        // Places sorted by name, descending: 星光影城店, 华联超市店, 万达广场店.
        assertEquals(List.of("礼品机二号", "售币机一号", "娃娃机三号", "娃娃机一号", "娃娃机二号", "礼品机一号"), names(list));
        assertEquals("星光影城店", rowText(list, 0, R.id.placeName));
        // A place's title bar shows only above its first machine: rows 1 and 2 are both at 华联超市店,
        // so row 2 hides it, and row 3 starts 万达广场店.
        assertEquals(View.GONE, rowView(list, 2, R.id.title_bar).getVisibility());
        assertEquals(View.VISIBLE, rowView(list, 3, R.id.title_bar).getVisibility());
        // Row 1 is the coin-sale machine; its surplus field shows 500, which later tests raise and
        // clear.
        assertEquals("500", rowText(list, 1, R.id.surplus_gift));

        click(list, R.id.online);
        waitFor("online", () -> names(list).equals(List.of("售币机一号", "娃娃机三号", "娃娃机一号", "礼品机一号")));
        click(list, R.id.offline);
        waitFor("offline", () -> names(list).equals(List.of("礼品机二号", "娃娃机二号")));
        // A second click on offline turns the filter off again, and all six machines come back.
        click(list, R.id.offline);
        waitFor("no filter", () -> names(list).size() == 6);
        search(list, "娃娃机");
        waitFor("search", () -> names(list).equals(List.of("娃娃机三号", "娃娃机一号", "娃娃机二号")));

        click(list, R.id.right);
        scan(list, "http://127.0.0.1/shop?C=12"); // a code whose number is cut short
        // The shortened code opens nothing and only shows the manager_hint toast.
        waitForToast(app.getString(R.string.manager_hint));
        // The scanner is opened again before the second code.
        click(list, R.id.right);
        scan(list, "8601000000000004");
        waitForStart(list, NewDevicesDetailActivity.class);
        NewDevicesDetailActivity detail = next(list, NewDevicesDetailActivity.class);
        assertEquals("售币机一号", text(detail, R.id.name));
        // A full control number opens the detail of the machine holding that number.
        assertEquals("8601000000000004", text(detail, R.id.dentify_number));
    }

    @Test
    public void menuOpensDetailNameAndPriceEditorsGiftOrCoinsAndHardwareParameters() {
        NewDeviceManagerActivity list = openList();
        NewMachineDialogActivity menu = menu(list, 5); // 礼品机一号
        assertEquals("礼品机一号", text(menu, R.id.title));
        click(menu, R.id.xiangqing);
        assertEquals("礼品机一号", text(next(menu, NewDevicesDetailActivity.class), R.id.name));

        menu = menu(list, 5);
        click(menu, R.id.mingcheng);
        NewDevicesSettingUnitPriceActivity name = next(menu, NewDevicesSettingUnitPriceActivity.class);
        // Name and price share one editor activity; the visible block tells which mode the menu
        // item chose.
        assertEquals(View.VISIBLE, name.findViewById(R.id.llName).getVisibility());
        assertEquals("礼品机一号", text(name, R.id.name));

        menu = menu(list, 5);
        click(menu, R.id.jiage);
        NewDevicesSettingUnitPriceActivity price = next(menu, NewDevicesSettingUnitPriceActivity.class);
        assertEquals(View.VISIBLE, price.findViewById(R.id.llPrice).getVisibility());
        assertEquals("5", text(price, R.id.bi));

        menu = menu(list, 5);
        // The lipin item depends on the machine kind: a gift machine shows dialog_lipin and opens
        // the gift editor with its stock 12.
        assertEquals(app.getString(R.string.dialog_lipin), text(menu, R.id.lipin));
        click(menu, R.id.lipin);
        assertEquals("12", text(next(menu, NewDevicesSettingGiftActivity.class), R.id.et_count));

        menu = menu(list, 1); // 售币机一号
        // The coin-sale machine shows the lipin string and opens the coin editor with its 500
        // coins.
        assertEquals(app.getString(R.string.lipin), text(menu, R.id.lipin));
        click(menu, R.id.lipin);
        assertEquals("500", text(next(menu, NewCoinSetttingActivity.class), R.id.et_count));

        menu = menu(list, 1);
        click(menu, R.id.canshu);
        // This screen is started without a result, so only the started intent is read; the
        // hardware screen is never built, and only its extras are checked.
        Intent hw = shadowOf(menu).getNextStartedActivity();
        assertEquals(NewMachineHWParmActivity.class.getName(), hw.getComponent().getClassName());
        assertEquals("9f3a0004-2c4b-4e5f-8a6b-000000000004", hw.getStringExtra("MAC_ID"));
        assertEquals("8601000000000004", hw.getStringExtra("CONTROL_NUMBER"));
    }

    @Test
    public void detailShowsMachineOpensWifiSetupAndUnbindRemovesItOrTellsOfABadReply() {
        NewDeviceManagerActivity list = openList();
        NewMachineDialogActivity menu = menu(list, 5); // 礼品机一号
        click(menu, R.id.xiangqing);
        NewDevicesDetailActivity detail = next(menu, NewDevicesDetailActivity.class);
        assertEquals("8601000000000003", text(detail, R.id.dentify_number));
        assertEquals(app.getString(R.string.equ_zaixian), text(detail, R.id.status));
        assertEquals("万达广场店", text(detail, R.id.shop_name));
        assertEquals("蓝牙耳机", text(detail, R.id.gift_name));

        click(detail, R.id.tvSetWifi);
        Intent wifi = shadowOf(detail).getNextStartedActivity();
        assertEquals(SetControlWifiActivity.class.getName(), wifi.getComponent().getClassName());
        assertEquals("8601000000000003", wifi.getStringExtra("controlNumber"));

        click(detail, R.id.remove_bind);
        // Confirming the dialog through btn_pos sends the unbind; on success the detail finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor("unbound", detail::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // The stub data loses the machine at once, but the list only drops it after onRefresh.
        assertNull(Data.find(Data.array(server.data(), "machines"), "Name", "礼品机一号"));
        list.onRefresh();
        waitFor("list without it", () -> rows(list) == 5 && !names(list).contains("礼品机一号"));

        // From here the unbind reply is a plain JSON string. The detail must show server_error and
        // stay open.
        server.on("PostMachineUnBinding", req -> new JsonPrimitive("Service Unavailable"));
        // After the removal row 0 is still 礼品机二号, so the second detail is another machine.
        menu = menu(list, 0);
        click(menu, R.id.xiangqing);
        NewDevicesDetailActivity other = next(menu, NewDevicesDetailActivity.class);
        click(other, R.id.remove_bind);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitForToast(app.getString(R.string.server_error));
        assertFalse(other.isFinishing());
    }

    @Test
    public void renameAndPricePerPlayShowInTheList() {
        NewDeviceManagerActivity list = openList();
        // Rows are found by name because positions depend on the place order and on the name
        // itself.
        NewMachineDialogActivity menu = menu(list, row(list, "娃娃机一号"));
        click(menu, R.id.mingcheng);
        NewDevicesSettingUnitPriceActivity name = next(menu, NewDevicesSettingUnitPriceActivity.class);
        type(name, R.id.name, "大厅娃娃机");
        click(name, R.id.save);
        waitFor("renamed", name::isFinishing);
        // After the reload the row is looked up by its new name.
        refresh(list, "大厅娃娃机", R.id.name, "大厅娃娃机");

        menu = menu(list, row(list, "大厅娃娃机"));
        click(menu, R.id.jiage);
        NewDevicesSettingUnitPriceActivity price = next(menu, NewDevicesSettingUnitPriceActivity.class);
        type(price, R.id.bi, "3");
        type(price, R.id.yuan, "2.50");
        click(price, R.id.save);
        waitFor("priced", price::isFinishing);
        // The coins per play show in the list as 3 with the equ_time suffix. The money part is
        // checked only as SubMoney in the stub data.
        refresh(list, "大厅娃娃机", R.id.unit_price, "3" + app.getString(R.string.equ_time));
        assertEquals("2.50", Data.find(Data.array(server.data(), "machines"), "Name", "大厅娃娃机").get("SubMoney").getAsString());
    }

    private PopupWindow popup() {
        // The latest popup the application shadow recorded, or null if none has been shown.
        return shadowOf(app).getLatestPopupWindow();
    }

    private ListView popupGifts() {
        PopupWindow p = popup();
        // null while no popup is showing, so a wait can keep polling.
        return p == null || !p.isShowing() ? null : (ListView) p.getContentView().findViewById(R.id.listView);
    }

    @Test
    public void giftMachineGetsItsGiftAndStock() {
        NewDeviceManagerActivity list = openList();
        NewMachineDialogActivity menu = menu(list, row(list, "礼品机二号"));
        click(menu, R.id.lipin);
        NewDevicesSettingGiftActivity gift = next(menu, NewDevicesSettingGiftActivity.class);
        // The click on ll_devices repeats inside the wait until a popup lists three gifts, since
        // the gift list may still be loading at the first click.
        waitFor("gift popup", () -> { click(gift, R.id.ll_devices); return popupGifts() != null && popupGifts().getCount() == 3; });
        ListView gifts = popupGifts();
        // Clicking position 0 with a built row view picks the first gift, 毛绒公仔.
        gifts.performItemClick(gifts.getAdapter().getView(0, null, gifts), 0, 0);
        assertEquals("毛绒公仔", text(gift, R.id.name));
        type(gift, R.id.et_count, "7");
        click(gift, R.id.btn_save);
        waitFor("bound", gift::isFinishing);
        // The typed stock of 7 becomes the machine's surplus after refresh. The server record then
        // holds the picked gift's ProductID.
        refresh(list, "礼品机二号", R.id.surplus_gift, "7");
        assertEquals("4b6d0001-8e2f-4c1a-9b3d-000000000001",
                Data.find(Data.array(server.data(), "machines"), "Name", "礼品机二号").get("ProductID").getAsString());
    }

    @Test
    public void coinSaleMachineGetsCoinsAddedAndCleared() {
        NewDeviceManagerActivity list = openList();
        NewMachineDialogActivity menu = menu(list, row(list, "售币机一号"));
        click(menu, R.id.lipin);
        NewCoinSetttingActivity coins = next(menu, NewCoinSetttingActivity.class);
        type(coins, R.id.et_count, "100");
        click(coins, R.id.btn_save);
        waitFor("added", coins::isFinishing);
        // Adding 100 coins to the 500 already held shows 600 after refresh.
        refresh(list, "售币机一号", R.id.surplus_gift, "600");

        menu = menu(list, row(list, "售币机一号"));
        click(menu, R.id.lipin);
        NewCoinSetttingActivity clear = next(menu, NewCoinSetttingActivity.class);
        click(clear, R.id.tv_reset);
        // Reset asks for confirmation; confirming clears the coins, shows the qingbi toast and
        // finishes the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor("cleared", clear::isFinishing);
        assertEquals(app.getString(R.string.qingbi), ShadowToast.getTextOfLatestToast());
        refresh(list, "售币机一号", R.id.surplus_gift, "0");
    }

    /** The place rows' names, counts and nested machine names. */
    private static List<String> places(Activity a) {
        ListView lv = a.findViewById(R.id.listView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(a); i++) {
            // Each place row carries its own nested listView of machines, read from position 0
            // with no header offset.
            View v = lv.getAdapter().getView(i + 1, null, lv);
            ListView nested = v.findViewById(R.id.listView);
            StringBuilder b = new StringBuilder(((TextView) v.findViewById(R.id.placeName)).getText() + " "
                    + ((TextView) v.findViewById(R.id.placeNumber)).getText());
            for (int j = 0; j < nested.getAdapter().getCount(); j++) {
                b.append(" ").append(((NewDevicesManagerBean) nested.getAdapter().getItem(j)).getName());
            }
            // One string per place, such as "华联超市店 2/2 售币机一号 娃娃机三号".
            out.add(b.toString());
        }
        return out;
    }

    @Test
    public void devicesByPlaceShowPlacesWithMachinesAndSearchAndFilterFindMachines() throws Exception {
        openNewHome(); // nothing in the app starts this screen; it is opened after the home
        NewDeviceManagerTwoActivity two = start(NewDeviceManagerTwoActivity.class);
        // placeNumber counts online over total machines. At 万达广场店 娃娃机二号 is offline, so it shows
        // 2/3. At 星光影城店 its only machine is offline, so it shows 0/1.
        waitFor("places with machines", () -> places(two).equals(List.of(
                "万达广场店 2/3 娃娃机一号 娃娃机二号 礼品机一号", "华联超市店 2/2 售币机一号 娃娃机三号", "星光影城店 0/1 礼品机二号")));

        search(two, "礼品");
        // names now finds machine beans, so after a search the list holds machines, not places.
        waitFor("search", () -> names(two).equals(List.of("礼品机二号", "礼品机一号")));
        Thread.sleep(500); // the machine fragment asks twice (sticky filter, resume): let the second reply land
        waitFor("search", () -> names(two).equals(List.of("礼品机二号", "礼品机一号")));
        click(two, R.id.online);
        // Only 礼品机一号 is online, and only 礼品机二号 is offline.
        waitFor("online", () -> names(two).equals(List.of("礼品机一号")));
        click(two, R.id.offline);
        waitFor("offline", () -> names(two).equals(List.of("礼品机二号")));
    }

    @Test
    public void devicesByPlaceLoadsTheUnpagedPlacesOnceAndOutlastsAFailedReload() {
        JsonArray places = server.data().getAsJsonArray("places");
        for (int i = 0; i < 20; i++) {
            // Each copy of the first place gets its own ID and name and keeps that place's other
            // fields. The twenty copies raise the stub data to 23 places.
            JsonObject p = places.get(0).getAsJsonObject().deepCopy();
            p.addProperty("ID", "P" + i);
            p.addProperty("Name", "新店" + i);
            places.add(p);
        }
        openNewHome();
        NewDeviceManagerTwoActivity two = start(NewDeviceManagerTwoActivity.class);
        // All 23 places arrive in one load.
        waitFor("23 places", () -> rows(two) == 23);
        NewDevicesPlaceFragment fragment = (NewDevicesPlaceFragment) two.getSupportFragmentManager().findFragmentById(R.id.parent);
        // The first place is renamed after the first load, so its new name shows that onLoad
        // fetched again.
        places.get(0).getAsJsonObject().addProperty("Name", "万达新店");
        fragment.onLoad(); // a full page asks for more: GetPlace sends no page and answers every place again
        waitFor("reloaded", () -> places(two).stream().anyMatch(r -> r.startsWith("万达新店 2/3")));
        // The count stays 23, so the reloaded answer replaced the rows and added no duplicates.
        assertEquals(23, rows(two));

        // The stub server now throws on GetPlace, so the refresh fails and shows a dialog with
        // btn_pos.
        server.on("GetPlace", req -> { throw new IllegalStateException("down"); });
        fragment.onRefresh();
        waitFor("failure dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor("dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        // After the failure dialog closes, the 23 rows from before are still shown.
        assertEquals(23, rows(two));
    }

    @Test
    public void machineCardOpensTodaysCoinInPerMachine() {
        NewMainActivity home = openNewHome();
        click(home, R.id.today_machine);
        waitForStart(home, NewDeviceStartActivity.class);
        NewDeviceStartActivity start = next(home, NewDeviceStartActivity.class);
        waitFor("today's machines", () -> rows(start) > 0);
        // The list shows all six machines, while count_of_devices settles later on 5.
        assertEquals(6, rows(start));
        waitFor("device count", () -> text(start, R.id.count_of_devices).equals("5")); // a second request
        // The total coin-in for today across the machines is 73.
        assertEquals(app.getString(R.string.equ_zongtoubi) + "73" + app.getString(R.string.main_ge), text(start, R.id.count_total));
        // the coin-sale machine's coins today: none online, 50 in cash
        assertEquals(app.getString(R.string.today_xianshangduibi) + "0" + app.getString(R.string.main_ge), text(start, R.id.on));
        assertEquals(app.getString(R.string.today_xianxiaduibi) + "50" + app.getString(R.string.main_ge), text(start, R.id.off));
    }

}
