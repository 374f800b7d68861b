/*
 * Drives control-board registration through both the old and the new home screens against the
 * server data held by AppTest, then checks that the server's machine records carry the picked
 * place's ID. The Wi-Fi half points the set-up screen at a StubBoard on loopback ports and fakes
 * the phone's current network through Robolectric's WifiManager shadow. The radio helper moves
 * that fake connection whenever the app enables another network. The helpers called without a
 * qualifier (openOldHome, scan, next, waitFor, click, type) are inherited from AppTest. The @After
 * hook must stop the board and restore EsptouchTask's timeout, because that static field outlives
 * each test.
 */
package pickerview.bigkoo.com.otoappsv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;

import pickerview.bigkoo.com.otoappsv.newPro.activity.NewControlRegisteredActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewMainActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.ControlRegisteredActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.DeviceManagerActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.DevicesDetailActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.SetControlWifiActivity;
import pickerview.bigkoo.com.otoappsv.old.esp.EsptouchTask;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;
import stubdevice.StubBoard;
import stubserver.Data;

/** Registering scanned control boards (old and new UI) and handing a board the shop's Wi-Fi. */
public class BoardRegistrationTest extends AppTest {
    /**
     * Control numbers the tests expect the server data to report as free to register; each scan of
     * one adds a row.
     */
    private static final String FREE_1 = "8601000000000101";
    private static final String FREE_2 = "8601000000000102";
    private static final String FREE_3 = "8601000000000103";
    /**
     * A control number the server reports as already registered: scanning it gives the reged toast
     * and adds no row.
     */
    private static final String TAKEN = "8601000000000201";

    private StubBoard board;

    @After
    public void stopBoard() {
        if (board != null) board.stop();
        // openWifiSetup shortens this static timeout to 1500 ms, and the change would otherwise
        // carry into every later test in the same JVM.
        EsptouchTask.TIMEOUT_MS = 60000;
    }

    // ---- registration ----

