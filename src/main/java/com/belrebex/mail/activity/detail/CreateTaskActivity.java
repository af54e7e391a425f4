/*
 * Opens the task editor already filled in from a mail. startForResult builds the content string
 * and passes it as the content extra, and onCreate puts that extra into the edit_task field.
 */
package com.belrebex.mail.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.belrebex.mail.Account;
import com.belrebex.mail.store.MailMessage;
import com.belrebex.qoffice.biz.task.addtask.AddTaskActivity;
import com.belrebex.uban.R;

/**
 * A new task made from a mail: the task screen with the mail's subject (and, withText, its text)
 * as the task's content. The caller gets RESULT_OK once the task is created.
 */
public class CreateTaskActivity extends AddTaskActivity {

    public static void startForResult(Activity activity, MailMessage message, Account account, String folderName,
                                      int requestCode, boolean withText) {
        String content = message.getSubject();
        if (withText) {
            // The outer trim drops the newline when either part is empty; for example, subject
            // "Hi" with text "  " gives "Hi".
            content = (content + "\n" + message.getText().trim()).trim();
        }
        Intent intent = new Intent(activity, CreateTaskActivity.class);
        // Only the first 1000 characters are passed on, so a long mail is cut off.
        intent.putExtra("content", content.length() > 1000 ? content.substring(0, 1000) : content);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the activity was started without startForResult the extra is null, and setText
        // leaves the field empty.
        super.onCreate(savedInstanceState);
        ((EditText) findViewById(R.id.edit_task)).setText(getIntent().getStringExtra("content"));
    }
}
