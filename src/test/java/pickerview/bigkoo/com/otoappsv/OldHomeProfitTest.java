/*
 * Checks the old home screen and the takings and statistics screens it opens, against stub data
 * held as JSON in server.data() that a test may change before acting. Expected totals either come
 * from the seeded data or are recomputed from the orders array through each order's DaysAgo, so
 * checks hold whatever the current date is. Lists are read through data(), which strips the header
 * and footer wrapper some lists carry, and pull to refresh is fired by calling the
 * SwipeRefreshLayout's listener directly.
 */
package pickerview.bigkoo.com.otoappsv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import org.robolectric.shadows.ShadowDialog;
import com.google.gson.JsonArray;
import java.lang.reflect.Field;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.HeaderViewListAdapter;

import com.google.gson.JsonObject;

import org.junit.Test;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.app.Dialog;
import android.view.KeyEvent;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertFalse;
import pickerview.bigkoo.com.otoappsv.old.activity.DevicesOnlineStartDetailActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.DevicesProfitDetailActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.GiftConsumeActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import pickerview.bigkoo.com.otoappsv.bean.PayProfitDetailBean;
import pickerview.bigkoo.com.otoappsv.bean.ProfitStatisticsLocationBean;
import pickerview.bigkoo.com.otoappsv.old.activity.DevicesProfitDetailOfPayActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.PayProfitDetailActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.ProfitStatisticsActivity;
import com.google.gson.JsonElement;
import java.time.LocalDate;
import stubserver.StubServer;
import pickerview.bigkoo.com.otoappsv.bean.GiftConsumeBean;
import pickerview.bigkoo.com.otoappsv.old.activity.GiftStatisticsActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.SelectTimeActivity;

import pickerview.bigkoo.com.otoappsv.old.activity.DeviceStartActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.OldMainActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.ProfitActivity;
import pickerview.bigkoo.com.otoappsv.bean.DevicesStartBean;
import pickerview.bigkoo.com.otoappsv.bean.ProfitRecordBean;

/** Jobs of the old home screen, its takings and statistics. */
public class OldHomeProfitTest extends AppTest {

    private String s(int id) {
        return app.getString(id);
    }

    private OldMainActivity home() {
        OldMainActivity home = openOldHome();
        // The wait is for the seeded grand total 105.00, so the assertions that follow read loaded
        // figures and not the screen's initial text.
        waitFor("home totals", () -> text(home, R.id.hj_s).equals("105.00"));
        return home;
    }

    private static ListAdapter data(Activity a, int listId) {
        return data(a, (ListView) a.findViewById(listId));
    }

