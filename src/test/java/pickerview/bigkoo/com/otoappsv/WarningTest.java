/*
 * Drives the exception-handling module end to end. That covers the hub opened from a tile on the
 * new home and its five pager pages of exception orders, owed coins, flat batteries, complaints
 * and machine faults. It also covers the detail and handling screens those pages open, and the
 * pushed-message list. The stub server's JSON data is edited before a screen loads to shape each
 * case, then read afterwards to check what the app sent. The hub's fragments and popups sit in
 * private fields, so field reaches them by reflection, and the list helpers build rows through
 * each adapter with the header offset applied.
 */
package pickerview.bigkoo.com.otoappsv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewMainActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewSettingActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.Activity_AddClearCoinsDetails;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.Activity_BatteryWarningDetails;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.Activity_RefundDetails;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.AlipayOrderRefundActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.CollectionCoinsUpdateActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.MessagePushActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.WarningComplaintsInfoActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.WarningMainActivity2;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldBase.MyBaseActivity;
import stubserver.Data;
import stubserver.StubServer;

/** Exception handling: the hub and its five pages, their detail screens and the pushed messages. */
public class WarningTest extends AppTest {

    /**
     * Searches the object's class and then each superclass for the named field. A missing field
     * moves the search up, any other reflection failure is rethrown, and a name found nowhere
     * throws IllegalArgumentException. The unchecked cast lets callers assign the result to the
     * type they expect, so a wrong type only fails at that assignment.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The texts of one view id in each row a list shows (its header and footer skipped). */
    private static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Every adapter position is visited, headers and footers included; those rows lack the id
        // and are dropped by the null check below, which is how they are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView t = row == null ? null : row.findViewById(id);
            if (t != null) texts.add(t.getText().toString());
        }
        return texts;
    }

    /** Logs in, opens the new home with the exception module shown, and taps its tile. */
    private WarningMainActivity2 openHub() {
        // Sets defaultstatus to 0 on the module whose appurl is ExceptionHandling. The tile count
        // of five below depends on it, so the edit has to come before the home loads its modules.
        for (com.google.gson.JsonElement m : server.data().getAsJsonArray("modules")) {
            if ("ExceptionHandling".equals(Data.str(m.getAsJsonObject(), "appurl"))) {
                m.getAsJsonObject().addProperty("defaultstatus", "0");
            }
        }
        NewMainActivity home = openNewHome();
        AdapterView<?> grid = home.findViewById(R.id.module_grid);
        waitFor("tiles", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        // Tiles are matched by their shown name, so the loop does not depend on tile order; each
        // tile is rebuilt through getView to read its text.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if ("异常处理".equals(((TextView) tile.findViewById(R.id.module_name)).getText().toString())) {
                grid.performItemClick(tile, i, i);
            }
        }
        return next(home, WarningMainActivity2.class);
    }

    private ListView page(WarningMainActivity2 hub, String fragmentField, int listId) {
        Fragment f = field(hub, fragmentField);
        return f.getView().findViewById(listId);
    }

    /** The row view of list entry i (after the list's header). */
    private static View row(ListView list, int i) {
        // Entry i is shifted past the header views, so entry 0 is the first data row whatever the
        // header count.
        int p = i + list.getHeaderViewsCount();
        return list.getAdapter().getView(p, null, list);
    }

    private static void clickRow(ListView list, int i) {
        int p = i + list.getHeaderViewsCount();
        // performItemClick needs the adapter position, so the same header offset is used for the
        // position and for the item id lookup.
        list.performItemClick(row(list, i), p, list.getAdapter().getItemId(p));
    }

    private static JsonObject find(com.google.gson.JsonArray array, String field, String value) {
        return Data.find(array, field, value);
    }

    private static void pause() {
        try {
            Thread.sleep(1100); // the pages ignore a second tap within a second
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Picks a day in one of the search popup's pickers (opened by tapping its label) and confirms. */
    private void pick(WarningMainActivity2 hub, View label, String pickerField, int y, int m, int d) {
        // Tapping the label opens the date popup the hub keeps in pickerField; its DatePicker and
        // submit button are private fields of that popup. The month is lowered by one because
        // DatePicker counts months from zero, so m = 6 sets month 5, which is June.
        label.performClick();
        PopupWindow picker = field(hub, pickerField);
        DatePicker dp = field(picker, "datePicker");
        dp.updateDate(y, m - 1, d);
        ((Button) field(picker, "btnSubmit")).performClick();
    }

    @Test
    public void hubShowsFiveTabsAndTheDateSearchReloadsRefundAndFaultPages() {
        WarningMainActivity2 hub = openHub();
        android.support.v4.view.ViewPager pager = hub.findViewById(R.id.vp_msg);
        int[] tabs = {R.id.ll_msg1, R.id.ll_msg2, R.id.ll_msg3, R.id.ll_msg4, R.id.ll_msg5};
        // Tab order and pager order differ: ll_msg1 shows page 3, ll_msg2 page 0, ll_msg3 page 1,
        // ll_msg4 page 2 and ll_msg5 page 4.
        int[] pages = {3, 0, 1, 2, 4};
        for (int i = 0; i < 5; i++) {
            click(hub, tabs[i]);
            assertEquals(pages[i], pager.getCurrentItem());
        }
        // Back on the exception-order tab, both the order page and the fault page have loaded
        // their default range: four orders and two faults.
        click(hub, R.id.ll_msg2);
        ListView pay = page(hub, "newWarningPayFragment", R.id.cc_listview);
        ListView faults = page(hub, "warningErrorFragment", R.id.cc_listview);
        waitFor("15 days of exception orders", () -> column(pay, R.id.txt_error_order_no).size() == 4);
        waitFor("2 days of faults", () -> column(faults, R.id.tv_faultNum).size() == 2);

        // From the default tab: start 2020-01-01, end today.
        click(hub, R.id.right);
        // The search popup is a private hub field, shown by tapping right; its content view holds
        // the start and end labels and the search button button1.
        View popup = ((PopupWindow) field(hub, "popupWindow")).getContentView();
        popup.findViewById(R.id.stime).performClick(); // the start picker opens on today
        ((Button) field(field(hub, "startTimePopupWindow"), "btnSubmit")).performClick();
        // Confirming the start picker unchanged writes today's date in ISO form, the same text
        // LocalDate's toString gives.
        assertEquals(LocalDate.now().toString(), ((TextView) popup.findViewById(R.id.stime)).getText().toString());
        pick(hub, popup.findViewById(R.id.stime), "startTimePopupWindow", 2020, 1, 1);
        // Searching with the earlier start reloads both pages and brings in the fifth order and
        // the third fault.
        popup.findViewById(R.id.button1).performClick();
        waitFor("all exception orders", () -> column(pay, R.id.txt_error_order_no).size() == 5);
        waitFor("all faults", () -> column(faults, R.id.tv_faultNum).size() == 3);

        // 2020-01-01 .. 2020-06-01; a start after that end is refused and the start stays.
        click(hub, R.id.right);
        View popup2 = ((PopupWindow) field(hub, "popupWindow")).getContentView();
        // The picks run in order: start, end, then a start later than that end. That last pick is
        // refused with the date_hint toast, and the label keeps the earlier start.
        pick(hub, popup2.findViewById(R.id.stime), "startTimePopupWindow", 2020, 1, 1);
        pick(hub, popup2.findViewById(R.id.etime), "finishTimePopupWindow", 2020, 6, 1);
        pick(hub, popup2.findViewById(R.id.stime), "startTimePopupWindow", 2020, 12, 1);
        assertEquals(app.getString(R.string.date_hint), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("2020-01-01", ((TextView) popup2.findViewById(R.id.stime)).getText().toString());
        // The seeded entries are dated relative to today, so this closed range in the past matches
        // none of them and both lists empty.
        popup2.findViewById(R.id.button1).performClick();
        waitFor("no exception orders in 2020", () -> column(pay, R.id.txt_error_order_no).isEmpty());
        waitFor("no faults in 2020", () -> column(faults, R.id.tv_faultNum).isEmpty());
    }

    /**
     * Four exception orders are listed with a payment-channel prefix before each number, and each
     * action below removes its order from the list. Refunding the first marks it Refunded on the
     * server. Remote coins opens a count dialog at 2; one tap on ivRight makes it 3, recorded as
     * CoinPlus 3 with HandleType 2. Real coins removes the next order, and the last order's two
     * phone buttons start dial intents for the branch and the place.
     */
    @Test
    public void refundExceptionOrdersAreRefundedCompensatedAndTheirBranchCalled() {
        WarningMainActivity2 hub = openHub();
        ListView pay = page(hub, "newWarningPayFragment", R.id.cc_listview);
        waitFor("exception orders", () -> column(pay, R.id.txt_error_order_no).size() == 4);
        assertEquals(List.of("(微信)W20000000001", "(微信)W20000000004", "(支付宝)A20000000002", "(微信)W20000000003"),
                column(pay, R.id.txt_error_order_no));
        assertEquals("¥10.00", column(pay, R.id.txt_error_price).get(0));

        row(pay, 0).findViewById(R.id.tvRefund).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitForToast("退款成功！");
        waitFor("refunded order gone", () -> column(pay, R.id.txt_error_order_no).size() == 3);
        assertEquals("1", Data.str(find(server.data().getAsJsonArray("exceptionOrders"), "OrderNo", "W20000000001"), "Refunded"));

        pause();
        row(pay, 0).findViewById(R.id.tvCoinsRemote).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        assertEquals("2", ((TextView) count.findViewById(R.id.txt_msg)).getText().toString());
        count.findViewById(R.id.ivRight).performClick();
        count.findViewById(R.id.btn_pos).performClick();
        waitForToast("操作成功!");
        waitFor("compensated order gone", () -> column(pay, R.id.txt_error_order_no).size() == 2);
        JsonObject handled = server.data().getAsJsonArray("remoteHandles").get(0).getAsJsonObject();
        assertEquals("W20000000004", Data.str(handled, "OrderNo"));
        assertEquals("3", Data.str(handled, "CoinPlus"));
        assertEquals("2", Data.str(handled, "HandleType"));

        pause();
        row(pay, 0).findViewById(R.id.tvCoinsReal).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor("real coins given", () -> column(pay, R.id.txt_error_order_no).size() == 1);

        pause();
        row(pay, 0).findViewById(R.id.tvBranchTel).performClick();
        Intent dial = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138000", dial.getDataString());
        pause();
        row(pay, 0).findViewById(R.id.tvPlaceTel).performClick();
        assertEquals("tel:0755-88000002", shadowOf(hub).getNextStartedActivity().getDataString());
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; it returns null
     * when no view in the tree matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Reads a machine's TotalCoins from the server data, finding the machine by its ControlNumber.
     */
    private int coins(String control) {
        return find(server.data().getAsJsonArray("machines"), "ControlNumber", control).get("TotalCoins").getAsInt();
    }

    /**
     * Adding 100 to a stock of 320 must give 420 on the server. The clear screen then shows 420,
     * so each coin screen reloads the stock when it opens. Clearing with a wrong login password is
     * refused with a toast; with the right one the stock drops to 0.
     */
    @Test
    public void owedCoinsListDetailsAddClearWithPasswordAndSwipeClear() {
        WarningMainActivity2 hub = openHub();
        click(hub, R.id.ll_msg3);
        ListView owed = page(hub, "warningConisFragment", R.id.cc_listview);
        waitFor("owed machines", () -> column(owed, R.id.tv_name).equals(List.of("娃娃机一号", "娃娃机二号")));

        clickRow(owed, 0);
        Activity_AddClearCoinsDetails details = next(hub, Activity_AddClearCoinsDetails.class);
        assertEquals("欠币80", text(details, R.id.tv_amount));
        assertEquals("8601000000000001", text(details, R.id.tv_controlNum));

        click(details, R.id.btn_addCoin);
        CollectionCoinsUpdateActivity add = next(details, CollectionCoinsUpdateActivity.class);
        waitFor("stock", () -> "320".equals(text(add, R.id.etPlaceNumber)));
        type(add, R.id.txt_add_coins, "100");
        click(add, R.id.btnRegsit);
        waitFor("added", () -> coins("8601000000000001") == 420);
        waitFor("closed", add::isFinishing);

        click(details, R.id.btn_clearCoin);
        CollectionCoinsUpdateActivity clear = next(details, CollectionCoinsUpdateActivity.class);
        waitFor("stock", () -> "420".equals(text(clear, R.id.etPlaceNumber)));
        type(clear, R.id.etLoginPassword, "654321");
        click(clear, R.id.btnRegsit);
        assertEquals("登录密码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(clear, R.id.etLoginPassword, "123456");
        click(clear, R.id.btnRegsit);
        waitFor("cleared", () -> coins("8601000000000001") == 0);

        // A failed stock load closes its dialog, and adding then asks to try again.
        server.on("GetMachineList", req -> StubServer.fail(StubServer.ERR_MACHINE_UNKNOWN, "设备不存在"));
        click(details, R.id.btn_addCoin);
        CollectionCoinsUpdateActivity noStock = next(details, CollectionCoinsUpdateActivity.class);
        // MyBaseActivity.dialog is a static dialog; the failed stock load must leave it hidden.
        waitFor("dialog closed", () -> !MyBaseActivity.dialog.isShowing());
        type(noStock, R.id.txt_add_coins, "10");
        click(noStock, R.id.btnRegsit);
        assertEquals("你的网络不给力，请稍后再试！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // The swipe menu's clear on the second machine.
        View menuRow = row(owed, 1);
        ((View) withText(menuRow, "清币").getParent()).performClick();
        // The menu's clear item is tapped through the parent of its text view. It starts the coin
        // screen straight away with the second machine's control number as ID and STATUS 0, so
        // only the intent is checked.
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(CollectionCoinsUpdateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("8601000000000002", intent.getStringExtra("ID"));
        assertEquals(0, intent.getIntExtra("STATUS", -1));
    }

    /**
     * The second machine listed with a flat battery opens its details, showing its name and
     * control number.
     */
    @Test
    public void flatBatteriesListAndAMachinesDetails() {
        WarningMainActivity2 hub = openHub();
        click(hub, R.id.ll_msg4);
        ListView power = page(hub, "warningPowerFragment", R.id.cc_listview);
        waitFor("flat batteries", () -> column(power, R.id.txt_waring_power_name).equals(List.of("娃娃机二号", "礼品机二号")));
        clickRow(power, 1);
        Activity_BatteryWarningDetails details = next(hub, Activity_BatteryWarningDetails.class);
        assertEquals("礼品机二号", text(details, R.id.tv_name));
        assertEquals("8601000000000006", text(details, R.id.tv_controlNum));
    }

    /**
     * Lists the seeded faults with their fault code and detail text. The log check then runs over
     * every log line written during the test, against both the user's password and the app
     * password.
     */
    @Test
    public void machineFaultsListForTheLastDays() {
        WarningMainActivity2 hub = openHub();
        click(hub, R.id.ll_msg5);
        ListView faults = page(hub, "warningErrorFragment", R.id.cc_listview);
        waitFor("faults", () -> column(faults, R.id.txt_waring_power_name).equals(List.of("娃娃机二号", "礼品机二号")));
        assertTrue(column(faults, R.id.tv_faultNum).get(0).contains("E01"));
        assertTrue(column(faults, R.id.txt_error_detail).get(1).contains("天车故障"));
        // The requests' passwords stay out of the device log.
        for (org.robolectric.shadows.ShadowLog.LogItem log : org.robolectric.shadows.ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains(UserInfo.getInstance().getUserPassword()) || log.msg.contains(ActionURL.AppPassword));
        }
    }

    /**
     * Opened from the new settings rather than the hub; the list shows the two seeded messages in
     * order, with title and text.
     */
    @Test
    public void pushedMessagesListFromSettings() {
        NewMainActivity home = openNewHome();
        click(home, R.id.main_setting);
        NewSettingActivity settings = next(home, NewSettingActivity.class);
        click(settings, R.id.message);
        MessagePushActivity messages = next(settings, MessagePushActivity.class);
        ListView list = messages.findViewById(R.id.alvMsgList);
        waitFor("messages", () -> column(list, R.id.tvMsgTitle).equals(List.of("系统维护通知", "新功能上线")));
        assertEquals("今晚零点系统维护一小时", column(list, R.id.tvMsgText).get(0));
    }

    /**
     * Auto-handling the second open complaint refunds its order on the server and drops it from
     * the list. The other complaint then meets a failing check request.
     */
    @Test
    public void complaintsListAndAutoHandleOne() {
        WarningMainActivity2 hub = openHub();
        click(hub, R.id.ll_msg1);
        ListView complaints = page(hub, "warningComplaintsFragment", R.id.wc_listview);
        waitFor("open complaints", () -> column(complaints, R.id.txtComplaintName).size() == 2);
        assertEquals(List.of("赵先生(13700137002)", "王女士(13700137001)"), column(complaints, R.id.txtComplaintName));
        row(complaints, 1).findViewById(R.id.llAuto).performClick();
        waitForToast("处理成功");
        waitFor("handled complaint gone", () -> column(complaints, R.id.txtComplaintName).equals(List.of("赵先生(13700137002)")));
        assertEquals("1", Data.str(find(server.data().getAsJsonArray("exceptionOrders"), "OrderNo", "W20000000004"), "Refunded"));

        // A failed check closes the progress dialog.
        server.on("PostGetRecentPayOrder", req -> StubServer.fail(StubServer.ERR_WARN_COMPLAINT, "申诉不存在"));
        // The failing request's message appears as a toast.
        row(complaints, 0).findViewById(R.id.llAuto).performClick();
        waitForToast("申诉不存在");
        assertFalse(MyBaseActivity.dialog.isShowing());
    }

    /** Scrolls the list as far as it goes (1 down, -1 up); at the end it stops, as a fling does. */
    private static void scroll(ListView list, int direction) {
        // Each step scrolls half the list's height until canScrollList reports the end. Downward,
        // the idle state is then passed to the list's own scroll listener, as a real fling would
        // on stopping; that is what loads the next page. Scrolling up needs no such event.
        while (list.canScrollList(direction)) {
            list.scrollListBy(direction * list.getHeight() / 2);
        }
        if (direction > 0) {
            ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    /** Pulls the list down from its top and lets go. */
    private static void pull(ListView list) {
        // Starts from the top so the pull applies, then sends a down at y 10, a move to y 300 and
        // an up, dragging 290 pixels down at x 10.
        scroll(list, -1);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, i == 0 ? 10 : 300, 0));
        }
    }

    @Test
    public void faultsBatteriesAndComplaintsPageOnScrollAndAFailedRefreshEnds() {
        for (int i = 0; i < 25; i++) { // 27 of each: a full page of 20, then 7
            // Each copy of the first fault gets DaysAgo 1 and its own FaultCode; battery states
            // are copied as they are.
            JsonObject f = server.data().getAsJsonArray("faults").get(0).getAsJsonObject().deepCopy();
            f.addProperty("DaysAgo", 1);
            f.addProperty("FaultCode", "F" + i);
            server.data().getAsJsonArray("faults").add(f);
            JsonObject b = server.data().getAsJsonArray("batteryStates").get(0).getAsJsonObject().deepCopy();
            server.data().getAsJsonArray("batteryStates").add(b);
            JsonObject c = complaint("王女士").deepCopy();
            // The copies' IDs end in 10 to 34, one per copy, so no two complaints share an ID.
            c.addProperty("ID", "c0a10001-0000-4000-8000-1000000000" + (10 + i));
            c.addProperty("DaysAgo", 3);
            server.data().getAsJsonArray("complaints").add(c);
        }
        WarningMainActivity2 hub = openHub();
        // Each row gives a page's tab, fragment field, list id and a view id found in every data
        // row of that page.
        Object[][] pages = {{R.id.ll_msg5, "warningErrorFragment", R.id.cc_listview, R.id.tv_faultNum},
                {R.id.ll_msg4, "warningPowerFragment", R.id.cc_listview, R.id.txt_waring_power_name},
                {R.id.ll_msg1, "warningComplaintsFragment", R.id.wc_listview, R.id.txtComplaintName}};
        List<ListView> lists = new ArrayList<>();
        for (Object[] p : pages) {
            click(hub, (Integer) p[0]);
            ListView list = page(hub, (String) p[1], (Integer) p[2]);
            lists.add(list);
            // The footer reads auto_list_more while a further page can be loaded.
            waitFor(p[1] + " first page", () -> column(list, (Integer) p[3]).size() == 20);
            assertEquals(app.getString(R.string.auto_list_more), ((TextView) list.findViewById(R.id.auto_list_footer_text)).getText().toString());
            scroll(list, 1);
            waitFor(p[1] + " second page", () -> column(list, (Integer) p[3]).size() == 27);
        }
        // Coming back to the hub shows the faults and complaints from their first page again.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(hub);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(hub);
        waitFor("first pages again", () -> column(lists.get(0), R.id.tv_faultNum).size() == 20
                && column(lists.get(2), R.id.txtComplaintName).size() == 20);

        // Pairs each page's fragment field with the request its refresh sends, so each of the five
        // pages gets a refresh that fails.
        String[][] all = {{"newWarningPayFragment", "PostCatch"}, {"warningConisFragment", "GetWarningMachine"},
                {"warningPowerFragment", "GetWarningMachineNoElectric"}, {"warningComplaintsFragment", "GetComplaintData"},
                {"warningErrorFragment", "PostListMachineFault"}};
        for (String[] p : all) {
            server.on(p[1], req -> new com.google.gson.JsonPrimitive("系统维护中")); // a text reply, no JSON object
            ListView list = page(hub, p[0], p[0].equals("warningComplaintsFragment") ? R.id.wc_listview : R.id.cc_listview);
            TextView header = list.findViewById(R.id.auto_list_header_text);
            pull(list);
            // Right after the pull the header reads auto_list_refreshing. Once the unusable reply
            // is handled it must return to auto_list_pull, so a failed refresh does not leave the
            // list stuck refreshing.
            assertEquals(p[0], app.getString(R.string.auto_list_refreshing), header.getText().toString());
            waitFor(p[0] + " refresh ended", () -> app.getString(R.string.auto_list_pull).equals(header.getText().toString()));
        }
    }

    /**
     * Finds a complaint by ComplaintName in the server data; tests edit and check the returned
     * object as the server's own entry.
     */
    private JsonObject complaint(String name) {
        return find(server.data().getAsJsonArray("complaints"), "ComplaintName", name);
    }

    /**
     * Setting the third named complaint's Status to 0 makes three open complaints. The intent of
     * the first detail screen is kept, so that after all three are handled, a RESULT_OK delivered
     * for it makes the hub's complaint list reload, now empty.
     */
    @Test
    public void complaintsHandledByHandByRefundCoinsOrClosing() {
        complaint("孙女士").addProperty("Status", "0"); // a third open complaint, to close
        WarningMainActivity2 hub = openHub();
        click(hub, R.id.ll_msg1);
        ListView complaints = page(hub, "warningComplaintsFragment", R.id.wc_listview);
        waitFor("open complaints", () -> column(complaints, R.id.txtComplaintName).size() == 3);

        // 王女士: her own order is preselected and refunded.
        row(complaints, 1).findViewById(R.id.llAdverbs).performClick();
        Intent sent = shadowOf(hub).peekNextStartedActivityForResult().intent;
        WarningComplaintsInfoActivity info = next(hub, WarningComplaintsInfoActivity.class);
        assertEquals("13700137001 - 王女士", text(info, R.id.tvInfoName));
        ListView orders = info.findViewById(R.id.WCautoListView1);
        // The complainant's own order is the only one listed and comes checked, so the refund
        // needs no choice first.
        waitFor("her machine's orders", () -> column(orders, R.id.tvWCOrderNo).size() == 1);
        assertTrue(((android.widget.CheckBox) row(orders, 0).findViewById(R.id.cbSelected)).isChecked());
        click(info, R.id.tvRefund);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitForToast("处理成功");
        waitFor("closed", info::isFinishing);
        assertEquals("1", Data.str(find(server.data().getAsJsonArray("exceptionOrders"), "OrderNo", "W20000000004"), "Refunded"));
        assertEquals("已退款", Data.str(complaint("王女士"), "AcceptCauseResult"));

        // 赵先生: no order of his is listed; remote coins need one chosen.
        row(complaints, 0).findViewById(R.id.llAdverbs).performClick();
        WarningComplaintsInfoActivity coins = next(hub, WarningComplaintsInfoActivity.class);
        ListView orders2 = coins.findViewById(R.id.WCautoListView1);
        // Two orders of that machine are listed and none comes checked. Tapping the first row's
        // llItem selects it before remote coins, whose count dialog starts at 5 here and is
        // confirmed unchanged.
        waitFor("his machine's orders", () -> column(orders2, R.id.tvWCOrderNo).size() == 2);
        row(orders2, 0).findViewById(R.id.llItem).performClick();
        click(coins, R.id.tvCoinsRemote);
        Dialog count = ShadowDialog.getLatestDialog();
        assertEquals("5", ((TextView) count.findViewById(R.id.txt_msg)).getText().toString());
        count.findViewById(R.id.btn_pos).performClick();
        waitFor("closed", coins::isFinishing);
        JsonObject handled = server.data().getAsJsonArray("remoteHandles").get(0).getAsJsonObject();
        assertEquals("W20000000001", Data.str(handled, "OrderNo"));
        assertEquals("2", Data.str(handled, "HandleType"));
        assertEquals("远程补币", Data.str(complaint("赵先生"), "AcceptCauseResult"));

        // 孙女士: closed with no action.
        row(complaints, 2).findViewById(R.id.llAdverbs).performClick();
        WarningComplaintsInfoActivity close = next(hub, WarningComplaintsInfoActivity.class);
        // Closing with no action stores a fixed result text on the complaint.
        click(close, R.id.tvCompDel);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor("closed", close::isFinishing);
        assertEquals("故障已恢复", Data.str(complaint("孙女士"), "AcceptCauseResult"));

        shadowOf(hub).receiveResult(sent, Activity.RESULT_OK, null);
        waitFor("no open complaints", () -> column(complaints, R.id.txtComplaintName).isEmpty());
    }

    @Test
    public void unreachedRefundScreensRefundAnOrderOrShowTheAlipayPage() {
        // The refund details screen is built straight from an intent carrying the extras it reads.
        // An order with a payNum is refunded in place: the button turns to 已退款 and is disabled,
        // and the server marks the order refunded.
        Intent wx = new Intent(app, Activity_RefundDetails.class).putExtra("playName", "娃娃机一号")
                .putExtra("amount", 10.0).putExtra("orderId", "W20000000001").putExtra("payNum", "wx_user01");
        Activity_RefundDetails details = Robolectric.buildActivity(Activity_RefundDetails.class, wx).setup().get();
        assertEquals("￥10.00", text(details, R.id.tv_amount));
        click(details, R.id.btn_refund);
        waitFor("refunded", () -> "已退款".equals(text(details, R.id.btn_refund)));
        assertFalse(details.findViewById(R.id.btn_refund).isEnabled());
        assertEquals("1", Data.str(find(server.data().getAsJsonArray("exceptionOrders"), "OrderNo", "W20000000001"), "Refunded"));

        // The second order, given no playName or payNum, opens the web refund page instead, whose
        // loaded HTML includes the order number. Finishing that page without setting a result
        // leaves result code 0, RESULT_CANCELED.
        Intent ali = new Intent(app, Activity_RefundDetails.class).putExtra("amount", 6.0).putExtra("orderId", "A20000000002");
        Activity_RefundDetails alipay = Robolectric.buildActivity(Activity_RefundDetails.class, ali).setup().get();
        click(alipay, R.id.btn_refund);
        waitForStart(alipay, AlipayOrderRefundActivity.class);
        AlipayOrderRefundActivity page = next(alipay, AlipayOrderRefundActivity.class);
        android.webkit.WebView web = page.findViewById(R.id.wv_refund);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("A20000000002"));
        page.finish();
        assertEquals(0, shadowOf(page).getResultCode());
    }
}
