// Stand-in for the app's backend, for runs and tests: takings and statistics of the old home screens.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Today's sums, order details and per-machine takings, computed from the orders. */
public final class ProfitEndpoints {
    private ProfitEndpoints() {
    }

    public static void register(StubServer s) {
        s.on("PostTodayMachineStatistical", ProfitEndpoints::todayStatistical);
        s.on("PostMachinedetails", ProfitEndpoints::machineDetails);
        s.on("PostGetTodayMachineInfo", ProfitEndpoints::todayMachineInfo);
        s.on("PostBusinessdetails", ProfitEndpoints::businessDetails);
        s.on("PostUsage3", ProfitEndpoints::usage3);
        s.on("PostGetBusiness", ProfitEndpoints::byMonth);
    }

    /** "yyyy-MM-dd HH:mm:ss" of an order, DaysAgo counted back from the day the server runs. */
    static String date(JsonObject order) {
        return LocalDate.now().minusDays(order.get("DaysAgo").getAsInt()) + " " + Data.str(order, "Time");
    }

    /** The app's kind code of an order: 1003 WeChat, 1004 Alipay, 1002 cash, 4175 ad coins. */
    static String kind(JsonObject order) {
        switch (Data.str(order, "PayKind")) {
            case "wzf": return "1003";
            case "zfb": return "1004";
            case "xj": return "1002";
            default: return "4175";
        }
    }

