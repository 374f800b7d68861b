/*
 * Runs the old UI's device jobs from the old home: the machine list with search, scan and paging,
 * the detail screen with unbinding, and the price, name, gift and coin screens. Child screens are
 * built from the intent the list started for a result. Their result is then handed back with
 * receiveResult, because Robolectric does not deliver results by itself. row and rowView shift by
 * one for the list's single header, and rows subtracts headers and footers. Tests change or
 * override server.data() and server.on() before acting, then check both the screen and the stored
 * data.
 */
package pickerview.bigkoo.com.otoappsv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pickerview.bigkoo.com.otoappsv.bean.DevicesManagerBean;
import pickerview.bigkoo.com.otoappsv.old.activity.AddAddressActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.AddGiftActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.CoinSetttingActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.DeliveryAddressActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.DeliveryAddressAddActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.DevicesSettingGift;
import pickerview.bigkoo.com.otoappsv.old.activity.DevicesSettingNumber;
import pickerview.bigkoo.com.otoappsv.old.activity.DevicesTransferActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.DeviceManagerActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.DevicesDetailActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.DevicesSettingUnitPrice;
import stubserver.Data;
import stubserver.StubServer;

/** Old UI device jobs: list, search, scan, detail and unbind, name and price, gift, coins. */
public class OldDevicesTest extends AppTest {

    private DeviceManagerActivity openList() {
        var home = openOldHome();
        click(home, R.id.device_manager);
        DeviceManagerActivity list = next(home, DeviceManagerActivity.class);
        // The list loads asynchronously. Any data row means the first page is in.
        waitFor("device list", () -> rows(list) > 0);
        return list;
    }

    private static ListView listView(Activity a) {
        return (ListView) a.findViewById(R.id.listView);
    }

    /** Data rows shown (the list has one header row). */
    private static int rows(Activity a) {
        ListAdapter adapter = listView(a).getAdapter();
        // Subtracts both header and footer counts from the adapter's count, so the loading footer
        // never counts as a machine.
        return adapter == null ? 0 : adapter.getCount() - listView(a).getHeaderViewsCount() - listView(a).getFooterViewsCount();
    }

    private static DevicesManagerBean row(Activity a, int i) {
        // i + 1 skips the one header row, so i = 0 is the first machine.
        return (DevicesManagerBean) listView(a).getAdapter().getItem(i + 1);
    }

    /** The view of data row i, with the given child id. */
    private static View rowView(Activity a, int i, int id) {
        ListView lv = listView(a);
        // A null convertView makes the adapter inflate a new row with its listeners set, so clicks
        // on the returned child reach the screen.
        return lv.getAdapter().getView(i + 1, null, lv).findViewById(id);
    }

    private static String rowText(Activity a, int i, int id) {
        return ((TextView) rowView(a, i, id)).getText().toString();
    }

    private void search(DeviceManagerActivity list, String text) {
        EditText search = (EditText) list.findViewById(R.id.search);
        search.setText(text);
        // Sends the keyboard's search action rather than clicking a button, which is how the list
        // starts a search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void listShowsMachinesAndSearchAndScanFindThem() throws Exception {
        DeviceManagerActivity list = openList();
        // Six machines seeded. The first is online and the second offline.
        assertEquals(6, rows(list));
        assertEquals("万达广场店", row(list, 0).getPlacename());
        assertEquals("娃娃机一号", rowText(list, 0, R.id.name));
        assertEquals(app.getString(R.string.equ_zaixian), rowText(list, 0, R.id.online));
        assertEquals(app.getString(R.string.equ_lixian), rowText(list, 1, R.id.online));

        search(list, "礼品机");
        // The search for 礼品机 leaves the two machines whose rows match.
        waitFor("search", () -> rows(list) == 2);
        assertEquals("礼品机一号", rowText(list, 0, R.id.name));

        click(list, R.id.right);
        scan(list, "8601000000000004");
        // The scanned code narrows the list to the single machine 售币机一号.
        waitFor("scanned machine", () -> rows(list) == 1 && "售币机一号".equals(row(list, 0).getName()));
    }

