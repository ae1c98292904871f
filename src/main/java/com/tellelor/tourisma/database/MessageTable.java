/*
 * Builds a map from language id and message key to text out of the asset file on first use, then
 * answers each lookup from it. A lookup falls back first to English and then to the key itself.
 */
package com.tellelor.tourisma.database;

import android.content.Context;

import com.google.gson.Gson;
import com.tellelor.tourisma.MyTorismaApplication;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The localised labels: the Messages rows of assets/messages.json, loaded once. */
public class MessageTable {

    public static final String ENGLISH = "6";
    private static Map<String, String> statements;

    public static String statement(Context context, String lanId, String key) {
        Map<String, String> table = load(context);
        // Keys join the language id and the message key with a newline, the same form that load
        // builds. Example: ("2", "Upcoming") tries "2\nUpcoming", then "6\nUpcoming", then returns
        // "Upcoming".
        String text = table.get(lanId + "\n" + key);
        if (text == null) {
            text = table.get(ENGLISH + "\n" + key);
        }
        return text != null ? text : key;
    }

    /**
     * Synchronized so that concurrent first calls read the file once. If reading fails, the
     * exception propagates and statements stays null, so the next call tries again.
     */
    private static synchronized Map<String, String> load(Context context) {
        if (statements == null) {
            Context app = context != null ? context.getApplicationContext() : MyTorismaApplication.getInstance();
            Map<String, String> map = new HashMap<>();
            try (Reader in = new InputStreamReader(app.getAssets().open("messages.json"), StandardCharsets.UTF_8)) {
                for (Messages row : new Gson().fromJson(in, Messages[].class)) {
                    if ("1".equals(row.Msg_Status)) {
                        // Only rows with status "1" are kept, and a later row with the same
                        // language and key overwrites an earlier one.
                        map.put(row.Lan_Id + "\n" + row.Msg_Constant, row.Msg_Statement);
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/messages.json cannot be read", e);
            }
            statements = map;
        }
        return statements;
    }
}
