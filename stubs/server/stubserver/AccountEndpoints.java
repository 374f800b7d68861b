// Stand-in for the app's backend, for runs and tests: login, update check, registration, password reset.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.ThreadLocalRandom;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Account area. Uses data keys "app", "update", "branches", "assistants", "accounts";
 * SMS codes live under "smsCodes" ({telephone: {"Code", "Time"}}), created at run time.
 */
final class AccountEndpoints {
    private static final long CODE_VALID_MS = 10 * 60 * 1000;

    private AccountEndpoints() {
    }

    static void register(StubServer s) {
        s.onPublic("SYVlogin", AccountEndpoints::login);
        s.on("checkupdate.do", AccountEndpoints::checkUpdate);
        s.onPublic("GetMaxBranchNumber", AccountEndpoints::maxBranchNumber);
        s.onPublic("PostValidateTelephone", AccountEndpoints::validateTelephone);
        s.onPublic("GetValidateCode", AccountEndpoints::validateCode);
        s.onPublic("PostBranchRegist", AccountEndpoints::branchRegist);
        s.onPublic("GetValidateCodeByRegTele", AccountEndpoints::validateCodeByRegTele);
        s.onPublic("PostResetPassword", AccountEndpoints::resetPassword);
    }

    private static JsonElement login(Req req) {
        JsonObject account = req.account();
        if (account == null) return fail(StubServer.ERR_LOGIN, "用户名或密码错误");
        JsonObject d = new JsonObject();
        d.addProperty("IsSimpleVersion", account.has("IsSimpleVersion") && account.get("IsSimpleVersion").getAsBoolean());
        d.addProperty("Name", Data.str(account, "Name"));
        d.addProperty("Number", Data.str(account, "BranchNumber"));
        d.addProperty("UserID", Data.str(account, "UserID"));
        d.addProperty("UserTelephone", Data.str(account, "Telephone"));
        return ok(d);
    }

    private static JsonElement checkUpdate(Req req) {
        JsonObject update = Data.object(req.data(), "update");
        int offered = update.has("VersionCode") ? update.get("VersionCode").getAsInt() : 0;
        JsonObject r = new JsonObject();
        if (offered > number(req.param("version"))) {
            r.addProperty("MsgID", 1);
            r.addProperty("versionCode", offered);
            r.addProperty("versionName", Data.str(update, "VersionName"));
            r.addProperty("url", Data.str(update, "Url"));
            r.addProperty("content", Data.str(update, "Content"));
        } else {
            r.addProperty("MsgID", 0);
            r.addProperty("MsgText", "已是最新版本");
        }
        return r;
    }

    private static JsonElement maxBranchNumber(Req req) {
        String assistant = req.param("AssistantNumber");
        if (!isAssistant(req.data(), assistant)) return fail(StubServer.ERR_PARENT, "上级编号不存在");
        long max = number(assistant);
        for (JsonElement e : Data.array(req.data(), "branches")) {
            max = Math.max(max, number(Data.str(e.getAsJsonObject(), "Number")));
        }
        JsonObject d = new JsonObject();
        d.addProperty("NewBranchNumber", String.valueOf(max + 1));
        return ok(d);
    }

    private static JsonElement validateTelephone(Req req) {
        if (req.missing("Telephone")) return fail(StubServer.ERR_EMPTY, "必填项不能为空");
        if (accountByTelephone(req.data(), req.param("Telephone")) != null) {
            return fail(StubServer.ERR_TEL_TAKEN, "手机号已注册");
        }
        return ok(null);
    }

    private static JsonElement validateCode(Req req) {
        if (req.missing("Telephone")) return fail(StubServer.ERR_EMPTY, "必填项不能为空");
        newCode(req.data(), req.param("Telephone"));
        return ok(null);
    }

