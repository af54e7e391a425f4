/*
 * Static helpers that turn a person's details into Android intents and start them at once: a
 * direct call that falls back to the dialer, the dialer, SMS compose, a business call, a text card
 * forwarded to a chosen chat, and the address-book insert screen. No state is kept between calls.
 * Helpers that take a plain Context add FLAG_ACTIVITY_NEW_TASK when it is not an Activity, because
 * Android requires a new task to start an activity from outside one. getPrefix and pickUser are
 * pure lookups that prepare arguments for the other helpers.
 */
package com.belrebex.qoffice.biz.persondetail.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.umeet.SinglePhoneCallActivity;
import com.belrebex.uban.R;

import java.util.List;
import java.util.Map;

/**
 * The person detail actions that leave the screen: calls, SMS, sending a person as a card into a
 * chat, and saving a person to the phone's address book.
 */
public class PersonDetailCallHelper {

    /**
     * Calls prefix + phone at once; without the call permission the dialer opens with the number.
     */
    public static void call(Context context, String prefix, String phone) {
        // A null prefix becomes empty so the number never starts with "null"; for example, prefix
        // "12" and phone "345" give "tel:12345".
        String number = (prefix == null ? "" : prefix) + phone;
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // ACTION_CALL needs the call permission, and startActivity throws SecurityException when
        // it is missing. The same intent, with its tel: data and any new-task flag, is then reused
        // as ACTION_DIAL so the number still arrives prefilled.
        try {
            context.startActivity(intent);
        } catch (SecurityException e) {
            intent.setAction(Intent.ACTION_DIAL);
            context.startActivity(intent);
        }
    }

    public static void dial(Activity activity, String phone) {
        // ACTION_DIAL needs no permission, and an Activity context needs no new-task flag.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void sendMessage(Activity activity, String phone) {
        // The smsto: scheme opens an SMS compose screen addressed to phone.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
    }

    /**
     * A call paid by the company, made through the single phone meeting screen.
     */
    public static void businessCall(Activity activity, String record, String phone, String businessId, String businessName) {
        SinglePhoneCallActivity.start(activity, businessId, businessName, phone);
    }

    /**
     * The IP prefix of a call label built by CommonUtils.appendIpPrefixes, e.g. "17951" from
     * "本机拨打(+17951)". Throws when the label carries none.
     */
    public static String getPrefix(String label) {
        // Worked example for label "X(+12)": indexOf("(+") is 1, so the start is 3;
        // lastIndexOf(")") is 5; substring(3, 5) is "12".
        return label.substring(label.indexOf("(+") + 2, label.lastIndexOf(")"));
    }

    /**
     * The first user of the first non-empty group, or null.
     */
    public static UserVo pickUser(Map<String, List<UserVo>> userGroups) {
        // Groups are visited in the map's own iteration order, so which user counts as first
        // depends on the Map passed in. Null and empty lists are skipped.
        if (userGroups != null) {
            for (List<UserVo> users : userGroups.values()) {
                if (users != null && users.size() > 0) {
                    return users.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Sends the person's details as a text message to a chat the user picks. Empty fields are left
     * out.
     */
    public static void sendCard(Activity activity, String name, String departName, String title, String orgName,
                                String mobile, String workPhone, String virtualCellPhone) {
        // labels is indexed in parallel with values, so the array must hold at least seven labels
        // in the order name, organisation, department, title, mobile, work phone, virtual phone.
        String[] labels = activity.getResources().getStringArray(R.array.person_card_labels);
        String[] values = {name, orgName, departName, title, mobile, workPhone, virtualCellPhone};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (!TextUtils.isEmpty(values[i])) {
                // A newline is added only between kept fields, so there is never a leading or
                // trailing line; for example, name and mobile alone give exactly two lines.
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(labels[i]).append(values[i]);
            }
        }
        ForwardMessageVo message = new ForwardMessageVo();
        message.setType(1);
        message.setContent(text.toString());
        SelectChatActivity.start(activity, message);
    }

    public static void sendCloudContactCard(Activity activity, CloudContactVo contact) {
        // Only the contact's first number is used, as the mobile; department, work phone and
        // virtual phone are passed empty, so sendCard drops their lines.
        sendCard(activity, contact.name, "", contact.job, contact.company, first(contact.number), "", "");
    }

    public static void saveUserToPhone(Activity activity, UserVo user) {
        // Starts from the shared name, phone and email extras, then adds company, job title and
        // the work phone as the secondary phone for the contacts editor to prefill.
        Intent intent = insertIntent(user.name, user.mobile, user.email);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, user.orgName);
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, user.title);
        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, user.workPhone);
        activity.startActivity(intent);
    }

    public static void saveToPhone(Context context, String name, String mobile, String email) {
        Intent intent = insertIntent(name, mobile, email);
        // The context may be an Application or a service, and starting an activity from those
        // requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Intent insertIntent(String name, String mobile, String email) {
        // ACTION_INSERT on Contacts.CONTENT_URI opens the system new-contact editor rather than
        // writing a contact, so the user confirms the save.
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, mobile);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        return intent;
    }

    private static String first(List<String> list) {
        // Returns an empty string rather than null, so sendCard's isEmpty check drops the mobile
        // line.
        return list == null || list.isEmpty() ? "" : list.get(0);
    }
}