    private static ListAdapter data(Activity a, ListView view) {
        ListAdapter adapter = view.getAdapter();
        // Plain adapters pass through unchanged; wrapped ones are unwrapped so that counts and
        // positions cover data rows only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void homeShowsTodaysTotalsRefreshesDialsOpensTilesAndExits() {
        OldMainActivity home = home();
        // Each pay kind's total from the seeded orders is shown with two decimals and the
        // main_yuan suffix.
        assertEquals("39.00" + s(R.string.main_yuan), text(home, R.id.wzf_s));
        assertEquals("6.00" + s(R.string.main_yuan), text(home, R.id.zfb_s));
        assertEquals("54.00" + s(R.string.main_yuan), text(home, R.id.xj_s));
        assertEquals("6.00" + s(R.string.main_yuan), text(home, R.id.adv));
        assertEquals("3" + s(R.string.main_all) + "89.00" + s(R.string.main_yuan), text(home, R.id.today_cosume));
        assertEquals("5" + s(R.string.main_tai_toubi) + "52" + s(R.string.main_ge), text(home, R.id.today_start_count));
        assertEquals("6" + s(R.string.main_tai_zaixin) + "4" + s(R.string.main_tai), text(home, R.id.devices_manger_count));
        assertTrue(text(home, R.id.tvVserion).startsWith("v"));
        // a new cash order today shows after pull to refresh
        JsonObject order = server.data().getAsJsonArray("orders").get(2).getAsJsonObject().deepCopy();
        // Only the order number is changed, so the copy is a second order with the same kind and
        // amount as orders[2].
        order.addProperty("PayOrderNo", "PO99");
        server.data().getAsJsonArray("orders").add(order);
        pull(home.findViewById(R.id.refresh));
        // The cash total goes from 54.00 to 58.00, so the copied order adds 4.00; the grand total
        // goes from 105.00 to 109.00 in the same step.
        waitFor("refreshed", () -> text(home, R.id.xj_s).equals("58.00" + s(R.string.main_yuan)));
        assertEquals("109.00", text(home, R.id.hj_s));
        // the phone tile asks first, then dials
        click(home, R.id.phone_call);
        // The phone tile only opens a confirm dialog showing the number; the dial intent starts
        // after its positive button is pressed.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("4000000000", ((TextView) ask.findViewById(R.id.txt_msg)).getText().toString());
        ask.findViewById(R.id.btn_pos).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // every tile opens its screen
        int[] tiles = {R.id.profit, R.id.gift_consume, R.id.device_start, R.id.device_manager, R.id.device_register,
                R.id.discount_setting, R.id.profit_statistics, R.id.gift_statistics, R.id.wallet, R.id.account_setting};
        // Kept in step with tiles by index; gift_consume and gift_statistics both open
        // GiftStatisticsActivity.
        String[] screens = {"ProfitActivity", "GiftStatisticsActivity", "DeviceStartActivity", "DeviceManagerActivity",
                "ControlRegisteredActivity", "DiscountSettingActivity", "ProfitStatisticsActivity",
                "GiftStatisticsActivity", "WalletActivity", "SettingActivity"};
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            // getNextStartedActivity removes the intent it returns, so each loop step sees only
            // the start caused by its own tile.
            Intent started = shadowOf(home).getNextStartedActivity();
            // The screen name is the failure message, so a broken tile is named in the report.
            assertTrue(screens[i], started.getComponent().getClassName().endsWith("." + screens[i]));
        }
        // Back twice leaves
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first Back only shows the exit toast and leaves the screen open.
        assertEquals(s(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void pickedRangeIsQueriedAsPicked() {
        OldMainActivity home = home();
        click(home, R.id.gift_statistics);
        GiftStatisticsActivity gifts = next(home, GiftStatisticsActivity.class);
        click(gifts, R.id.select_time);
        SelectTimeActivity select = next(gifts, SelectTimeActivity.class);
        // The week button fills in this week's range before either picker is touched.
        click(select, R.id.btn_week);
        // confirmed as it opens, the start picker keeps this week's start
        String weekStart = text(select, R.id.start_data);
        click(select, R.id.rl_start_time);
        LinearLayout popup = (LinearLayout) shadowOf(app).getLatestPopupWindow().getContentView();
        ((ViewGroup) popup.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(weekStart, text(select, R.id.start_data));
        pick(select, R.id.rl_start_time, LocalDate.of(2020, 1, 5));
        pick(select, R.id.rl_finish_time, LocalDate.of(2020, 1, 10));
        click(select, R.id.btnQuery);
        GiftStatisticsActivity range = next(select, GiftStatisticsActivity.class);
        // The queried screen is a new GiftStatisticsActivity that shows the picked range as ISO
        // dates.
        assertEquals("2020-01-05", text(range, R.id.date));
        assertEquals("2020-01-10", text(range, R.id.tvEndDate));
    }

    @Test
    public void profitTileOpensNothingWithoutTheHomeData() {
        // The home figures fail with the empty-data error, which is shown as msgtest[8].
        server.on("PostTodayMachineStatistical", req -> StubServer.fail(StubServer.ERR_EMPTY, "无数据"));
        OldMainActivity home = openOldHome();
        waitForToast(app.getResources().getStringArray(R.array.msgtest)[8]);
        click(home, R.id.profit);
        // With no home data loaded, the profit tile starts no activity at all.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /** The pull-to-refresh gesture: SwipeRefreshLayout hands it to its listener. */
    private static void pull(View layout) {
        try {
            // getDeclaredField searches only the exact runtime class, so the view passed in must
            // be a SwipeRefreshLayout itself and not a subclass of it.
            Field f = layout.getClass().getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access becomes a test failure rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void todaysRevenueListSumsAndPages() {
        OldMainActivity home = home();
        JsonArray orders = server.data().getAsJsonArray("orders");
        // Twenty copies of orders[0] with distinct order numbers are added so that today's revenue
        // list needs a second page.
        for (int i = 0; i < 20; i++) {
            JsonObject o = orders.get(0).getAsJsonObject().deepCopy();
            o.addProperty("PayOrderNo", "PX" + i);
            orders.add(o);
        }
        click(home, R.id.profit);
        ProfitActivity profit = next(home, ProfitActivity.class);
        assertEquals("105.00" + s(R.string.yuan), text(profit, R.id.tvTotal));
        assertEquals("39.00" + s(R.string.yuan), text(profit, R.id.tvWeiXin));
        ListAdapter list = data(profit, R.id.listView);
        // The first page holds 20 rows; calling onLoad directly asks for the next page, and 27
        // rows means the second page brought 7.
        waitFor("first page", () -> list.getCount() == 20);
        profit.onLoad();
        waitFor("second page", () -> list.getCount() == 27);
        // Position 0 is the newest record: its name is the wechat_pay text plus the machine name,
        // and getPlace holds the order number.
        ProfitRecordBean newest = (ProfitRecordBean) list.getItem(0);
        assertEquals(s(R.string.wechat_pay) + "娃娃机三号", newest.getName());
        assertEquals("PO00000007", newest.getPlace());
        assertEquals("9.00" + s(R.string.yuan), newest.getRude());
    }

    @Test
    public void todaysDeviceStartsPerMachine() {
        OldMainActivity home = home();
        click(home, R.id.device_start);
        DeviceStartActivity starts = next(home, DeviceStartActivity.class);
        ListAdapter list = data(starts, R.id.listView);
        // The list fills asynchronously; the totals views are waited for separately because they
        // may arrive after the rows.
        waitFor("machines", () -> list.getCount() > 0);
        DevicesStartBean first = (DevicesStartBean) list.getItem(0);
        assertEquals("娃娃机一号", first.getName());
        assertEquals("8", first.getOnLineCoinQty());
        assertEquals("0", first.getOffLineCoinQty());
        waitFor("totals", () -> text(starts, R.id.count_of_devices).equals("5"));
        // The total coin text is the equ_zongtoubi label, the count 73, then the main_ge suffix.
        assertEquals(s(R.string.equ_zongtoubi) + "73" + s(R.string.main_ge), text(starts, R.id.count_total));
    }

    @Test
    public void giftConsumptionTodayAndForAChosenWeek() {
        OldMainActivity home = home();
        click(home, R.id.gift_consume);
        GiftStatisticsActivity today = next(home, GiftStatisticsActivity.class);
        // Today's gift view shows 3 gifts worth 89.00, the same figures as the home screen's today
        // line.
        waitFor("gift totals", () -> text(today, R.id.tvGiftsCount).equals("3"));
        assertEquals(s(R.string.gong) + "89.00" + s(R.string.yuan), text(today, R.id.tvGiftsAmount));
        ListAdapter list = data(today, R.id.listView);
        waitFor("gift rows", () -> list.getCount() == 3);
        GiftConsumeBean row = (GiftConsumeBean) list.getItem(1);
        assertEquals("蓝牙耳机", row.getProductName());
        assertEquals("礼品机一号", row.getMachineName());

        click(home, R.id.gift_statistics);
        GiftStatisticsActivity gifts = next(home, GiftStatisticsActivity.class);
        click(gifts, R.id.select_time);
        SelectTimeActivity select = next(gifts, SelectTimeActivity.class);
        click(select, R.id.btn_week);
        click(select, R.id.btnQuery);
        GiftStatisticsActivity week = next(select, GiftStatisticsActivity.class);
        // The week range is read back from the extras sDate and eDate that the query put on the
        // intent, not from the views.
        String from = week.getIntent().getStringExtra("sDate");
        String to = week.getIntent().getStringExtra("eDate");
        int count = 0;
        for (JsonElement e : server.data().getAsJsonArray("orders")) {
            // Each order's day is today minus DaysAgo; ISO date strings compare in date order, so
            // plain string comparison decides whether the day falls inside the range, ends
            // included.
            String day = LocalDate.now().minusDays(e.getAsJsonObject().get("DaysAgo").getAsInt()).toString();
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) count += e.getAsJsonObject().get("Gifts").getAsInt();
        }
        // An effectively final copy, since the lambdas below cannot capture the counter that the
        // loop changes.
        int expected = count;
        assertEquals(to, text(week, R.id.tvEndDate));
        waitFor("week rows", () -> data(week, R.id.listView).getCount() == expected);
        // The expected number of gifts is the sum of the Gifts field over the orders in range; the
        // list and the count both have to match it.
        waitFor("week totals", () -> text(week, R.id.tvGiftsCount).equals(String.valueOf(expected)));
    }

    @Test
    public void profitByPlaceThenMachineThenOneKind() {
        OldMainActivity home = home();
        click(home, R.id.profit_statistics);
        ProfitStatisticsActivity stats = next(home, ProfitStatisticsActivity.class);
        // The per-place list lives in a fragment, so it is looked up through that fragment's view.
        ListView places = (ListView) stats.getSupportFragmentManager()
                .findFragmentById(R.id.profitStatisticsLoactionFragment).getView().findViewById(R.id.listView);
        waitFor("places", () -> data(stats, places).getCount() == 3);
        ProfitStatisticsLocationBean first = (ProfitStatisticsLocationBean) data(stats, places).getItem(0);
        assertEquals("万达广场店", first.getPlaceName());
        assertEquals(30.0, first.getWzf_s(), 0.001);
        assertEquals(3, first.getMachineCount());
        // Position 1 is clicked with its own row view; the screen it opens lists three machines.
        places.performItemClick(places.getAdapter().getView(1, null, places), 1, 0);
        PayProfitDetailActivity place = next(stats, PayProfitDetailActivity.class);
        ListView machines = place.findViewById(R.id.listView);
        waitFor("machines", () -> data(place, machines).getCount() == 3);
        PayProfitDetailBean firstMachine = (PayProfitDetailBean) data(place, machines).getItem(0);
        assertEquals("娃娃机一号", firstMachine.getMachineName());
        assertEquals(6.0, firstMachine.getZfb_s(), 0.001);
        // The click goes to the ll_profit view inside the row, which opens that machine's payment
        // records.
        data(place, machines).getView(0, null, machines).findViewById(R.id.ll_profit).performClick();
        DevicesProfitDetailOfPayActivity records = next(place, DevicesProfitDetailOfPayActivity.class);
        assertEquals("娃娃机一号", text(records, R.id.tvMacName));
        ListAdapter list = data(records, R.id.listView);
        waitFor("records", () -> list.getCount() == 1);
        assertEquals("PO00000002", ((ProfitRecordBean) list.getItem(0)).getPlace());
        // Only the refresh after this point fails, with the login error.
        server.on("PostMachinedetails", req -> StubServer.fail(StubServer.ERR_LOGIN, "用户名或密码错误"));
        ListView lv = records.findViewById(R.id.listView);
        pullList(lv);
        waitFor("failed refresh ended", () -> !loading(lv));
        // A failed refresh ends the loading state and keeps the one record already shown.
        assertEquals(1, list.getCount());
    }

    @Test
    public void profitOverTimeByDayAndByMonthOpensRevenueLists() {
        OldMainActivity home = home();
        click(home, R.id.profit_statistics);
        ProfitStatisticsActivity stats = next(home, ProfitStatisticsActivity.class);
        click(stats, R.id.time);
        View time = stats.getSupportFragmentManager().findFragmentById(R.id.profitStatisticsTimeFragment).getView();
        waitFor("time tab", () -> time.getVisibility() == View.VISIBLE);
        // Page 0 of the pager lists days and page 1 lists months; their fragments are taken from
        // the pager adapter.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) time.findViewById(R.id.viewpager)).getAdapter();
        View month = pages.getItem(0).getView();
        ListView days = month.findViewById(R.id.listView);
        // The raw adapter count, not unwrapped through data(), must reach 31 entries.
        waitFor("30 days", () -> days.getAdapter().getCount() == 31);
        assertEquals("240.00", ((TextView) month.findViewById(R.id.tvTotal)).getText().toString());
        // Row 1 opens a ProfitActivity whose total is 46.00 spread over three records.
        days.performItemClick(days.getAdapter().getView(1, null, days), 1, 1);
        ProfitActivity yesterday = next(stats, ProfitActivity.class);
        assertEquals("46.00" + s(R.string.yuan), text(yesterday, R.id.tvTotal));
        waitFor("yesterday's rows", () -> data(yesterday, R.id.listView).getCount() == 3);

        ListView months = pages.getItem(1).getView().findViewById(R.id.listView);
        // The month list's raw adapter count must reach 7.
        waitFor("6 months", () -> months.getAdapter().getCount() == 7);
        double thisMonth = 0;
        for (JsonElement e : server.data().getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            LocalDate day = LocalDate.now().minusDays(o.get("DaysAgo").getAsInt());
            if (day.getMonth() == LocalDate.now().getMonth() && day.getYear() == LocalDate.now().getYear()) {
                // Orders of the current month and year are summed: an "ad" order counts its
                // CoinQty as money, any other order its Amount.
                thisMonth += o.get("PayKind").getAsString().equals("ad") ? o.get("CoinQty").getAsInt() : o.get("Amount").getAsDouble();
            }
        }
        months.performItemClick(months.getAdapter().getView(0, null, months), 0, 0);
        ProfitActivity current = next(stats, ProfitActivity.class);
        // Row 0 is the current month: the total must equal the sum above formatted to two
        // decimals, and the range starts on the first of the month.
        assertEquals(String.format("%.2f", thisMonth) + s(R.string.yuan), text(current, R.id.tvTotal));
        assertEquals(LocalDate.now().withDayOfMonth(1).toString(), current.getIntent().getStringExtra("sDate"));
    }

    @Test
    public void profitByPlaceToastsAFailedRequest() {
        server.on("PostBusinessdetails", req -> null); // the server fails the request (HTTP 404)
        OldMainActivity home = home();
        click(home, R.id.profit_statistics);
        next(home, ProfitStatisticsActivity.class);
        // A request that fails with no reply body must end in the http_error toast.
        waitForToast(s(R.string.http_error));
    }

    @Test
    public void screensNothingStartsShowWhatTheirCodeHolds() {
        openOldHome();
        DevicesProfitDetailActivity detail = start(DevicesProfitDetailActivity.class);
        ListAdapter rows = data(detail, R.id.listView);
        // No wait is needed here: the 20 rows are already present when start returns.
        assertEquals(20, rows.getCount());
        assertEquals("充值-娃娃机1000", ((ProfitRecordBean) rows.getItem(0)).getName());
        GiftConsumeActivity gifts = start(GiftConsumeActivity.class);
        ListAdapter giftRows = data(gifts, R.id.listView);
        // its fixed 2015 window holds no orders: only the total row comes back
        waitFor("gift rows", () -> giftRows.getCount() == 1);
        // Besides the data rows, the gift screen adds a total row, which is all that remains for
        // an empty window.
        assertEquals("合计", ((GiftConsumeBean) giftRows.getItem(0)).getPlaceName());
        DevicesOnlineStartDetailActivity starts = start(DevicesOnlineStartDetailActivity.class);
        // The online-start detail screen shows no rows.
        assertEquals(0, data(starts, R.id.listView).getCount());
    }
}
