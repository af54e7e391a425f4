// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk, not served): MiPushClient. No push
// service runs here, so registering answers at once, as the service would: the app's
// PushMessageReceiver gets a "register" command result carrying this installation's registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    /**
     * appId and appKey are ignored; the id is random and kept on the device, while the SDK's id
     * comes from its servers.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).apply();
        }
        ArrayList<String> arguments = new ArrayList<String>();
        arguments.add(regId);
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage(COMMAND_REGISTER, arguments, 0));
        context.sendBroadcast(intent);
    }
}