    private static JsonElement branchRegist(Req req) {
        if (req.missing("ParentAssistantNumber", "BranchNumber", "BranchName", "UserCode", "Password", "Telephone", "ValidateCode")) {
            return fail(StubServer.ERR_EMPTY, "必填项不能为空");
        }
        JsonObject data = req.data();
        String tel = req.param("Telephone");
        String branchNumber = req.param("BranchNumber");
        String userCode = req.param("UserCode");
        if (!isAssistant(data, req.param("ParentAssistantNumber"))) return fail(StubServer.ERR_PARENT, "上级编号不存在");
        if (!codeMatches(data, tel, req.param("ValidateCode"))) return fail(StubServer.ERR_CODE, "验证码错误或已过期");
        if (accountByTelephone(data, tel) != null) return fail(StubServer.ERR_TEL_TAKEN, "手机号已注册");
        if (Data.find(Data.array(data, "accounts"), "UserNumber", userCode) != null) {
            return fail(StubServer.ERR_TEL_TAKEN, "用户编号已注册");
        }
        if (Data.find(Data.array(data, "branches"), "Number", branchNumber) != null) {
            return fail(StubServer.ERR_BRANCH_TAKEN, "网点编号已存在");
        }
        JsonObject branch = new JsonObject();
        branch.addProperty("ID", Data.guid());
        branch.addProperty("Number", branchNumber);
        branch.addProperty("Name", req.param("BranchName"));
        branch.addProperty("ParentNumber", req.param("ParentAssistantNumber"));
        branch.addProperty("Telephone", tel);
        Data.array(data, "branches").add(branch);
        JsonObject account = new JsonObject();
        account.addProperty("UserID", Data.guid());
        account.addProperty("UserNumber", userCode);
        account.addProperty("Password", req.param("Password"));
        account.addProperty("Name", req.param("BranchName"));
        account.addProperty("Telephone", tel);
        account.addProperty("BranchNumber", branchNumber);
        account.addProperty("IsSimpleVersion", true);
        Data.array(data, "accounts").add(account);
        Data.object(data, "smsCodes").remove(tel);
        return ok(null);
    }

    private static JsonElement validateCodeByRegTele(Req req) {
        String tel = telePhone(req);
        if (accountByTelephone(req.data(), tel) == null) return fail(StubServer.ERR_TEL_UNKNOWN, "手机号未注册");
        JsonObject d = new JsonObject();
        d.addProperty("ValidateCode", newCode(req.data(), tel));
        return ok(d);
    }

    private static JsonElement resetPassword(Req req) {
        String tel = telePhone(req);
        if (tel == null || tel.isEmpty() || req.missing("NewPassword", "ConfirmPassword", "ValidateCode")) {
            return fail(StubServer.ERR_EMPTY, "必填项不能为空");
        }
        if (!req.param("NewPassword").equals(req.param("ConfirmPassword"))) {
            return fail(StubServer.ERR_MISMATCH, "两次输入的密码不一致");
        }
        if (!codeMatches(req.data(), tel, req.param("ValidateCode"))) return fail(StubServer.ERR_CODE, "验证码错误或已过期");
        JsonObject account = accountByTelephone(req.data(), tel);
        if (account == null) return fail(StubServer.ERR_TEL_UNKNOWN, "手机号未注册");
        account.addProperty("Password", req.param("NewPassword"));
        Data.object(req.data(), "smsCodes").remove(tel);
        return ok(null);
    }

    /** TelePhone as the app sends it; Telephone is accepted too. */
    private static String telePhone(Req req) {
        String tel = req.param("TelePhone");
        return tel != null ? tel : req.param("Telephone");
    }

    private static JsonObject accountByTelephone(JsonObject data, String tel) {
        return Data.find(Data.array(data, "accounts"), "Telephone", tel);
    }

    private static boolean isAssistant(JsonObject data, String number) {
        if (number == null) return false;
        for (JsonElement e : Data.array(data, "assistants")) {
            if (number.equals(e.getAsString())) return true;
        }
        return false;
    }

    /** Makes, stores and prints a 6-digit SMS code for the telephone. */
    private static String newCode(JsonObject data, String tel) {
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        JsonObject entry = new JsonObject();
        entry.addProperty("Code", code);
        entry.addProperty("Time", System.currentTimeMillis());
        Data.object(data, "smsCodes").add(tel, entry);
        System.out.println("SMS code for " + tel + ": " + code);
        return code;
    }

    private static boolean codeMatches(JsonObject data, String tel, String code) {
        JsonObject entry = Data.object(data, "smsCodes").getAsJsonObject(tel);
        return entry != null && Data.str(entry, "Code").equals(code)
                && System.currentTimeMillis() - entry.get("Time").getAsLong() <= CODE_VALID_MS;
    }

    /** The number in s, or 0 when s is not a number. */
    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
