// Stand-in for the app's backend, for runs and tests: wallet, withdrawals, WeChat binding, real name, password change.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Wallet area. Uses the account fields Balance, OpenID, ActualName and Password, the branch field
 * WxBindAuthoryURL, and the top-level "withdrawals" (UserNumber, CMBCRTBNK, Amount, Date, Status).
 */
final class WalletEndpoints {
    private WalletEndpoints() {
    }

    static void register(StubServer s) {
        s.on("PostUserCanGetMoney", r -> ok(new com.google.gson.JsonPrimitive(balance(r.account()))));
        s.on("PostUnionPayOrderSum", WalletEndpoints::cashSum);
        s.on("GetUserList", WalletEndpoints::userList);
        s.on("PostWXTransfers", WalletEndpoints::transfer);
        s.on("PostUnionPayOrder", WalletEndpoints::records);
        s.on("PostGetBranchInfo", WalletEndpoints::branchInfo);
        s.on("PostUserBingdingActualName", WalletEndpoints::actualName);
        s.on("UpdatePass", WalletEndpoints::updatePass);
    }

    private static BigDecimal balance(JsonObject account) {
        String b = Data.str(account, "Balance");
        return b == null ? BigDecimal.ZERO : new BigDecimal(b).setScale(2, RoundingMode.HALF_UP);
    }

    private static JsonArray mine(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.array(r.data(), "withdrawals")) {
            if (Data.str(r.account(), "UserNumber").equals(Data.str(e.getAsJsonObject(), "UserNumber"))) out.add(e);
        }
        return out;
    }

    private static JsonElement cashSum(Req r) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : mine(r)) sum = sum.add(new BigDecimal(Data.str(e.getAsJsonObject(), "Amount")));
        JsonObject d = new JsonObject();
        d.addProperty("CashAmountSum", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return ok(d);
    }

    private static JsonElement userList(Req r) {
        JsonArray rows = new JsonArray();
        String key = r.param("UserCodeOrName");
        for (JsonElement e : Data.array(r.data(), "accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (key != null && !key.equals(Data.str(a, "UserNumber")) && !key.equals(Data.str(a, "Name"))) continue;
            JsonObject row = new JsonObject();
            for (String f : new String[]{"UserID", "UserNumber", "Name", "Telephone", "OpenID", "ActualName"}) {
                String v = Data.str(a, f);
                row.addProperty(f, v == null ? "" : v);
            }
            rows.add(row);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", rows.size());
        d.add("rows", rows);
        return ok(d);
    }

    private static JsonElement transfer(Req r) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("Amount").trim());
        } catch (RuntimeException e) {
            return fail(StubServer.ERR_AMOUNT, "提现金额无效");
        }
        if (amount.compareTo(BigDecimal.ONE) < 0) return fail(StubServer.ERR_AMOUNT, "提现金额无效");
        JsonObject account = r.account();
        if (Data.str(account, "OpenID") == null || Data.str(account, "OpenID").isEmpty()) {
            return fail(StubServer.ERR_NO_WECHAT, "未绑定微信");
        }
        BigDecimal balance = balance(account);
        if (amount.compareTo(balance) > 0) return fail(StubServer.ERR_BALANCE, "余额不足");
        account.addProperty("Balance", balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        JsonObject w = new JsonObject();
        w.addProperty("ID", Data.guid());
        w.addProperty("UserNumber", Data.str(account, "UserNumber"));
        w.addProperty("CMBCRTBNK", "微信");
        w.addProperty("Amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        w.addProperty("Date", LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        w.addProperty("Status", 1);
        Data.array(r.data(), "withdrawals").add(w);
        return ok(null);
    }

    /** The account's withdrawals, newest first, paged by Page (1-based) and Rows. */
    private static JsonElement records(Req r) {
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : mine(r)) all.add(e.getAsJsonObject());
        all.sort((a, b) -> Data.str(b, "Date").compareTo(Data.str(a, "Date")));
        int page = Math.max(1, Data.intOr(r.param("Page"), 1));
        int rows = Math.max(1, Data.intOr(r.param("Rows"), 20));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) out.add(all.get(i));
        JsonObject d = new JsonObject();
        d.addProperty("total", all.size());
        d.add("UnionPayOrder", out);
        return ok(d);
    }

    private static JsonElement branchInfo(Req r) {
        JsonObject branch = Data.find(Data.array(r.data(), "branches"), "Number", Data.str(r.account(), "BranchNumber"));
        if (branch == null) return fail(StubServer.ERR_EMPTY, "网点不存在");
        JsonObject d = new JsonObject();
        d.addProperty("WxBindAuthoryURL", Data.str(branch, "WxBindAuthoryURL"));
        d.addProperty("IconPath", Data.str(branch, "IconPath"));
        return ok(d);
    }

    private static JsonElement actualName(Req r) {
        if (r.missing("ActualName")) return fail(StubServer.ERR_EMPTY, "必填项不能为空");
        r.account().addProperty("ActualName", r.param("ActualName").trim());
        JsonObject reply = ok(null);
        reply.addProperty("MsgText", "实名认证成功");
        return reply;
    }

    private static JsonElement updatePass(Req r) {
        if (r.missing("oldPassword", "newPassword")) return fail(StubServer.ERR_EMPTY, "必填项不能为空");
        JsonObject account = r.account();
        if (!r.param("oldPassword").equals(Aes.encode(Data.str(account, "Password")))) {
            return fail(StubServer.ERR_OLD_PASSWORD, "原密码错误");
        }
        String plain = Aes.decode(r.param("newPassword"));
        if (plain == null || plain.isEmpty()) return fail(StubServer.ERR_EMPTY, "必填项不能为空");
        account.addProperty("Password", plain);
        return ok(null);
    }
}
