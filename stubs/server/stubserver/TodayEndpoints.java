// Stand-in for the app's backend: today's takings, coins and gifts (PostTodayMachineStatistical).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.ok;

/**
 * Today's statistics of the branch, summed from the orders with DaysAgo 0 and from the machines.
 * Shape: bean.PostTodayMachineStatisticalBean.
 */
final class TodayEndpoints {
    private TodayEndpoints() {
    }

    static void register(StubServer s) {
        s.on("PostTodayMachineStatistical", TodayEndpoints::today);
    }

    private static JsonElement today(Req req) {
        double wzf = 0, zfb = 0, xj = 0;
        int adCoins = 0, coins = 0, offline = 0, gifts = 0, saleCoins = 0;
        double giftValue = 0;
        for (JsonElement e : Data.array(req.data(), "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("DaysAgo").getAsInt() != 0) continue;
            JsonObject machine = Data.find(Data.array(req.data(), "machines"), "ID", Data.str(o, "MachineID"));
            if (machine == null) continue;
            double amount = o.get("Amount").getAsDouble();
            int qty = o.get("CoinQty").getAsInt();
            switch (Data.str(o, "PayKind")) {
                case "wzf": wzf += amount; break;
                case "zfb": zfb += amount; break;
                case "xj": xj += amount; offline += qty; break;
                case "ad": adCoins += qty; break;
                default: break;
            }
            coins += qty;
            if (machine.get("BSaleCoinMachine").getAsBoolean()) saleCoins += qty;
            gifts += o.get("Gifts").getAsInt();
            giftValue += o.get("GiftValue").getAsDouble();
        }
        int machines = 0, live = 0;
        for (JsonElement e : Data.array(req.data(), "machines")) {
            machines++;
            if (e.getAsJsonObject().get("LiveState").getAsBoolean()) live++;
        }
        JsonObject b = new JsonObject();
        b.addProperty("wzf_s", wzf);
        b.addProperty("zfb_s", zfb);
        b.addProperty("xj_s", xj);
        b.addProperty("hj_s", wzf + zfb + xj);
        b.addProperty("tb_s", String.valueOf(coins));
        b.addProperty("lp_s", gifts);
        b.addProperty("ProductSalePrice", giftValue);
        b.addProperty("SaleCoinQty", saleCoins);
        b.addProperty("CommonUseCoinQty", coins - saleCoins - adCoins);
        b.addProperty("SpecialCoinQty", 0);
        b.addProperty("AdvertCoinQty", (double) adCoins);
        JsonObject m = new JsonObject();
        m.addProperty("total", machines);
        m.addProperty("TodayCoinQty", coins);
        m.addProperty("OnLineCoinQty", coins - offline);
        m.addProperty("OffLineCoinQty", offline);
        JsonObject sup = new JsonObject();
        sup.addProperty("MachineCountSum", machines);
        sup.addProperty("LiveStateCountSum", live);
        JsonObject d = new JsonObject();
        d.add("BussinessData", b);
        d.add("MachineInfo", m);
        d.add("MachineSuper", sup);
        return ok(d);
    }
}