    @Test
    public void listLoadsTheNextPage() {
        var machines = Data.array(server.data(), "machines");
        // Nineteen copies of the sixth machine, each with a fresh ID and a Number M1100 to M1118,
        // make 25 machines. The first page then shows 20 and the second adds 5.
        for (int i = 0; i < 19; i++) {
            JsonObject copy = machines.get(5).getAsJsonObject().deepCopy();
            copy.addProperty("ID", Data.guid());
            copy.addProperty("Number", "M1" + (100 + i));
            machines.add(copy);
        }
        DeviceManagerActivity list = openList();
        assertEquals(20, rows(list));
        list.onLoad();
        waitFor("page 2", () -> rows(list) == 25);
    }

    @Test
    public void aFailedRefreshEndsAndEmptiesTheList() {
        DeviceManagerActivity list = openList();
        // Every list request now throws, so the pull-to-refresh fails.
        server.on("GetMachineOrSaleCoinList", req -> { throw new IllegalStateException("down"); });
        pullList(listView(list));
        // A failed refresh must both stop the loading state and leave no rows.
        waitFor("refresh ended, rows cleared", () -> !loading(listView(list)) && rows(list) == 0);
    }

    @Test
    public void editsRefuseMissingOrZeroValues() {
        DeviceManagerActivity list = openList();
        // Row 2 is a gift machine, so its surplus tap opens the gift screen, which refuses a count
        // of 0 with toast1.
        rowView(list, 2, R.id.surplus_gift).performClick();
        DevicesSettingGift gift = next(list, DevicesSettingGift.class);
        type(gift, R.id.et_count, "0");
        click(gift, R.id.btn_save);
        assertEquals(app.getString(R.string.toast1), ShadowToast.getTextOfLatestToast());

        // Row 3 is the coin seller, whose surplus tap opens the coin screen instead, refusing an
        // empty count with coin_num.
        rowView(list, 3, R.id.surplus_gift).performClick();
        CoinSetttingActivity coins = next(list, CoinSetttingActivity.class);
        type(coins, R.id.et_count, "");
        click(coins, R.id.btn_save);
        assertEquals(app.getString(R.string.coin_num), ShadowToast.getTextOfLatestToast());
        // Neither refused edit reached the server: the totals stay at 500 coins and 12 gifts.
        assertEquals(500, Data.find(Data.array(server.data(), "machines"), "Name", "售币机一号").get("TotalCoins").getAsInt());
        assertEquals(12, Data.find(Data.array(server.data(), "machines"), "Name", "礼品机一号").get("TotalCount").getAsInt());
    }

