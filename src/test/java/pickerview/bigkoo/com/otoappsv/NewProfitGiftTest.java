/*
 * Drives the new home's takings card, income statistics and gift screens in Robolectric and checks
 * what they show against the seeded data in server.data(). Most tests start from home(), which
 * waits for today's total, then open a screen by a card id or by tile(), which finds a grid tile
 * by its label. Any change to server.data() is made before the screen that reads it opens. rows()
 * unwraps header-wrapped adapters, so counts and items cover data rows only. takingsSince()
 * recomputes expected totals from the same orders, so expectations move with today's date.
 */
package pickerview.bigkoo.com.otoappsv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonElement;

import java.time.LocalDate;

import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pickerview.bigkoo.com.otoappsv.bean.PayProfitDetailBean;
import pickerview.bigkoo.com.otoappsv.bean.ProfitRecordBean;
import pickerview.bigkoo.com.otoappsv.bean.ProfitStatisticsLocationBean;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewDevicesProfitDetailOfPayActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewGiftListCActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewGiftStatisticsActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewMainActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewPayProfitDetailActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewPayProfitLoactionDetailActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewProfitActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewProfitStatisticsActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewSelectTimeActivity;
import pickerview.bigkoo.com.otoappsv.newPro.fragment.NewProfitStatisticsMachineFragment;
import pickerview.bigkoo.com.otoappsv.old.activity.AddGiftActivity;

/** The new interface's takings, profit statistics and gifts, from the new home. */
public class NewProfitGiftTest extends AppTest {

    /**
     * Resolves through app, so assertions match the build's own resource text rather than a copy
     * of it.
     */
    private String s(int id) {
        return app.getString(id);
    }

    /**
     * Throws ClassCastException if listId names a view that is not a ListView.
     */
    private static ListAdapter rows(Activity a, int listId) {
        return rows((ListView) a.findViewById(listId));
    }

