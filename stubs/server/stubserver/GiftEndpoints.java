// Stand-in for the app's backend, for runs and tests: the gift catalogue.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/** Gift catalogue: "gifts" (ID, Name, PurcharPrice). */
final class GiftEndpoints {
    private GiftEndpoints() {
    }

    static void register(StubServer s) {
        s.on("PostGetGiftList", GiftEndpoints::list);
        s.on("PostEditGift", GiftEndpoints::edit);
        s.on("PostDeleteProduct", GiftEndpoints::delete);
    }

    /** Data.rows[] of page Page (1-based) with Rows rows, and Data.total. */
    private static JsonElement list(Req req) {
        JsonArray gifts = Data.array(req.data(), "gifts");
        int rows = positive(req.param("Rows"), gifts.size() == 0 ? 1 : gifts.size());
        int page = positive(req.param("Page"), 1);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(gifts.size(), page * rows); i++) out.add(gifts.get(i));
        JsonObject d = new JsonObject();
        d.add("rows", out);
        d.addProperty("total", gifts.size());
        return ok(d);
    }

    /** Adds a gift when no ID comes, else edits it. */
    private static JsonElement edit(Req req) {
        if (req.missing("Name", "Price")) return fail(StubServer.ERR_EMPTY, "必填项不能为空");
        double price;
        try {
            price = Double.parseDouble(req.param("Price").trim());
        } catch (NumberFormatException e) {
            return fail(StubServer.ERR_GIFT_PRICE, "价格格式不正确");
        }
        if (price < 0) return fail(StubServer.ERR_GIFT_PRICE, "价格格式不正确");
        JsonObject gift;
        if (req.missing("ID")) {
            gift = new JsonObject();
            gift.addProperty("ID", Data.guid());
            Data.array(req.data(), "gifts").add(gift);
        } else {
            gift = Data.find(Data.array(req.data(), "gifts"), "ID", req.param("ID"));
            if (gift == null) return fail(StubServer.ERR_NO_GIFT, "礼品不存在");
        }
        gift.addProperty("Name", req.param("Name").trim());
        gift.addProperty("PurcharPrice", price);
        return ok(null);
    }

    private static JsonElement delete(Req req) {
        JsonObject gift = Data.find(Data.array(req.data(), "gifts"), "ID", req.param("ProductID"));
        if (gift == null) return fail(StubServer.ERR_NO_GIFT, "礼品不存在");
        Data.array(req.data(), "gifts").remove(gift);
        return ok(null);
    }

    private static int positive(String v, int otherwise) {
        try {
            int n = Integer.parseInt(v);
            return n > 0 ? n : otherwise;
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