    /** The orders from start to end (dates or date-times; a plain end date covers its whole day). */
    static List<JsonObject> orders(JsonObject data, String start, String end) {
        String from = start == null || start.trim().isEmpty() ? "0000" : start.trim();
        String to = end == null || end.trim().isEmpty() ? "9999" : end.trim();
        if (to.length() == 10) to += " 23:59:59";
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Data.array(data, "orders")) {
            String d = date(e.getAsJsonObject());
            if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> date(b).compareTo(date(a)));
        return list;
    }

    static double amount(JsonObject order, String payKind) {
        return payKind.equals(Data.str(order, "PayKind")) ? order.get("Amount").getAsDouble() : 0;
    }

    /** Per-order sums in the fields the app's beans read. */
    static void addSums(JsonObject row, List<JsonObject> orders) {
        double wzf = 0, zfb = 0, xj = 0, gv = 0;
        int ad = 0, coins = 0, gifts = 0;
        for (JsonObject o : orders) {
            wzf += amount(o, "wzf");
            zfb += amount(o, "zfb");
            xj += amount(o, "xj");
            if ("ad".equals(Data.str(o, "PayKind"))) ad += o.get("CoinQty").getAsInt();
            coins += o.get("CoinQty").getAsInt();
            gifts += o.get("Gifts").getAsInt();
            gv += o.get("GiftValue").getAsDouble();
        }
        row.addProperty("wzf_s", wzf);
        row.addProperty("zfb_s", zfb);
        row.addProperty("xj_s", xj);
        row.addProperty("hj_s", wzf + zfb + xj);
        row.addProperty("AdvertCoinQty", ad);
        row.addProperty("tb_s", coins);
        row.addProperty("lp_s", gifts);
        row.addProperty("ProductSalePrice", gv);
    }

    static JsonObject machine(JsonObject data, String id) {
        return Data.find(Data.array(data, "machines"), "ID", id);
    }

    static JsonObject place(JsonObject data, String id) {
        return Data.find(Data.array(data, "places"), "ID", id);
    }

    /** Coins paid online (WeChat, Alipay, ad) and offline (cash) of the given orders. */
    static int[] coinSplit(List<JsonObject> orders) {
        int on = 0, off = 0;
        for (JsonObject o : orders) {
            if ("xj".equals(Data.str(o, "PayKind"))) off += o.get("CoinQty").getAsInt();
            else on += o.get("CoinQty").getAsInt();
        }
        return new int[]{on, off};
    }

    static List<JsonObject> ofMachine(List<JsonObject> orders, String machineId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders) if (machineId.equals(Data.str(o, "MachineID"))) list.add(o);
        return list;
    }

    private static JsonElement todayStatistical(Req req) {
        JsonObject data = req.data();
        String today = LocalDate.now().toString();
        List<JsonObject> orders = orders(data, today, today);
        JsonObject business = new JsonObject();
        addSums(business, orders);
        int started = 0;
        int live = 0;
        JsonArray machines = Data.array(data, "machines");
        for (JsonElement m : machines) {
            if (!ofMachine(orders, Data.str(m.getAsJsonObject(), "ID")).isEmpty()) started++;
            if (m.getAsJsonObject().get("LiveState").getAsBoolean()) live++;
        }
        int[] split = coinSplit(orders);
        JsonObject info = new JsonObject();
        info.addProperty("total", started);
        info.addProperty("TodayCoinQty", split[0] + split[1]);
        info.addProperty("OnLineCoinQty", split[0]);
        info.addProperty("OffLineCoinQty", split[1]);
        JsonObject sup = new JsonObject();
        sup.addProperty("MachineCountSum", machines.size());
        sup.addProperty("LiveStateCountSum", live);
        JsonObject d = new JsonObject();
        d.add("BussinessData", business);
        d.add("MachineInfo", info);
        d.add("MachineSuper", sup);
        return StubServer.ok(d);
    }

    /** Orders by date range, kinds (KindType), place and machine; paged, with a "合计" row last. */
    private static JsonElement machineDetails(Req req) {
        JsonObject data = req.data();
        List<String> kinds = Arrays.asList(String.valueOf(req.param("KindType")).split(","));
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject o : orders(data, req.param("StartDate"), req.param("EndDate"))) {
            JsonObject m = machine(data, Data.str(o, "MachineID"));
            if (m == null) continue;
            if (!req.missing("PlaceID") && !req.param("PlaceID").equals(Data.str(m, "PlaceID"))) continue;
            if (!req.missing("MachineID") && !req.param("MachineID").equals(Data.str(m, "ID"))) continue;
            boolean gift = kinds.contains("2002") && o.get("Gifts").getAsInt() > 0;
            if (gift || kinds.contains("1001") || kinds.contains(kind(o)) || req.missing("KindType")) match.add(o);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject o : page(match, req)) {
            JsonObject m = machine(data, Data.str(o, "MachineID"));
            JsonObject p = place(data, Data.str(m, "PlaceID"));
            JsonObject gift = Data.find(Data.array(data, "gifts"), "ID", Data.str(m, "ProductID"));
            JsonObject row = new JsonObject();
            row.addProperty("PlaceName", Data.str(p, "Name"));
            row.addProperty("MachineName", Data.str(m, "Name"));
            row.addProperty("MachineNumber", Data.str(m, "Number"));
            row.addProperty("ControlNumber", Data.str(m, "ControlNumber"));
            row.addProperty("Date", date(o));
            row.addProperty("PayOrderNo", Data.str(o, "PayOrderNo"));
            row.addProperty("TradeNumber", Data.str(o, "TradeNumber"));
            row.addProperty("ProductName", gift == null ? "" : Data.str(gift, "Name"));
            addSums(row, List.of(o));
            rows.add(row);
        }
        JsonObject total = new JsonObject();
        total.addProperty("PlaceName", "合计");
        addSums(total, match);
        rows.add(total);
        JsonObject machineData = new JsonObject();
        machineData.addProperty("total", match.size());
        machineData.add("rows", rows);
        JsonObject d = new JsonObject();
        d.add("machineData", machineData);
        return StubServer.ok(d);
    }

    /** One row per machine with today's coins, then a row with the sums. */
    private static JsonElement todayMachineInfo(Req req) {
        JsonObject data = req.data();
        String today = LocalDate.now().toString();
        List<JsonObject> orders = orders(data, today, today);
        JsonArray rows = new JsonArray();
        int on = 0, off = 0, saleOn = 0, saleOff = 0;
        for (JsonElement e : Data.array(data, "machines")) {
            JsonObject m = e.getAsJsonObject();
            int[] split = coinSplit(ofMachine(orders, Data.str(m, "ID")));
            on += split[0];
            off += split[1];
            if (m.get("BSaleCoinMachine").getAsBoolean()) {
                saleOn += split[0];
                saleOff += split[1];
            }
            JsonObject row = new JsonObject();
            for (String f : new String[]{"Name", "Number", "ControlNumber", "BSaleCoinMachine", "LiveState", "Status"}) {
                row.add(f, m.get(f));
            }
            row.addProperty("PlaceName", Data.str(place(data, Data.str(m, "PlaceID")), "Name"));
            row.addProperty("OnLineCoinQty", String.valueOf(split[0]));
            row.addProperty("OffLineCoinQty", String.valueOf(split[1]));
            rows.add(row);
        }
        JsonObject sum = new JsonObject();
        sum.addProperty("TodayCoinQtySum", on + off);
        sum.addProperty("OnLineCoinQtySum", on);
        sum.addProperty("OffLineCoinQtySum", off);
        sum.addProperty("SaleCoinOnLineSum", saleOn);
        sum.addProperty("SaleCoinOffLineSum", saleOff);
        rows.add(sum);
        JsonObject d = new JsonObject();
        d.addProperty("total", rows.size() - 1);
        d.add("rows", rows);
        return StubServer.ok(d);
    }

    /** One row per day from StartDate to EndDate (newest first, paged), then a "合计" row. */
    private static JsonElement businessDetails(Req req) {
        JsonObject data = req.data();
        String start = req.missing("StartDate") ? LocalDate.now().toString() : req.param("StartDate").trim().substring(0, 10);
        String end = req.missing("EndDate") ? start : req.param("EndDate").trim().substring(0, 10);
        List<JsonObject> all = orders(data, start, end);
        if ("1".equals(req.param("GroupType"))) return byPlace(req, all);
        List<String> days = new ArrayList<>();
        for (LocalDate d = LocalDate.parse(end); !d.isBefore(LocalDate.parse(start)); d = d.minusDays(1)) {
            days.add(d.toString());
        }
        JsonArray rows = new JsonArray();
        for (String day : page(days, req)) {
            JsonObject row = new JsonObject();
            row.addProperty("Date", day);
            addSums(row, orders(data, day, day));
            rows.add(row);
        }
        JsonObject total = new JsonObject();
        total.addProperty("Date", "合计");
        total.addProperty("PlaceName", "合计");
        addSums(total, all);
        rows.add(total);
        JsonObject business = new JsonObject();
        business.addProperty("total", days.size());
        business.add("rows", rows);
        JsonObject d = new JsonObject();
        d.add("businessData", business);
        return StubServer.ok(d);
    }

    /** PostBusinessdetails with GroupType 1: one row per place, then a "合计" row. */
    private static JsonElement byPlace(Req req, List<JsonObject> all) {
        JsonObject data = req.data();
        List<JsonObject> places = new ArrayList<>();
        for (JsonElement e : Data.array(data, "places")) places.add(e.getAsJsonObject());
        JsonArray rows = new JsonArray();
        for (JsonObject p : page(places, req)) {
            List<JsonObject> orders = new ArrayList<>();
            int count = 0;
            for (JsonElement e : Data.array(data, "machines")) {
                JsonObject m = e.getAsJsonObject();
                if (!Data.str(p, "ID").equals(Data.str(m, "PlaceID"))) continue;
                count++;
                orders.addAll(ofMachine(all, Data.str(m, "ID")));
            }
            JsonObject row = new JsonObject();
            row.addProperty("Date", req.param("StartDate"));
            row.addProperty("PlaceID", Data.str(p, "ID"));
            row.addProperty("PlaceName", Data.str(p, "Name"));
            row.addProperty("Address", Data.str(p, "Address"));
            row.addProperty("MachineCount", count);
            addSums(row, orders);
            row.addProperty("ONlineCoinQty", coinSplit(orders)[0]);
            rows.add(row);
        }
        JsonObject total = new JsonObject();
        total.addProperty("Date", "合计");
        total.addProperty("PlaceName", "合计");
        addSums(total, all);
        rows.add(total);
        JsonObject business = new JsonObject();
        business.addProperty("total", places.size());
        business.add("rows", rows);
        JsonObject d = new JsonObject();
        d.add("businessData", business);
        return StubServer.ok(d);
    }

    /** Takings per machine of one place (PlaceID) in a date range, paged, then a code-4 "合计" row. */
    private static JsonElement usage3(Req req) {
        JsonObject data = req.data();
        List<JsonObject> all = orders(data, req.param("StartDate"), req.param("EndDate"));
        List<JsonObject> machines = new ArrayList<>();
        for (JsonElement e : Data.array(data, "machines")) {
            JsonObject m = e.getAsJsonObject();
            if (req.missing("PlaceID") || req.param("PlaceID").equals(Data.str(m, "PlaceID"))) machines.add(m);
        }
        JsonArray rows = new JsonArray();
        List<JsonObject> inPlace = new ArrayList<>();
        for (JsonObject m : machines) inPlace.addAll(ofMachine(all, Data.str(m, "ID")));
        for (JsonObject m : page(machines, req)) {
            JsonObject p = place(data, Data.str(m, "PlaceID"));
            JsonObject cls = Data.find(Data.array(data, "machineClasses"), "ID", Data.str(m, "MachineClassID"));
            JsonObject row = new JsonObject();
            row.addProperty("code", 1);
            row.addProperty("PlaceID", Data.str(p, "ID"));
            row.addProperty("PlaceName", Data.str(p, "Name"));
            row.addProperty("MachineID", Data.str(m, "ID"));
            row.addProperty("MachineNumber", Data.str(m, "Number"));
            row.addProperty("MachineName", Data.str(m, "Name"));
            row.addProperty("MachineClassID", Data.str(m, "MachineClassID"));
            row.addProperty("MachineClassName", Data.str(cls, "Name"));
            addSums(row, ofMachine(all, Data.str(m, "ID")));
            rows.add(row);
        }
        JsonObject total = new JsonObject();
        total.addProperty("code", 4);
        total.addProperty("PlaceName", "合计");
        total.addProperty("MachineClassID", "");
        addSums(total, inPlace);
        rows.add(total);
        JsonObject catchData = new JsonObject();
        catchData.addProperty("total", machines.size());
        catchData.add("rows", rows);
        JsonObject d = new JsonObject();
        d.add("catchData", catchData);
        return StubServer.ok(d);
    }

    /** Takings by month ("yyyy-MM") from BeginDate to EndDate, newest first, then a "合计" row. */
    private static JsonElement byMonth(Req req) {
        JsonObject data = req.data();
        LocalDate end = req.missing("EndDate") ? LocalDate.now() : LocalDate.parse(req.param("EndDate").trim().substring(0, 10));
        LocalDate begin = req.missing("BeginDate") ? end.withDayOfMonth(1) : LocalDate.parse(req.param("BeginDate").trim().substring(0, 10));
        JsonArray rows = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        for (LocalDate m = end.withDayOfMonth(1); !m.isBefore(begin.withDayOfMonth(1)); m = m.minusMonths(1)) {
            List<JsonObject> orders = orders(data, m.toString(), m.plusMonths(1).minusDays(1).toString());
            all.addAll(orders);
            rows.add(monthRow(m.toString().substring(0, 7), orders));
        }
        rows.add(monthRow("合计", all));
        JsonObject d = new JsonObject();
        d.addProperty("total", rows.size() - 1);
        d.add("rows", rows);
        return StubServer.ok(d);
    }

    private static JsonObject monthRow(String date, List<JsonObject> orders) {
        JsonObject sums = new JsonObject();
        addSums(sums, orders);
        JsonObject row = new JsonObject();
        row.addProperty("Date_s", date);
        row.add("RevenueWX", sums.get("wzf_s"));
        row.add("RevenueZFB", sums.get("zfb_s"));
        row.add("RevenueCASH", sums.get("xj_s"));
        row.add("RevenueCoin", sums.get("tb_s"));
        row.add("AdvertCoinQty", sums.get("AdvertCoinQty"));
        row.addProperty("RevenueALL", sums.get("hj_s").getAsDouble() + sums.get("AdvertCoinQty").getAsDouble());
        return row;
    }

    /** The page of a list that Page (from 1) and Rows ask for; everything when they are absent. */
    static <T> List<T> page(List<T> list, Req req) {
        if (req.missing("Page", "Rows")) return list;
        int rows = Integer.parseInt(req.param("Rows").trim());
        int from = Math.min(list.size(), (Integer.parseInt(req.param("Page").trim()) - 1) * rows);
        return list.subList(from, Math.min(list.size(), from + rows));
    }
}
