/*
 * Builds one radio button per string in chat_judge_tags, then on submit sends the chosen tag's
 * text, the note, the cid and the type to the conversation manager. A progress indicator stays up
 * until the call returns.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.uban.R;

/**
 * Reports a chat (type 1 single, 2 group): a reason and a note go to the system account.
 */
public class ChatJungeActivity extends BaseActivity {
    private String cid;
    private int type;
    private RadioGroup tagGroup;
    private EditText contentEdit;

    public static void start(Context context, String cid, int type) {
        Intent intent = new Intent(context, ChatJungeActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_junge);
        initBackButton();
        cid = getIntent().getStringExtra("cid");
        // A missing type reads as 1.
        type = getIntent().getIntExtra("type", 1);
        tagGroup = (RadioGroup) findViewById(R.id.chat_junge_tags);
        String[] tags = getResources().getStringArray(R.array.chat_judge_tags);
        for (int i = 0; i < tags.length; i++) {
            RadioButton tag = new RadioButton(this);
            // Tag i gets id i + 1, so the first tag has id 1, the one checked below.
            tag.setId(i + 1);
            tag.setText(tags[i]);
            tagGroup.addView(tag);
        }
        // With one button always checked, getCheckedRadioButtonId has a real id at submit, so the
        // lookup finds a button as long as the tag array is not empty.
        tagGroup.check(1);
        contentEdit = (EditText) findViewById(R.id.chat_junge_content);
        findViewById(R.id.chat_junge_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.chat_junge_submit) {
            super.onClick(v);
            return;
        }
        // The tag's visible text, not its index, is what gets sent.
        String tag = ((RadioButton) tagGroup.findViewById(tagGroup.getCheckedRadioButtonId())).getText().toString();
        showLoading();
        ServiceManager.getInstance().getConversationManager().junge(cid, type, contentEdit.getText().toString(), tag,
                new DataCallback<Void>(this) {
                    @Override
                    protected void onDataSuccess(Void data) {
                        dismissProgress();
                        ToastUtils.show(ChatJungeActivity.this, R.string.chat_judge_success);
                        // The screen closes only on success, so after a failure the user can
                        // change the input and submit again.
                        finish();
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        // super.onException keeps DataCallback's own error handling; this override
                        // only adds hiding the progress.
                        super.onException(errorCode, errorMsg);
                        dismissProgress();
                    }
                });
    }
}