    /** Taps the place with this name in the place picker dialog. */
    private void pickPlace(String name) {
        // Reads whatever dialog is latest, so callers must first wait until the picker is showing
        // with its list.
        ListView places = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int i = 0; i < places.getAdapter().getCount(); i++) {
            // Matches on each adapter item's toString, so the name must equal the displayed place
            // text exactly.
            if (name.equals(places.getAdapter().getItem(i).toString())) {
                // No row view is passed; position and id are both i.
                places.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no entry matched, which fails the test with the missing name.
        throw new AssertionError("no place " + name);
    }

    private static ListView rows(Activity a) {
        // Both the old and the new registration screens keep their board rows in lvConReg, so
        // every helper here works on either.
        return a.findViewById(R.id.lvConReg);
    }

    private static String rowText(Activity a, int i, int id) {
        ListView lv = rows(a);
        // Builds a fresh row view from the adapter (no convertView), so the text reflects the
        // adapter's current data rather than whatever view is laid out.
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
    }

    private JsonObject machine(String controlNumber) {
        // Looks the board up in the server's machines array by ControlNumber, to read what
        // registration stored for it.
        return Data.find(Data.array(server.data(), "machines"), "ControlNumber", controlNumber);
    }

    @Test
    public void oldHomeRegistersAScannedBoardAtThePickedPlaceAndRefusesATakenOne() throws Exception {
        var home = openOldHome();
        click(home, R.id.device_register);
        ControlRegisteredActivity reg = next(home, ControlRegisteredActivity.class);
        // The place picker opens by itself when the registration screen starts; it is tapped only
        // once it is showing and its list exists.
        waitFor("place picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
        pickPlace("华联超市店");
        scan(reg, FREE_1);
        waitFor("board row", () -> rows(reg).getAdapter().getCount() == 1);
        // A scanned row shows the control number followed by the machine type the server returned
        // for it.
        assertEquals(FREE_1 + " [娃娃机]", rowText(reg, 0, R.id.tvDate));
        // The add button's label carries the row count in parentheses, here 1 after one scan.
        assertEquals(app.getString(R.string.cr_add) + "（1）", text(reg, R.id.btnAdd));
        // Add is pressed before each further scan; the second scan then yields a second row.
        click(reg, R.id.btnAdd);
        scan(reg, FREE_2);
        waitFor("second row", () -> rows(reg).getAdapter().getCount() == 2);

        // both rows are sent before either reply lands
        rows(reg).performItemClick(rows(reg).getAdapter().getView(0, null, rows(reg)), 0, 0);
        rows(reg).performItemClick(rows(reg).getAdapter().getView(1, null, rows(reg)), 1, 1);
        String done = app.getString(R.string.seccuss);
        // A row is done when its button text reads the success string; both must flip, whatever
        // order the replies arrive in.
        waitFor("both registered", () -> done.equals(rowText(reg, 0, R.id.tvButton)) && done.equals(rowText(reg, 1, R.id.tvButton)));
        // Both machines now hold the ID of the place picked in the dialog.
        assertEquals("7a2e0002-5b3c-4d1e-8f00-000000000002", Data.str(machine(FREE_1), "PlaceID"));
        assertEquals("7a2e0002-5b3c-4d1e-8f00-000000000002", Data.str(machine(FREE_2), "PlaceID"));

        click(reg, R.id.btnAdd);
        // The taken board is refused with the reged toast, and the row count stays at 2.
        scan(reg, TAKEN);
        waitForToast(app.getString(R.string.reged));
        assertEquals(2, rows(reg).getAdapter().getCount());
    }

    /** The new home's registration tile, the place picked, two boards scanned. */
    private NewControlRegisteredActivity newUiWithTwoRows() throws Exception {
        // Reaches NewControlRegisteredActivity through the new home's grid and leaves two scanned,
        // unsent rows for the callers.
        NewMainActivity home = openNewHome();
        AdapterView<?> grid = home.findViewById(R.id.module_grid);
        waitFor("tiles", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        // Tile position 1 is the registration tile, so the grid must hold at least two tiles
        // first.
        grid.performItemClick(null, 1, 1);
        NewControlRegisteredActivity reg = next(home, NewControlRegisteredActivity.class);
        waitFor("place picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
        pickPlace("星光影城店");
        scan(reg, FREE_1);
        waitFor("first row", () -> rows(reg).getAdapter().getCount() == 1);
        click(reg, R.id.btnAdd);
        scan(reg, FREE_2);
        waitFor("second row", () -> rows(reg).getAdapter().getCount() == 2);
        return reg;
    }

    private static boolean sending(Activity a, int i) {
        // A row counts as sending while its pbReg progress bar is visible; the row view is rebuilt
        // from the adapter each time.
        return rows(a).getAdapter().getView(i, null, rows(a)).findViewById(R.id.pbReg).getVisibility() == View.VISIBLE;
    }

    private static void tap(Activity a, int i) {
        // Clicks row i with its freshly built view, passing i as both position and id.
        rows(a).performItemClick(rows(a).getAdapter().getView(i, null, rows(a)), i, i);
    }

    @Test
    public void newUiScansSeveralBoardsAndRegistersThemAll() throws Exception {
        NewControlRegisteredActivity reg = newUiWithTwoRows();
        // The second board shows a different machine type from the first, so each row's type comes
        // from its own lookup.
        assertEquals(FREE_2 + " [礼品机]", rowText(reg, 1, R.id.tvDate));

        // btnRegAll starts sending the rows in turn rather than one tap per row.
        click(reg, R.id.btnRegAll);
        // A third board is scanned while the loop goes on: the stand-in answers nothing while the
        // test holds its data, so the loop sends the second row before the third board's lookup returns.
        synchronized (server.data()) {
            click(reg, R.id.btnAdd);
            scan(reg, FREE_3);
            waitFor("second row sent", () -> sending(reg, 1));
        }
        // Once the lock is released, the third board's lookup returns and its row appears.
        waitFor("third row", () -> rows(reg).getAdapter().getCount() == 3);
        assertEquals(FREE_3 + " [售币机]", rowText(reg, 2, R.id.tvDate));
        String done = app.getString(R.string.seccuss);
        // All three rows must reach success, so the loop started before the third scan also sends
        // the row added during it.
        waitFor("all registered", () -> done.equals(rowText(reg, 0, R.id.tvButton)) && done.equals(rowText(reg, 1, R.id.tvButton))
                && done.equals(rowText(reg, 2, R.id.tvButton)));
        // The first and third boards are checked against the place picked in this flow.
        assertEquals("7a2e0003-5b3c-4d1e-8f00-000000000003", Data.str(machine(FREE_1), "PlaceID"));
        assertEquals("7a2e0003-5b3c-4d1e-8f00-000000000003", Data.str(machine(FREE_3), "PlaceID"));
    }

    @Test
    public void newUiRepliesReachTheirOwnRowsAndARefusedRowCanBeSentAgain() throws Exception {
        NewControlRegisteredActivity reg = newUiWithTwoRows();
        // Edits the server's boards record directly, so the next registration of FREE_1 is
        // refused; the original BranchID is saved to put it back.
        JsonObject board = Data.find(Data.array(server.data(), "boards"), "ControlNumber", FREE_1);
        String free = Data.str(board, "BranchID");
        board.addProperty("BranchID", "a41c9d07-2b6e-4f18-9c3a-7d5e0f1b2c99"); // taken meanwhile
        tap(reg, 0);
        waitForToast("[" + FREE_1 + "]控制板已被注册");
        // A refused row's progress bar is hidden again, which is what lets it be tapped a second
        // time.
        assertFalse(sending(reg, 0));

        // Restoring the saved BranchID makes FREE_1 registrable again.
        board.addProperty("BranchID", free);
        // Both rows are tapped back to back, so each row's success text shows that its own reply
        // updated it.
        tap(reg, 0);
        tap(reg, 1);
        String done = app.getString(R.string.seccuss);
        waitFor("both registered", () -> done.equals(rowText(reg, 0, R.id.tvButton)) && done.equals(rowText(reg, 1, R.id.tvButton)));
    }

    // ---- Wi-Fi ----

    private WifiManager wifi() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The fake WifiInfo that joinShopWifi builds and radio() edits; the tests read its SSID to see
     * which network the phone ends on.
     */
    private WifiInfo connection;

    /** The phone is on the shop's Wi-Fi "ShopNet"; the radio then joins whatever the app enables last. */
    private void joinShopWifi() {
        WifiConfiguration shop = new WifiConfiguration();
        // WifiConfiguration SSIDs carry surrounding quotes, while the WifiInfo SSID is set bare.
        shop.SSID = "\"ShopNet\"";
        // The id addNetwork returns becomes the connection's network id, which radio() compares
        // against to tell whether the app switched away.
        int id = wifi().addNetwork(shop);
        connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID("ShopNet");
        // The BSSID set here is the one the esptouch request is expected to carry.
        shadowOf(connection).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(connection).setNetworkId(id);
        shadowOf(wifi()).setConnectionInfo(connection);
    }

    /** The radio follows the network the app enabled last. */
    private void radio() {
        // The shadow remembers the last network the app enabled; its first element is the network
        // id.
        Pair<Integer, Boolean> last = shadowOf(wifi()).getLastEnabledNetwork();
        // Nothing enabled yet, or the shop network re-enabled: the fake connection is left as it
        // is.
        if (last == null || last.first == connection.getNetworkId()) return;
        WifiConfiguration c = shadowOf(wifi()).getWifiConfiguration(last.first);
        // Copies the enabled configuration's SSID without quotes, so the app and the tests see the
        // radio on that network.
        shadowOf(connection).setSSID(c.SSID.replace("\"", ""));
        shadowOf(connection).setNetworkId(last.first);
    }

    private SetControlWifiActivity openWifiSetup() throws Exception {
        // The board's TCP and UDP ports are read back through tcpPort and udpPort for the settings
        // below.
        board = StubBoard.start(0, 0);
        // AP mode reads AP_HOST and AP_PORT and is aimed at the board's TCP port; the EsptouchTask
        // keys aim the esptouch path at its UDP port.
        SharedPreferencesUtil.putString(app, "AP_HOST", "127.0.0.1");
        SharedPreferencesUtil.putInt(app, "AP_PORT", board.tcpPort());
        SharedPreferencesUtil.putString(app, EsptouchTask.KEY_HOST, "127.0.0.1");
        SharedPreferencesUtil.putInt(app, EsptouchTask.KEY_PORT, board.udpPort());
        // Keeps failing esptouch waits short; the @After hook restores the old value.
        EsptouchTask.TIMEOUT_MS = 1500;
        // Must run before the screens open, since the set-up screen shows the current SSID
        // (asserted as ShopNet below).
        joinShopWifi();
        var home = openOldHome();
        click(home, R.id.device_manager);
        DeviceManagerActivity list = next(home, DeviceManagerActivity.class);
        // More than three rows are needed because row 3's go button is tapped next.
        waitFor("device list", () -> list.<ListView>findViewById(R.id.listView).getAdapter() != null
                && list.<ListView>findViewById(R.id.listView).getAdapter().getCount() > 3);
        ListView lv = list.findViewById(R.id.listView);
        lv.getAdapter().getView(3, null, lv).findViewById(R.id.ivGo).performClick();
        // The device list starts the detail screen for a result, so the intent is taken from the
        // shadow and the activity is built by hand.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        DevicesDetailActivity detail = Robolectric.buildActivity(DevicesDetailActivity.class, open).setup().get();
        click(detail, R.id.tvSetWifi);
        SetControlWifiActivity setup = next(detail, SetControlWifiActivity.class);
        assertEquals("ShopNet", text(setup, R.id.tvSsid));
        // MonitorIP is private and read by reflection; the test waits until the screen has filled
        // it before any send.
        Field monitor = SetControlWifiActivity.class.getDeclaredField("MonitorIP");
        monitor.setAccessible(true);
        waitFor("monitor address", () -> {
            try {
                return monitor.get(setup) != null;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        return setup;
    }

    private void chooseMode(SetControlWifiActivity setup, int box) {
        // The right button opens the mode dialog, and checking a box there picks AP, esptouch or
        // auto mode.
        click(setup, R.id.right);
        ((android.widget.CheckBox) ShadowDialog.getLatestDialog().findViewById(box)).setChecked(true);
    }

    /** Waits (up to a minute: the app polls the radio every 3 s) for the dialog with this message. */
    private void waitForMessage(int message) {
        // Matches the dialog's txt_msg text against this string resource.
        String want = app.getString(message);
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            // The condition is already true, so this waitFor call is made only for what it does
            // while checking.
            waitFor("looper", () -> true);
            // Applies any network switch the app made since the last pass before the app's next
            // radio poll.
            radio();
            Dialog d = ShadowDialog.getLatestDialog();
            TextView msg = d == null ? null : d.findViewById(R.id.txt_msg);
            // Only a showing dialog whose message matches ends the wait; an older or dismissed
            // dialog does not count.
            if (msg != null && d.isShowing() && want.equals(msg.getText().toString())) return;
            try {
                // Sleeps 50 ms between passes until the 60-second deadline, then fails with the
                // expected message.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("no dialog " + want);
    }

    @Test
    public void apModeSendsTheShopWifiToTheBoard() throws Exception {
        SetControlWifiActivity setup = openWifiSetup();
        chooseMode(setup, R.id.cbAp);
        type(setup, R.id.etWifiPassword, "shop-pass1");
        click(setup, R.id.btn_connection);
        waitForMessage(R.string.set_wifi_seccuss);
        // The board's first recorded line is the AP request, carrying the shop SSID, the typed
        // password and the server address.
        assertEquals("ap ssid=ShopNet password=shop-pass1 server=127.0.0.1:7000", board.received.get(0));
        // After the hand-over the phone is back on the shop network.
        assertEquals("ShopNet", connection.getSSID().replace("\"", ""));
        // No ProgressDialog may still be showing once success is reported.
        assertTrue("loading dialog closed", ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void apModeWithoutTheBoardsAnswerReturnsToTheShopWifi() throws Exception {
        SetControlWifiActivity setup = openWifiSetup();
        // With the board stopped before the send, the AP request gets no answer, so the error
        // message is expected.
        board.stop();
        chooseMode(setup, R.id.cbAp);
        type(setup, R.id.etWifiPassword, "shop-pass1");
        click(setup, R.id.btn_connection);
        waitForMessage(R.string.set_wifi_error);
        // Even on failure the app re-enables the shop network.
        assertEquals("ShopNet", connection.getSSID().replace("\"", ""));
    }

    @Test
    public void esptouchAndAutoModesGetTheBoardsReply() throws Exception {
        SetControlWifiActivity setup = openWifiSetup();
        chooseMode(setup, R.id.cbEsp);
        type(setup, R.id.etWifiPassword, "shop-pass1");
        click(setup, R.id.btn_connection);
        waitForMessage(R.string.set_wifi_seccuss);
        // The esptouch line carries the BSSID set in joinShopWifi and the password joined by a
        // comma to the server address, with an empty control field.
        assertEquals("esptouch ssid=ShopNet bssid=aa:bb:cc:dd:ee:ff password=shop-pass1,127.0.0.1:7000 control=",
                board.received.get(0));

        // Dismisses the success dialog so the next waitForMessage cannot match it again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // Cleared so the wait below sees only what auto mode sends.
        board.received.clear();
        chooseMode(setup, R.id.cbAuto);
        click(setup, R.id.btn_connection);
        // Auto mode is only checked for reaching the board and then reporting success, not for its
        // exact request line.
        waitFor("auto mode reaches the board", () -> !board.received.isEmpty());
        waitForMessage(R.string.set_wifi_seccuss);
    }

    @Test
    public void aMissingPasswordMustBeConfirmed() throws Exception {
        SetControlWifiActivity setup = openWifiSetup();
        chooseMode(setup, R.id.cbEsp);
        // An empty password in esptouch mode first asks for confirmation with the no_password
        // message.
        click(setup, R.id.btn_connection);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_password), ((TextView) confirm.findViewById(R.id.txt_msg)).getText().toString());
        // Declining lets the looper run, and the board has still received nothing.
        confirm.findViewById(R.id.btn_neg).performClick();
        waitFor("looper", () -> true);
        assertTrue(board.received.isEmpty());

        click(setup, R.id.btn_connection);
        // Confirming sends with an empty password, which shows up before the comma in the recorded
        // line.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitForMessage(R.string.set_wifi_seccuss);
        assertEquals("esptouch ssid=ShopNet bssid=aa:bb:cc:dd:ee:ff password=,127.0.0.1:7000 control=", board.received.get(0));
    }

}
