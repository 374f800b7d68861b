// Stand-in for the app's backend, for runs and tests: the discount packages of a place.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Discount area. Uses "places", "machines" and "packages" (one object per package: PackageID,
 * PackageNumber, PlaceID, IsSaleCoinPackage "0" game coupons / "1" coin exchange, MountCoins,
 * PackagePrice, BoundMachineIDs[]). PackageName and BindStatus are computed.
 */
final class DiscountEndpoints {
    private DiscountEndpoints() {
    }

    static void register(StubServer s) {
        s.on("PostGetPlacePackageList", DiscountEndpoints::packageList);
        s.on("PostEditPlacePackage", DiscountEndpoints::editPackage);
        s.on("PostDeletePackage", DiscountEndpoints::deletePackage);
        s.on("PostFastBindPackages", DiscountEndpoints::bindPackage);
    }

    private static JsonElement packageList(Req req) {
        String place = req.param("PlaceID");
        String kind = flag(req.param("IsSaleCoinPackage"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : Data.array(req.data(), "packages")) {
            JsonObject p = e.getAsJsonObject();
            if (!place.equals(Data.str(p, "PlaceID")) || !kind.equals(Data.str(p, "IsSaleCoinPackage"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("PackageID", Data.str(p, "PackageID"));
            row.addProperty("PackageNumber", Data.str(p, "PackageNumber"));
            row.addProperty("PackageName", name(p));
            row.addProperty("PackagePrice", p.get("PackagePrice").getAsDouble());
            row.addProperty("MountCoins", p.get("MountCoins").getAsDouble());
            row.addProperty("BindStatus", p.getAsJsonArray("BoundMachineIDs").size() > 0 ? 1 : 0);
            rows.add(row);
        }
        return ok(rows);
    }

    /** Adds a package when no PackageID comes, else edits that package. */
    private static JsonElement editPackage(Req req) {
        if (req.missing("PlaceID", "BuyAssetsQty", "PackagePrice")) return fail(StubServer.ERR_EMPTY, "必填项不能为空");
        BigDecimal qty = number(req.param("BuyAssetsQty"));
        BigDecimal price = number(req.param("PackagePrice"));
        if (qty == null || price == null || qty.signum() <= 0 || price.signum() <= 0) {
            return fail(StubServer.ERR_PACKAGE_VALUE, "数量和价格须为正数");
        }
        JsonArray packages = Data.array(req.data(), "packages");
        JsonObject p;
        if (req.missing("PackageID")) {
            p = new JsonObject();
            p.addProperty("PackageID", Data.guid());
            int n = packages.size() + 1;
            while (Data.find(packages, "PackageNumber", String.format("PK%04d", n)) != null) n++;
            p.addProperty("PackageNumber", String.format("PK%04d", n));
            p.addProperty("PlaceID", req.param("PlaceID"));
            p.addProperty("IsSaleCoinPackage", flag(req.param("IsSaleCoinPackage")));
            p.add("BoundMachineIDs", new JsonArray());
            packages.add(p);
        } else {
            p = find(req);
            if (p == null) return fail(StubServer.ERR_NO_PACKAGE, "计费包不存在");
            // An edit saves the package as the kind it is sent with.
            if (!req.missing("IsSaleCoinPackage")) p.addProperty("IsSaleCoinPackage", flag(req.param("IsSaleCoinPackage")));
        }
        p.addProperty("MountCoins", qty.doubleValue());
        p.addProperty("PackagePrice", price.doubleValue());
        return ok(null);
    }

    private static JsonElement deletePackage(Req req) {
        JsonObject p = find(req);
        if (p == null) return fail(StubServer.ERR_NO_PACKAGE, "计费包不存在");
        Data.array(req.data(), "packages").remove(p);
        return ok(null);
    }

    /** Status 1 binds the package to the place's machines of its kind, 0 unbinds it. */
    private static JsonElement bindPackage(Req req) {
        JsonObject p = find(req);
        if (p == null) return fail(StubServer.ERR_NO_PACKAGE, "计费包不存在");
        JsonArray bound = new JsonArray();
        if ("1".equals(req.param("Status"))) {
            boolean sale = "1".equals(flag(req.param("BSaleCoinMachine")));
            for (JsonElement e : Data.array(req.data(), "machines")) {
                JsonObject m = e.getAsJsonObject();
                if (Data.str(p, "PlaceID").equals(Data.str(m, "PlaceID")) && m.get("BSaleCoinMachine").getAsBoolean() == sale) {
                    bound.add(Data.str(m, "ID"));
                }
            }
            if (bound.size() == 0) return fail(StubServer.ERR_NO_MACHINE, "该场所没有可绑定的机台");
        }
        p.add("BoundMachineIDs", bound);
        JsonObject r = ok(null);
        r.addProperty("MsgText", bound.size() > 0 ? "绑定成功，共" + bound.size() + "台" : "解绑成功");
        return r;
    }

    private static JsonObject find(Req req) {
        JsonObject p = Data.find(Data.array(req.data(), "packages"), "PackageID", req.param("PackageID"));
        return p != null && Data.str(p, "PlaceID").equals(req.param("PlaceID")) ? p : null;
    }

    private static String name(JsonObject p) {
        String qty = BigDecimal.valueOf(p.get("MountCoins").getAsDouble()).stripTrailingZeros().toPlainString();
        String price = BigDecimal.valueOf(p.get("PackagePrice").getAsDouble()).stripTrailingZeros().toPlainString();
        return "1".equals(Data.str(p, "IsSaleCoinPackage")) ? price + "元兑" + qty + "币" : price + "元" + qty + "张游乐券";
    }

    private static String flag(String v) {
        return "1".equals(v) || "true".equalsIgnoreCase(v) ? "1" : "0";
    }

    private static BigDecimal number(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
