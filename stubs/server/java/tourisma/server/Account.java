// Stand-in for the app's backend server: the account actions (sign-in, change password, the chat
// restore id kept per user).
package tourisma.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static tourisma.server.StandInServer.o;
import static tourisma.server.StandInServer.s;

final class Account {
    private final StandInServer srv;
    private final List<JsonObject> users;
    private final Map<String, String> chatIds = new HashMap<>();

    Account(StandInServer srv) {
        this.srv = srv;
        users = StandInServer.list(srv.seed.deepCopy(), "users");
        for (JsonObject u : users) if (!s(u, "chat_id").isEmpty()) chatIds.put(s(u, "User_Id"), s(u, "chat_id"));
        srv.register("UserLogin", this::login);
        srv.register("ChangePassword", this::changePassword);
        srv.register("freshChatDetailsbyUserid", this::chatId);
        srv.register("freshChatbyUserid", this::saveChatId);
    }

    private JsonObject user(String id) {
        return id.isEmpty() || id.equals("0") ? null : StandInServer.find(users, "User_Id", id);
    }

    /**
     * UserLogin {Lan_Id, User_Email, User_Password} → {status "true", User_Id, User_Name, User_Email,
     * User_ProfilePic (a file name under images/, as Constants.ProfileIMG + name)} or {status "false", message}.
     */
    private JsonObject login(StandInServer.Req q) {
        for (JsonObject u : users)
            if (s(u, "email").equalsIgnoreCase(q.s("User_Email")) && !q.raw("User_Password").isEmpty()
                    && u.get("password").getAsString().equals(q.raw("User_Password")))
                return o("status", "true", "message", srv.msg("login_ok", q.lan), "User_Id", s(u, "User_Id"),
                        "User_Name", s(u, "name"), "User_Email", s(u, "email"), "User_ProfilePic", "user_" + s(u, "User_Id") + ".png");
        return StandInServer.fail(srv.msg("login_failed", q.lan));
    }

    /**
     * ChangePassword {Lan_Id, User_Id, OldPassword, NewPassword} → {status: the message to show,
     * changed "true"|"false"}. The new password works for UserLogin from then on.
     */
    private JsonObject changePassword(StandInServer.Req q) {
        JsonObject u = user(q.s("User_Id"));
        String oldPassword = q.raw("OldPassword"), newPassword = q.raw("NewPassword");
        String key = u == null ? "user_not_found" : newPassword.isEmpty() ? "empty_password"
                : !u.get("password").getAsString().equals(oldPassword) ? "wrong_old_password" : "password_changed";
        if (key.equals("password_changed")) {
            u.addProperty("password", newPassword);
            srv.record("password", o("User_Id", s(u, "User_Id"), "at", srv.now().toString()));
        }
        return o("status", srv.msg(key, q.lan), "changed", key.equals("password_changed") ? "true" : "false");
    }

    /** freshChatDetailsbyUserid {User_Id} → {status "true", fresh_chat_details{freshchat_id}} or {status "false", message}. */
    private JsonObject chatId(StandInServer.Req q) {
        String id = chatIds.get(q.s("User_Id"));
        return id == null ? StandInServer.fail("No chat id saved for this user")
                : o("status", "true", "fresh_chat_details", o("freshchat_id", id));
    }

    /** freshChatbyUserid {User_Id, freshchat_id} → {status "true"|"false"}; an empty or "null" id is not kept. */
    private JsonObject saveChatId(StandInServer.Req q) {
        String id = q.s("freshchat_id");
        if (user(q.s("User_Id")) == null || id.isEmpty() || id.equals("null")) return StandInServer.fail("Nothing saved");
        chatIds.put(q.s("User_Id"), id);
        srv.record("chat_id", o("User_Id", q.s("User_Id"), "freshchat_id", id));
        return o("status", "true");
    }
}