    private static ListAdapter rows(ListView view) {
        ListAdapter adapter = view.getAdapter();
        // A ListView with headers or footers returns a HeaderViewListAdapter whose count includes
        // them, so unwrapping it makes getCount() and getItem(0) refer to data rows only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Waiting for today's 105.00 means the home's first load has finished before any test clicks,
     * so later clicks act on filled views.
     */
    private NewMainActivity home() {
        NewMainActivity home = openNewHome();
        waitFor("today's takings", () -> "105.00".equals(text(home, R.id.price)));
        return home;
    }

    /** Opens a home tile by its title. */
    private void tile(NewMainActivity home, String title) {
        AdapterView<?> grid = home.findViewById(R.id.module_grid);
        // The module list arrives asynchronously, so the wait needs both an adapter and a matching
        // label before the position is read again below.
        waitFor("tile " + title, () -> grid.getAdapter() != null && position(grid, title) >= 0);
        int i = position(grid, title);
        // The row view is passed as null and the id equals the position, so the grid's item
        // listener can only go by position.
        grid.performItemClick(null, i, i);
    }

    /**
     * Inflates a fresh view for each item with a null convertView to read its label, and returns
     * -1 when no tile matches. contentEquals lets the CharSequence from getText() be compared
     * without converting it.
     */
    private static int position(AdapterView<?> grid, String title) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.module_name);
            if (title.contentEquals(name.getText())) return i;
        }
        return -1;
    }

    @Test
    public void todaysTakingsShowTheFourAmountsAndThePagedPayments() {
        NewMainActivity home = home();
        // Twenty copies of the first order, each with its own PayOrderNo, are appended before the
        // takings screen opens so its list needs two pages.
        JsonArray orders = server.data().getAsJsonArray("orders");
        for (int i = 0; i < 20; i++) {
            // deepCopy keeps each added order a separate object, so setting PayOrderNo on one copy
            // leaves the others unchanged.
            JsonObject o = orders.get(0).getAsJsonObject().deepCopy();
            o.addProperty("PayOrderNo", "PX" + i);
            orders.add(o);
        }
        click(home, R.id.today_pro);
        NewProfitActivity profit = next(home, NewProfitActivity.class);
        // The four parts add up to the total: 39 + 6 + 54 + 6 = 105, the same figure home() waited
        // for.
        assertEquals("105.00", text(profit, R.id.tvTotal));
        assertEquals("39.00", text(profit, R.id.tvWeiXin));
        assertEquals("6.00", text(profit, R.id.tvAliPay));
        assertEquals("54.00", text(profit, R.id.tvMoney));
        assertEquals("6.00", text(profit, R.id.tvAdv));
        ListAdapter list = rows(profit, R.id.listView);
        // The first page stops at 20 rows.
        waitFor("first page", () -> list.getCount() == 20);
        // Called directly in place of scrolling to the list's end. The list then grows to 27 rows
        // in all, 7 more than the first page.
        profit.onLoad();
        waitFor("second page", () -> list.getCount() == 27);
        assertEquals("PO00000007", ((ProfitRecordBean) list.getItem(0)).getPlace());
    }

    /** The income statistics tile of the new home, open on today's machine ranking. */
    private NewProfitStatisticsMachineFragment ranking() {
        NewMainActivity home = home();
        tile(home, "收益统计");
        NewProfitStatisticsActivity stats = next(home, NewProfitStatisticsActivity.class);
        // 50.00 on the first card marks the default "today" ranking as loaded, so the fragment
        // returned below already has data.
        waitFor("today's ranking", () -> "50.00".equals(text(stats, R.id.first_price)));
        return (NewProfitStatisticsMachineFragment)
                stats.getSupportFragmentManager().findFragmentById(R.id.profitStatisticsMachineFragment);
    }

    @Test
    public void profitByMachineOverThreeMonthsLeadsToOneMachineAndItsCashRecords() throws InterruptedException {
        NewProfitStatisticsMachineFragment machines = ranking();
        NewProfitStatisticsActivity stats = (NewProfitStatisticsActivity) machines.getActivity();
        // Switches the ranking to the three-month range, which the first card must then reflect.
        machines.getView().findViewById(R.id.threemonth).performClick();
        // 售币机一号 takes 50 + 30 + 40 + 60 in the last three months, the most of all machines
        waitFor("ranking", () -> "180.00".equals(text(stats, R.id.first_price)));
        assertEquals("售币机一号", text(stats, R.id.first_name));
        assertEquals("华联超市店", text(stats, R.id.first_add));

        Thread.sleep(400); // xUtils' @Event drops a second click within 300 ms of the last one
        // The first card opens the detail of the top-ranked machine.
        click(stats, R.id.first);
        NewPayProfitDetailActivity detail = next(stats, NewPayProfitDetailActivity.class);
        assertEquals("M0004", text(detail, R.id.tvMachineNumber));
        assertEquals("50.0", text(detail, R.id.offline_count));
        ListAdapter list = rows(detail, R.id.listView);
        // Only the machine rows are counted, because rows() unwraps the header adapter.
        waitFor("the place's machines", () -> list.getCount() == 2);
        assertEquals("售币机一号", ((PayProfitDetailBean) list.getItem(0)).getMachineName());

        // The offline (cash) entry leads to that machine's cash records.
        click(detail, R.id.ll_offline);
        NewDevicesProfitDetailOfPayActivity cash = next(detail, NewDevicesProfitDetailOfPayActivity.class);
        ListAdapter records = rows(cash, R.id.listView);
        waitFor("cash records", () -> records.getCount() == 1);
        assertEquals("售币机一号", ((ProfitRecordBean) records.getItem(0)).getPlace());
    }

    @Test
    public void rankingOfMoreThanAPageOffersTheNextAndItsCardsKeepTheTopMachines() {
        JsonArray all = server.data().getAsJsonArray("machines");
        for (int i = 0; i < 20; i++) { // 26 machines: a full page of 20 and 6 more
            JsonObject m = all.get(0).getAsJsonObject().deepCopy();
            // A distinct ID and Number keep each copy a separate machine in the ranking.
            m.addProperty("ID", "X" + i);
            m.addProperty("Number", "X" + i);
            all.add(m);
        }
        NewProfitStatisticsMachineFragment machines = ranking();
        NewProfitStatisticsActivity stats = (NewProfitStatisticsActivity) machines.getActivity();
        ListView list = machines.getView().findViewById(R.id.list);
        // The footer is the wrapping adapter's last item. Its auto_list_more text shows that
        // another page can be loaded.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(s(R.string.auto_list_more), ((TextView) footer.findViewById(R.id.auto_list_footer_text)).getText());
        machines.onLoad();
        // Counted through rows(), so the footer is not included.
        waitFor("second page", () -> rows(list).getCount() == 23);
        click(stats, R.id.first);
        // Even with the copies added, the first card still opens the machine numbered M0004.
        assertEquals("M0004", text(next(stats, NewPayProfitDetailActivity.class), R.id.tvMachineNumber));
    }

    @Test
    public void rankingOfThreeMachinesFillsThreeCardsAndThePlacePickerOpensOnToday() throws InterruptedException {
        NewMainActivity home = home();
        JsonArray all = server.data().getAsJsonArray("machines");
        // Each remove(3) shifts the later entries down, so three calls drop the entries that sat
        // at 3, 4 and 5. This is done before the statistics screen opens, because that screen
        // loads the machines when shown.
        for (int i = 0; i < 3; i++) all.remove(3);
        tile(home, "收益统计");
        NewProfitStatisticsActivity stats = next(home, NewProfitStatisticsActivity.class);
        waitFor("three cards", () -> "娃娃机二号".equals(text(stats, R.id.third_name)));
        // The third card is checked as visible once a third machine's name is shown.
        assertEquals(View.VISIBLE, stats.findViewById(R.id.third).getVisibility());
        assertEquals("礼品机一号", text(stats, R.id.first_name));

        Thread.sleep(400); // xUtils' @Event drops a second click within 300 ms of the last one
        ((View) stats.findViewById(R.id.location_surplus).getParent()).performClick();
        // The place tab's views come from its own fragment, looked up by container id.
        View place = stats.getSupportFragmentManager().findFragmentById(R.id.profitStatisticsLoactionFragment).getView();
        Thread.sleep(400);
        place.findViewById(R.id.rl_start_time).performClick();
        // The date picker is the most recent popup window. Its content is a LinearLayout whose
        // first child holds the buttons.
        LinearLayout popup = (LinearLayout) shadowOf(app).getLatestPopupWindow().getContentView();
        ((ViewGroup) popup.getChildAt(0)).getChildAt(2).performClick(); // confirm the day it opens on
        // Confirming without changing the date leaves today's date, shown in LocalDate's ISO form.
        assertEquals(LocalDate.now().toString(), ((TextView) place.findViewById(R.id.start_data)).getText().toString());
    }

    @Test
    public void todaysGiftsFromTheHomeCard() {
        NewMainActivity home = home();
        click(home, R.id.today_gift);
        NewGiftStatisticsActivity gifts = next(home, NewGiftStatisticsActivity.class);
        // A count of 3 marks the statistics as loaded. The amount is wrapped in the gong and yuan
        // resource strings.
        waitFor("gift totals", () -> "3".equals(text(gifts, R.id.tvGiftsCount)));
        assertEquals(s(R.string.gong) + "89.00" + s(R.string.yuan), text(gifts, R.id.tvGiftsAmount));
        ListAdapter list = rows(gifts, R.id.listView);
        waitFor("gift rows", () -> list.getCount() == 3);
    }

    @Test
    public void giftCatalogueFromTheGiftTileListsDeletesEditsAndAdds() {
        // Changed before home() so the home reads the new defaultstatus on its first load, ahead
        // of tile() looking for 礼品统计.
        server.data().getAsJsonArray("modules").get(4).getAsJsonObject().addProperty("defaultstatus", "0");
        NewMainActivity home = home();
        tile(home, "礼品统计");
        NewGiftStatisticsActivity stats = next(home, NewGiftStatisticsActivity.class);
        click(stats, R.id.setting_gift);
        NewGiftListCActivity list = next(stats, NewGiftListCActivity.class);
        ListAdapter gifts = rows(list, R.id.listView);
        waitFor("gifts", () -> gifts.getCount() == 3);
        assertEquals("毛绒公仔", ((TextView) gifts.getView(0, null, null).findViewById(R.id.tvGiftName)).getText());

        // Deleting needs confirming in a dialog. Both the screen and the server must drop from 3
        // gifts to 2.
        gifts.getView(0, null, null).findViewById(R.id.butDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor("deleted", () -> gifts.getCount() == 2);
        assertEquals(2, server.data().getAsJsonArray("gifts").size());

        // After the delete the first row is the former second gift, which is why the edit form
        // shows 蓝牙耳机.
        gifts.getView(0, null, null).findViewById(R.id.butEdit).performClick();
        AddGiftActivity edit = next(list, AddGiftActivity.class);
        assertEquals("蓝牙耳机", text(edit, R.id.et_name));
        type(edit, R.id.et_prices, "49.5");
        click(edit, R.id.btn_save);
        // The edit counts as saved only when the server's first gift holds the new PurcharPrice.
        waitFor("edited", () -> server.data().getAsJsonArray("gifts").get(0).getAsJsonObject()
                .get("PurcharPrice").getAsDouble() == 49.5);

        // A fresh list screen is started for the add step, replacing the one used above.
        list = start(NewGiftListCActivity.class);
        click(list, R.id.btnAddGift);
        AddGiftActivity add = next(list, AddGiftActivity.class);
        type(add, R.id.et_name, "钥匙扣");
        type(add, R.id.et_prices, "3");
        click(add, R.id.btn_save);
        // Adding brings the server's gifts back from 2 to 3.
        waitFor("added", () -> server.data().getAsJsonArray("gifts").size() == 3);
        refreshFails(list.findViewById(R.id.listView), "PostGetGiftList");
    }

    @Test
    public void profitByPlaceForThisMonthLeadsToAPlacesMachinesAndOneMachinesCashRecords() throws InterruptedException {
        NewMainActivity home = home();
        tile(home, "收益统计");
        NewProfitStatisticsActivity stats = next(home, NewProfitStatisticsActivity.class);
        Thread.sleep(400); // xUtils' @Event drops a second click within 300 ms of the last one
        ((View) stats.findViewById(R.id.location_surplus).getParent()).performClick();
        View place = stats.getSupportFragmentManager().findFragmentById(R.id.profitStatisticsLoactionFragment).getView();
        Thread.sleep(400);
        place.findViewById(R.id.time).performClick();
        NewSelectTimeActivity range = next(stats, NewSelectTimeActivity.class);
        click(range, R.id.btn_month);
        click(range, R.id.btnQuery);
        // Robolectric does not route the picker's result back by itself, so the test delivers its
        // result intent to stats by hand.
        shadowOf(stats).receiveResult(range.getIntent(), Activity.RESULT_OK, shadowOf(range).getResultIntent());
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        assertEquals(first.toString(), ((TextView) place.findViewById(R.id.start_data)).getText().toString());
        // One month on from the first day, minus a day, is the month's last day, whether the month
        // has 28 or 31 days.
        assertEquals(first.plusMonths(1).minusDays(1).toString(), ((TextView) place.findViewById(R.id.end_data)).getText().toString());
        // 华联超市店 holds 售币机一号 and 娃娃机三号
        String takings = String.format("%.2f", takingsSince(first, "9f3a0004-2c4b-4e5f-8a6b-000000000004", "9f3a0005-2c4b-4e5f-8a6b-000000000005"));
        ListView list = place.findViewById(R.id.listView);
        ListAdapter places = rows(list);
        // Both sides go through the same %.2f formatting, so a double sum and the screen's figures
        // compare as equal text. Row 1's share is its hj_s plus its advert coins, matching how
        // takingsSince counts ad orders.
        waitFor("this month's places", () -> places.getCount() == 3 && takings.equals(String.format("%.2f",
                ((ProfitStatisticsLocationBean) places.getItem(1)).getHj_s() + ((ProfitStatisticsLocationBean) places.getItem(1)).getAdvertCoinQty())));
        assertEquals("华联超市店", ((ProfitStatisticsLocationBean) places.getItem(1)).getPlaceName());

        list.performItemClick(null, 2, 2); // row 1 below the list's header
        NewPayProfitLoactionDetailActivity detail = next(stats, NewPayProfitLoactionDetailActivity.class);
        assertEquals("华联超市店", text(detail, R.id.location));
        // The place detail is labelled with the range's start day.
        assertEquals(first.toString(), text(detail, R.id.time));
        ListAdapter machines = rows(detail, R.id.listView);
        waitFor("the place's machines", () -> machines.getCount() == 2);
        assertEquals("售币机一号", ((PayProfitDetailBean) machines.getItem(0)).getMachineName());

        // The click goes to a view freshly inflated by the adapter, so it reaches the listener the
        // adapter sets on ll_offline.
        machines.getView(0, null, null).findViewById(R.id.ll_offline).performClick();
        NewDevicesProfitDetailOfPayActivity cash = next(detail, NewDevicesProfitDetailOfPayActivity.class);
        ListAdapter records = rows(cash, R.id.listView);
        waitFor("cash records", () -> records.getCount() == 1);
        assertEquals("售币机一号", ((ProfitRecordBean) records.getItem(0)).getPlace());
        refreshFails(detail.findViewById(R.id.listView), "PostUsage3");
    }

    @Test
    public void rangePickersOpenOnTodayAndTakeNoStartAfterTheEnd() {
        // No wait for the home's data here, since only the range picker is checked.
        NewMainActivity home = openNewHome();
        click(home, R.id.today_gift);
        NewGiftStatisticsActivity gifts = next(home, NewGiftStatisticsActivity.class);
        click(gifts, R.id.select_time);
        NewSelectTimeActivity range = next(gifts, NewSelectTimeActivity.class);
        LocalDate today = LocalDate.now();
        // A start date of tomorrow is refused, because the end opens on today and the start may
        // not pass it. pick therefore yields today.
        assertEquals(today, pick(range, R.id.rl_start_time, today.plusDays(1)));
        assertEquals(today.toString(), text(range, R.id.start_data)); // tomorrow is after the end, today
        // Picking today as the end is accepted unchanged.
        assertEquals(today, pick(range, R.id.rl_finish_time, today));
    }

    /** Amounts plus ad coins of the orders from the given day on (of the given machines, if any). */
    private double takingsSince(LocalDate from, String... machineIds) {
        double sum = 0;
        for (JsonElement e : server.data().getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            // isBefore keeps an order dated on from itself, so the range includes its first day.
            if (LocalDate.now().minusDays(o.get("DaysAgo").getAsInt()).isBefore(from)) continue;
            // Without machine ids every order in range counts, as in the three- and six-month
            // totals below.
            if (machineIds.length > 0 && !java.util.Arrays.asList(machineIds).contains(o.get("MachineID").getAsString())) continue;
            sum += "ad".equals(o.get("PayKind").getAsString()) ? o.get("CoinQty").getAsInt() : o.get("Amount").getAsDouble();
        }
        return sum;
    }

    @Test
    public void profitOverTimeShowsThreeAndSixMonthTotalsTheDaysAndTheMonthlyChart() {
        NewMainActivity home = home();
        tile(home, "收益统计");
        NewProfitStatisticsActivity stats = next(home, NewProfitStatisticsActivity.class);
        ((View) stats.findViewById(R.id.time_surplus).getParent()).performClick();
        View time = stats.getSupportFragmentManager().findFragmentById(R.id.profitStatisticsTimeFragment).getView();
        LocalDate today = LocalDate.now();
        String three = String.format("%.2f", takingsSince(today.minusMonths(3)));
        waitFor("3 months", () -> three.equals(((TextView) time.findViewById(R.id.tvTotal)).getText().toString()));
        // Page 0 of the pager lists the days and page 1 holds the monthly line chart.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) time.findViewById(R.id.viewpager)).getAdapter();
        ListView days = pages.getItem(0).getView().findViewById(R.id.listView);
        // Both ends are listed, so the count is the epoch-day difference plus one. For example, a
        // start 92 days back gives 93 rows.
        int dayCount = (int) (today.toEpochDay() - today.minusMonths(3).toEpochDay()) + 1;
        waitFor("days", () -> days.getAdapter() != null && days.getAdapter().getCount() == dayCount);
        LineChartView chart = pages.getItem(1).getView().findViewById(R.id.line_chart);
        // The chart has one line with one point per month: 3 for the three-month range.
        waitFor("3 months on the chart", () -> chart.getLineChartData().getLines().size() == 1
                && chart.getLineChartData().getLines().get(0).getValues().size() == 3);

        // Tapping the view with id three switches to the six-month range, as the next two waits
        // check: a six-month total and 6 chart points.
        time.findViewById(R.id.three).performClick();
        String six = String.format("%.2f", takingsSince(today.minusMonths(6)));
        waitFor("6 months", () -> six.equals(((TextView) time.findViewById(R.id.tvTotal)).getText().toString()));
        waitFor("6 months on the chart", () -> chart.getLineChartData().getLines().get(0).getValues().size() == 6);
    }
}
