// Stand-in for Umeng's PushAgent: hands out this install's push registration id (made once, kept in preferences).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        // one agent per Application (a new one under each Robolectric test)
        PushAgent agent = new PushAgent(context);
        if (instance == null || instance.context != agent.context) instance = agent;
        return instance;
    }

    public String getRegistrationId() {
        SharedPreferences sp = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            // Made locally; Umeng's id is the device token its server assigns after register.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }
}