    @Test
    public void detailShowsMachineAndUnbindRemovesIt() {
        DeviceManagerActivity list = openList();
        rowView(list, 2, R.id.ivGo).performClick();
        // The list starts the detail for a result, so the intent is taken from that record and the
        // detail is built from it.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        DevicesDetailActivity detail = Robolectric.buildActivity(DevicesDetailActivity.class, open).setup().get();
        assertEquals("礼品机一号", text(detail, R.id.name));
        assertEquals("8601000000000003", text(detail, R.id.dentify_number));
        assertEquals("蓝牙耳机", text(detail, R.id.gift_name));

        click(detail, R.id.remove_bind);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_pos).performClick();
        waitFor("unbound", detail::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // Handing the detail's result back makes the list drop the row without a reload: 6 rows
        // become 5.
        shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(5, rows(list));
        assertNull(Data.find(Data.array(server.data(), "machines"), "Name", "礼品机一号"));

        // An empty search reloads from the server, which must also have lost the machine.
        search(list, "");
        waitFor("reloaded", () -> rows(list) == 5 && !"礼品机一号".equals(row(list, 2).getName()));

        // The unbind call now answers with a bare string instead of a normal reply. This must end
        // in the server_error toast with the detail still open.
        server.on("PostMachineUnBinding", req -> new JsonPrimitive("Service Unavailable"));
        rowView(list, 0, R.id.ivGo).performClick();
        DevicesDetailActivity other = Robolectric.buildActivity(DevicesDetailActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        click(other, R.id.remove_bind);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitForToast(app.getString(R.string.server_error));
        assertFalse(other.isFinishing());
    }

    @Test
    public void priceAndNameEditsShowInListAndDetail() {
        DeviceManagerActivity list = openList();
        rowView(list, 0, R.id.ll_unit_price).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        DevicesSettingUnitPrice edit = Robolectric.buildActivity(DevicesSettingUnitPrice.class, open).setup().get();
        // An empty coin count is refused with equ_input_icon.
        type(edit, R.id.bi, "");
        click(edit, R.id.save);
        assertEquals(app.getString(R.string.equ_input_icon), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.bi, "3");
        // Sets 3 coins for 2.50. Only the coin count is then shown in the list row, with the
        // equ_time suffix.
        type(edit, R.id.yuan, "2.50");
        click(edit, R.id.save);
        waitFor("saved", edit::isFinishing);
        shadowOf(list).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("3" + app.getString(R.string.equ_time), rowText(list, 0, R.id.unit_price));

        rowView(list, 0, R.id.ivGo).performClick();
        Intent openDetail = shadowOf(list).getNextStartedActivityForResult().intent;
        DevicesDetailActivity detail = Robolectric.buildActivity(DevicesDetailActivity.class, openDetail).setup().get();
        click(detail, R.id.rlName);
        // Renaming opens the same DevicesSettingUnitPrice screen, started from the detail for a
        // result.
        Intent rename = shadowOf(detail).getNextStartedActivityForResult().intent;
        DevicesSettingUnitPrice name = Robolectric.buildActivity(DevicesSettingUnitPrice.class, rename).setup().get();
        type(name, R.id.name, "新名字");
        click(name, R.id.save);
        waitFor("renamed", name::isFinishing);
        shadowOf(detail).receiveResult(rename, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("新名字", text(detail, R.id.name));
        // The detail still shows the 2.50 price saved by the earlier edit.
        assertTrue(text(detail, R.id.unit_prices).startsWith("2.50"));

        // Going back returns the detail's result, which carries the new name to the list row.
        click(detail, R.id.title_bar_back);
        shadowOf(list).receiveResult(openDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("新名字", rowText(list, 0, R.id.name));
        search(list, "");
        // The reload after an empty search confirms the server stored both the name and the 3-coin
        // price.
        waitFor("server keeps new values", () -> "新名字".equals(row(list, 0).getName()) && row(list, 0).getSubCoin() == 3);
    }

    @Test
    public void coinTotalIsAddedAndCleared() {
        DeviceManagerActivity list = openList();
        int seller = 3; // 售币机一号 (places sorted by name: 万达广场店 x3, then 华联超市店)
        assertEquals("售币机一号", row(list, seller).getName());
        rowView(list, seller, R.id.surplus_gift).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        CoinSetttingActivity coins = Robolectric.buildActivity(CoinSetttingActivity.class, open).setup().get();
        // The coin screen opens with the current total of 500. Entering 100 adds to it, so the row
        // then shows 500 + 100 = 600.
        assertEquals("500", text(coins, R.id.et_count));
        type(coins, R.id.et_count, "100");
        click(coins, R.id.btn_save);
        waitFor("saved", coins::isFinishing);
        shadowOf(list).receiveResult(open, shadowOf(coins).getResultCode(), shadowOf(coins).getResultIntent());
        assertEquals("600", rowText(list, seller, R.id.surplus_gift));

        rowView(list, seller, R.id.surplus_gift).performClick();
        Intent reopen = shadowOf(list).getNextStartedActivityForResult().intent;
        CoinSetttingActivity clear = Robolectric.buildActivity(CoinSetttingActivity.class, reopen).setup().get();
        // Resetting saves at once and finishes, leaving a total of 0.
        click(clear, R.id.tv_reset);
        waitFor("cleared", clear::isFinishing);
        shadowOf(list).receiveResult(reopen, shadowOf(clear).getResultCode(), shadowOf(clear).getResultIntent());
        assertEquals("0", rowText(list, seller, R.id.surplus_gift));
        search(list, "");
        waitFor("cleared total listed", () -> "0".equals(rowText(list, seller, R.id.surplus_gift)));
    }

    @Test
    public void giftMachineGetsGiftAndStockAndNewGiftAppearsInPopup() {
        DeviceManagerActivity list = openList();
        rowView(list, 2, R.id.surplus_gift).performClick(); // 礼品机一号
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        DevicesSettingGift gift = Robolectric.buildActivity(DevicesSettingGift.class, open).setup().get();
        // The gift list loads after the popup is first asked for, so the click repeats inside the
        // wait until a showing popup lists all 3 gifts.
        waitFor("gift popup", () -> { click(gift, R.id.ll_devices); return popupGifts() != null && popupGifts().getCount() == 3; });

        popup().getContentView().findViewById(R.id.add).performClick();
        // The popup's add button starts AddGiftActivity for a result from the gift screen.
        Intent add = shadowOf(gift).getNextStartedActivityForResult().intent;
        AddGiftActivity addGift = Robolectric.buildActivity(AddGiftActivity.class, add).setup().get();
        type(addGift, R.id.et_name, "小风扇");
        type(addGift, R.id.et_prices, "12.5");
        click(addGift, R.id.btn_save);
        waitFor("gift added", addGift::isFinishing);
        shadowOf(gift).receiveResult(add, shadowOf(addGift).getResultCode(), shadowOf(addGift).getResultIntent());
        // The new gift must appear as a fourth entry once the popup is reopened.
        waitFor("new gift in popup", () -> { click(gift, R.id.ll_devices); return popupGifts().getCount() == 4; });

        ListView gifts = popupGifts();
        // The row view is passed along with position 3, the new gift's place at the end of the
        // popup list.
        gifts.performItemClick(gifts.getAdapter().getView(3, null, gifts), 3, 3);
        assertEquals("小风扇", text(gift, R.id.name));
        type(gift, R.id.et_count, "8");
        click(gift, R.id.btn_save);
        waitFor("bound", gift::isFinishing);
        shadowOf(list).receiveResult(open, shadowOf(gift).getResultCode(), shadowOf(gift).getResultIntent());
        // The list row takes the stock of 8 and the new gift's name from the returned bean.
        assertEquals("8", rowText(list, 2, R.id.surplus_gift));
        assertEquals("小风扇", row(list, 2).getProductName());
    }

    @Test
    public void aFractionalGiftCountTheServerTakesIsSaved() {
        // The server accepts any count here, so only the app's own handling of 2.5 is checked.
        server.on("PostGiftBindInventory", req -> StubServer.ok(null));
        DeviceManagerActivity list = openList();
        rowView(list, 2, R.id.surplus_gift).performClick();
        DevicesSettingGift gift = next(list, DevicesSettingGift.class);
        type(gift, R.id.et_count, "2.5");
        click(gift, R.id.btn_save);
        waitFor("saved", gift::isFinishing);
        // The returned bean's TotalCount is an int: the entered 2.5 comes back as 2.
        assertEquals(2, ((DevicesManagerBean) shadowOf(gift).getResultIntent().getSerializableExtra("data_myconstants")).getTotalCount());
    }

    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    private ListView popupGifts() {
        PopupWindow p = popup();
        // Returns null when no popup exists or it is hidden, so waits can poll on it.
        return p == null || !p.isShowing() ? null : (ListView) p.getContentView().findViewById(R.id.listView);
    }

    @Test
    public void screensNothingStartsOpenAndDoTheirWork() {
        Intent withBean = new Intent(app, DevicesSettingNumber.class);
        // An empty bean is enough for these screens to open.
        withBean.putExtra("data_myconstants", new DevicesManagerBean());
        DevicesSettingNumber number = Robolectric.buildActivity(DevicesSettingNumber.class, withBean).setup().get();
        // The number grid always offers 50 choices.
        assertEquals(50, ((GridView) number.findViewById(R.id.gridView)).getAdapter().getCount());
        click(number, R.id.save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(number.isFinishing());

        // The same intent and bean are reused, with only the target class changed.
        withBean.setClass(app, DevicesTransferActivity.class);
        DevicesTransferActivity transfer = Robolectric.buildActivity(DevicesTransferActivity.class, withBean).setup().get();
        click(transfer, R.id.rl_devices_type);
        LinearLayout picker = (LinearLayout) popup().getContentView();
        ((NumberPicker) picker.getChildAt(1)).setValue(2);
        ((LinearLayout) picker.getChildAt(0)).getChildAt(2).performClick();
        assertEquals("弹珠机", text(transfer, R.id.devices_type));
        click(transfer, R.id.location);
        DeliveryAddressActivity addresses = next(transfer, DeliveryAddressActivity.class);
        click(addresses, R.id.add_address);
        assertEquals("", text(next(addresses, AddAddressActivity.class), R.id.place_name)); // a new, empty place

        // This screen needs no extras, so start() opens it directly.
        DeliveryAddressAddActivity add = start(DeliveryAddressAddActivity.class);
        click(add, R.id.save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
    }

}
