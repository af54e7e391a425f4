/*
 * Handles Xiaomi push callbacks. When a notification is clicked, its JSON content is parsed into a
 * type, sender, name, subtype and nested extra, and these pick the extras for a MainActivity
 * intent, which is then started. When a register command succeeds, the registration ID is uploaded
 * through IosTokenClient, and RegIdSaveCallback saves it once the upload reports success.
 * Pass-through messages, arrivals and other command results do nothing.
 */
package com.belrebex.qoffice.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dragon.freeza.util.AppLogger;
import com.belrebex.push.IosTokenClient;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.AppConfig;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MiMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        long taskId = 0;
        int subType = 0;
        String objid = "";
        int type = 0;
        String extra = "";
        String name = "";

        String messageExtra = message.getContent();
        final Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(UUID.randomUUID().toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        // If parsing fails, the trace is printed and every field keeps its default, so type stays
        // 0 and no activity is started.
        try {
            JSONObject jsonObject = new JSONObject(messageExtra);
            // optInt returns 0 for a missing key, and type 0 is the value checked below to skip
            // launching.
            type = jsonObject.optInt("type");
            objid = jsonObject.optString("from");
            name = jsonObject.optString("name");
            subType = jsonObject.optInt("subType");
            extra = jsonObject.optString("extra");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Only type 0 skips the launch. A type with no matching case still starts MainActivity,
        // carrying just the random action and the flags.
        if (type != 0) {
            switch (type) {
                // Note or announcement. taskId comes from the nested extra JSON and stays 0 if
                // that JSON is unreadable or has no taskId. The subtype picks note_type; for
                // example, 10003 gives 2 and also asks the note manager for unread and new-reply
                // notes. An unknown subtype adds no note_type.
                case 4:
                    taskId = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(extra);
                        taskId = jsonObject.getLong("taskId");
                    } catch (JSONException e) {

                    }

                    if (subType == 10002) {
                        intent.putExtra("note_type", 1);
                    } else if (subType == 10003) {
                        intent.putExtra("note_type", 2);
                        ServiceManager.getInstance().getNoteManager().getUnreadAndNewReplyNotes(null);
                    } else if (subType == 10004) {
                        intent.putExtra("note_type", 1);
                    } else if (subType == 20002) {
                        intent.putExtra("note_type", 20002);
                    }
                    intent.putExtra("taskId", taskId);
                    intent.putExtra("launch_type", 2);
                    break;
                // Types 1 and 14 open a single chat, using the sender as cid and the pushed name
                // as chat title.
                case 1:
                case 14:
                    intent.putExtra("cid", objid);
                    intent.putExtra("type", 1);
                    intent.putExtra("chatname", name);
                    intent.putExtra("launch_type", 1);
                    break;
                case 3:
                    intent.putExtra("cid", objid);
                    intent.putExtra("type", 3);
                    intent.putExtra("launch_type", 1);
                    break;
                case 5:
                    intent.putExtra("file_share", true);
                    intent.putExtra("launch_type", 8);
                    break;
                case 16:
                    intent.putExtra("cid", objid);
                    intent.putExtra("type", 3);
                    intent.putExtra("launch_type", 1);
                    break;

                // voteId is passed as a string only when the nested extra yields a non-zero value;
                // otherwise launch_type 7 is sent on its own.
                case 9:
                    long voteId = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(extra);
                        voteId = jsonObject.getLong("voteId");
                    } catch (JSONException e) {

                    }
                    intent.putExtra("launch_type", 7);
                    if (voteId != 0) {
                        intent.putExtra("voteId", String.valueOf(voteId));
                    }
                    break;
                // Identity check result. If the nested extra isn't valid JSON, no launch_type is
                // set, yet the activity is still started after the switch.
                case 8: {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(extra));
                        String errorCode = jsonObject.optString("errorCode");
                        String cardId = jsonObject.optString("cardId");

                        // optString gives an empty string for a missing errorCode, which takes the
                        // failure branch with launch_type 10.
                        if (errorCode.equals("200")) {
                            intent.putExtra("launch_type", 9);//身份认证成功
                            intent.putExtra("CardId", cardId);
                        } else {
                            intent.putExtra("launch_type", 10);//身份认证失败
                        }
                    } catch (JSONException e) {

                    }
                }
                break;
            }

            context.startActivity(intent);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // The command and its first two arguments are read, but the condition below guards an
        // empty body, so no command has any effect.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // command results are not handled
        if ("register".equals(command) || "set-alias".equals(command) || "unset-alias".equals(command)
                || "set-account".equals(command) || "unset-account".equals(command)
                || "subscribe-topic".equals(command) || "unsubscibe-topic".equals(command)
                || !"accept-time".equals(command)) {
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first argument carries the registration ID. It is null when the argument list is
        // null or empty, and TextUtils.isEmpty then sends the result to the warning branch.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Upload only for a register command whose result code is 0 and whose first argument is non-empty.
        // Every other case is only logged.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0 && !TextUtils.isEmpty(cmdArg1)) {
                uploadXMPushId(cmdArg1);
            } else {
                AppLogger.warn("MiMessageReceiver", ">>>>>>>>>>>>>>>>>onReceiveRegisterResult: " + message.getResultCode());
            }
        } else {
            AppLogger.warn("MiMessageReceiver", ">>>>>>>>>>>>>>>>>onReceiveRegisterResult: " + command);
        }
    }


    /**
     * The client type sent is twice AppConfig.appType, narrowed to a short; for example, appType 3
     * sends 6. The callback keeps regId so it can be saved only after the upload succeeds.
     */
    public void uploadXMPushId(final String regId) {
        IosTokenClient.getInstance().uploadDevToken(regId, (short) (AppConfig.appType * 2), (short) 0, (short) 2,
                new RegIdSaveCallback(this, regId));
    }

}
