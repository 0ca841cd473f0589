/*
 * Backend stand-in (other versions): the account endpoints of the account, phone-binding and
 * account-deletion screens. Paths in KePaiApi's style, answers from this run's own state:
 *   /user_api/send_code       uid, sid, phone (empty: the user's bound phone), mode -> a fresh 4-digit code for
 *                             that phone, kept for CODE_SECONDS and printed (the SMS would carry it)
 *   /user_api/verify_code     uid, sid, code -> checks the code sent to the user's bound phone (modes 2, 3)
 *   /user_api/bind_phone      uid, sid, phone, code -> binds the phone; a user who has one must have verified it first
 *   /user_api/logout          uid, sid -> ends the session (the sid no longer works)
 *   /user_api/destroy_account uid, sid -> deletes the user (after verifying the bound phone, if any)
 * A new code replaces the phone's last one; a wrong, used or expired code is refused. get_user_info and wx_login also carry user_info.telephone, and
 * get_config the contact page's android_connect_Url.
 * No SMS is sent: AccountApi.sms(phone) is the phone's inbox, the last code sent to it.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class AccountApi {
    /** How long a code stays good, and how long a check of the bound phone lets the user rebind or delete. */
    static final long CODE_SECONDS = 300, VERIFIED_SECONDS = 600;
    private static final Map<String, String> INBOX = new ConcurrentHashMap<>();

    private record Code(String code, long sentAt) {}

    private final BackendServer s;
    private final Map<String, Code> codes = new ConcurrentHashMap<>();

    private AccountApi(BackendServer s) { this.s = s; }

    static void register(BackendServer s) {
        AccountApi a = new AccountApi(s);
        s.api.put("/user_api/send_code", a::sendCode);
        s.api.put("/user_api/verify_code", a::verifyCode);
        s.api.put("/user_api/bind_phone", a::bindPhone);
        s.api.put("/user_api/logout", a::logout);
        s.api.put("/user_api/destroy_account", a::destroyAccount);
        for (String path : new String[]{"/user_api/get_user_info", "/user_api/wx_login"}) {
            Function<Map<String, String>, BackendServer.Reply> plain = s.api.get(path);
            s.api.put(path, form -> a.withPhone(plain.apply(form)));
        }
        // the bind-phone screens' help opens the contact page named by the config
        Function<Map<String, String>, BackendServer.Reply> config = s.api.get("/video_api/get_config");
        s.api.put("/video_api/get_config", form -> {
            BackendServer.Reply reply = config.apply(form);
            if (reply.data() instanceof Map<?, ?> data && data.get("config") instanceof JsonObject c && !c.has("android_connect_Url")) {
                c.addProperty("android_connect_Url", s.base + "/files/account/contact.html");
            }
            return reply;
        });
    }

    /** The last code sent to this phone during the run (what its SMS would say), or null. */
    public static String sms(String phone) { return INBOX.get(phone); }

    BackendServer.Reply withPhone(BackendServer.Reply reply) {
        if (reply.data() instanceof Map<?, ?> data && data.get("user_info") instanceof JsonObject info) {
            JsonObject user = s.users.get(BackendServer.text(info, "uid"));
            info.addProperty("telephone", user == null ? "" : BackendServer.text(user, "telephone"));
        }
        return reply;
    }

    BackendServer.Reply sendCode(Map<String, String> form) {
        JsonObject user = s.session(form);
        if (user == null) return BackendServer.Reply.fail(401, "login expired");
        String phone = form.getOrDefault("phone", "");
        if (phone.isEmpty()) phone = BackendServer.text(user, "telephone");
        if (phone.isEmpty()) return BackendServer.Reply.fail(400, "未绑定手机号");
        if (!phone.matches("1\\d{10}")) return BackendServer.Reply.fail(400, "手机号码格式不正确");
        if ("1".equals(form.get("mode")) && owner(phone) != null && owner(phone) != user) {
            return BackendServer.Reply.fail(400, "该手机号已绑定其他账号");
        }
        long now = System.currentTimeMillis();
        String code = String.format("%04d", s.random.nextInt(10000));
        codes.put(phone, new Code(code, now));
        INBOX.put(phone, code);
        System.out.println("backend: SMS to " + phone + ": verification code " + code);
        return BackendServer.Reply.ok(Map.of("phone", phone));
    }

    /** Takes the code sent to the phone if it matches and is not expired; a code is good once. */
    String check(String phone, String code) {
        Code sent = codes.get(phone);
        if (sent == null || !sent.code().equals(code)) return "验证码错误";
        if (System.currentTimeMillis() - sent.sentAt() > CODE_SECONDS * 1000) return "验证码已过期，请重新获取";
        codes.remove(phone);
        return null;
    }

    BackendServer.Reply verifyCode(Map<String, String> form) {
        JsonObject user = s.session(form);
        if (user == null) return BackendServer.Reply.fail(401, "login expired");
        String phone = BackendServer.text(user, "telephone");
        if (phone.isEmpty()) return BackendServer.Reply.fail(400, "未绑定手机号");
        String refused = check(phone, form.getOrDefault("code", ""));
        if (refused != null) return BackendServer.Reply.fail(400, refused);
        user.addProperty("verified_at", System.currentTimeMillis());
        return BackendServer.Reply.ok(Map.of("phone", phone));
    }

    BackendServer.Reply bindPhone(Map<String, String> form) {
        JsonObject user = s.session(form);
        if (user == null) return BackendServer.Reply.fail(401, "login expired");
        String phone = form.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) return BackendServer.Reply.fail(400, "手机号码格式不正确");
        if (!BackendServer.text(user, "telephone").isEmpty() && !verified(user)) return BackendServer.Reply.fail(403, "请先验证身份");
        if (owner(phone) != null && owner(phone) != user) return BackendServer.Reply.fail(400, "该手机号已绑定其他账号");
        String refused = check(phone, form.getOrDefault("code", ""));
        if (refused != null) return BackendServer.Reply.fail(400, refused);
        user.addProperty("telephone", phone);
        user.remove("verified_at");
        return withPhone(BackendServer.Reply.ok(BackendServer.loginModel(user)));
    }

    BackendServer.Reply logout(Map<String, String> form) {
        JsonObject user = s.session(form);
        if (user == null) return BackendServer.Reply.fail(401, "login expired");
        user.addProperty("sid", s.hex(16));
        return BackendServer.Reply.ok(null);
    }

    BackendServer.Reply destroyAccount(Map<String, String> form) {
        JsonObject user = s.session(form);
        if (user == null) return BackendServer.Reply.fail(401, "login expired");
        if (!BackendServer.text(user, "telephone").isEmpty() && !verified(user)) return BackendServer.Reply.fail(403, "请先验证身份");
        s.users.remove(BackendServer.text(user, "uid"));
        return BackendServer.Reply.ok(null);
    }

    boolean verified(JsonObject user) {
        return user.has("verified_at") && System.currentTimeMillis() - user.get("verified_at").getAsLong() < VERIFIED_SECONDS * 1000;
    }

    JsonObject owner(String phone) {
        for (JsonObject u : s.users.values()) if (phone.equals(BackendServer.text(u, "telephone"))) return u;
        return null;
    }
}
