/*
 * Screen for composing a new vote and submitting it through IVoteManager: title, options, choice
 * rule, end time, members and visibility switches. collectVoteData copies the widget state into
 * the single Vote object and runs before every check and exit decision. updateFinishState uses
 * that data to enable Finish only for a title of at least two non-blank characters, at least two
 * options, no empty option row and at least one member. selectCount holds how many options a voter
 * may pick and is adjusted as rows are added and the rule changes. The listeners are separate
 * classes that receive this activity.
 */
package com.belrebex.qoffice.biz.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.vote.IVoteManager;
import com.belrebex.framework.service.vote.model.Option;
import com.belrebex.framework.service.vote.model.Vote;
import com.belrebex.framework.service.vote.model.VoteMember;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.clouddisk.MBaseActivity;
import com.belrebex.qoffice.biz.vote.listener.OptionListener;
import com.belrebex.qoffice.biz.vote.view.ChooseType;
import com.belrebex.qoffice.biz.vote.view.ChooseTypePickerListener;
import com.belrebex.qoffice.biz.vote.view.VoteOptionView;
import com.belrebex.qoffice.util.DateFormatUtils;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.NoneEmojiEditText;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.switchbutton.SwitchButton;
import com.belrebex.qoffice.widget.timepicker.TimePicker;
import com.belrebex.qoffice.widget.timepicker.TimePickerListener;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ActCreateNewVote extends MBaseActivity implements OptionListener,
        ChooseTypePickerListener {

    /**
     * onActivityResult treats only results carrying this code as a member selection.
     */
    public static final int REQUEST_CODE = 1000;

    //规则
    private RelativeLayout proLayout;
    //成员选择
    private RelativeLayout chooseMemberLayout;

    //提醒时间
    private RelativeLayout alarmTimeLayout;

    private TextView titleView;

    private TextView finishButton;
    // 投票标题
    private NoneEmojiEditText titleEdit;
    //投票规则
    private TextView proContent;
    //提醒时间内容
    TextView timeText;

    /**
     * The end time as formatted text, at first about 24 h 10 min ahead (87,000,000 ms); shown in
     * timeText and copied into vote by collectVoteData.
     */
    String endTime;
    //选择参与人数
    private TextView memberSizeText;
    //可见性选项
    private SwitchButton seeResultSwitch, publicResultTimeSwitch, seeNameSwitch;

    /**
     * Members passed in through startFromIm; null when the screen was opened through start.
     */
    private ArrayList<VoteMember> members;

    private IVoteManager voteManager;

    private VoteOptionView optionView;
    //投票选项类型
    private ChooseType chooseType;
    private FontIcon themeIcon;

    TimePicker timePicker;

    /**
     * One Vote per screen, changed in place by collectVoteData and onActivityResult.
     */
    Vote vote;

    /**
     * How many options a voter may pick; 1 means single choice.
     */
    private int selectCount = 1;

    private Calendar calendar;

    private boolean fromIm = false;

    private View.OnClickListener jumpToMemberListener = new JumpToMemberClickListener(this);

    private CompoundButton.OnCheckedChangeListener publicTimeCheckListener = new PublicTimeCheckedListener(this);

    private CompoundButton.OnCheckedChangeListener seeResultCheckListener = new SeeResultCheckedListener(this);

    private CompoundButton.OnCheckedChangeListener seeNameCheckListener = new SeeNameCheckedListener(this);

    private TimePickerListener pickerListener = new EndTimePickerListener(this);

    private View.OnClickListener alarmClickListener = new AlarmTimeClickListener(this);

    private View.OnClickListener finishClickListener = new FinishClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_vote);
        vote = new Vote();
        endTime = DateFormatUtils.formatDefault(System.currentTimeMillis() + 87000000);
        members = getIntent().getParcelableArrayListExtra("list");
        fromIm = getIntent().getBooleanExtra("isFromIm", false);
        voteManager = ServiceManager.getInstance().getVoteManager();
        initViews();
        // Finish starts disabled; only updateFinishState enables it.
        disableFinish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    private void initViews() {
        themeIcon = (FontIcon) findViewById(R.id.title_theme);
        themeIcon.getPaint().setFakeBoldText(true);
        optionView = (VoteOptionView) findViewById(R.id.voteOptionView);
        optionView.setOptionListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.activity_create_vote_title));
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));

        finishButton = (TextView) findViewById(R.id.btnRight);
        finishButton.setText(getString(R.string.finish));
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setOnClickListener(finishClickListener);
        chooseMemberLayout = (RelativeLayout) findViewById(R.id.vote_jump_to_chose_mamber);
        chooseMemberLayout.setOnClickListener(jumpToMemberListener);
        titleEdit = (NoneEmojiEditText) findViewById(R.id.editText_for_vote_title);
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));
        seeResultSwitch = (SwitchButton) findViewById(R.id.vote_see_result);
        seeNameSwitch = (SwitchButton) findViewById(R.id.vote_see_name);
        publicResultTimeSwitch = (SwitchButton) findViewById(R.id.public_result_time);
        seeNameSwitch.setOnCheckedChangeListener(seeNameCheckListener);
        seeResultSwitch.setOnCheckedChangeListener(seeResultCheckListener);
        publicResultTimeSwitch.setOnCheckedChangeListener(publicTimeCheckListener);
        seeResultSwitch.setChecked(true);
        proLayout = (RelativeLayout) findViewById(R.id.rela_to_chose_pro);
        proLayout.setOnClickListener(new ChooseTypeClickListener());
        proContent = (TextView) findViewById(R.id.pro_content);
        memberSizeText = (TextView) findViewById(R.id.vote_member_size);
        if (members != null) {
            vote.attenders = members;
            // The count shown is the member count plus one: 3 passed members show 4.
            memberSizeText.setText(getString(R.string.vote_member_size, vote.attenders.size() + 1));
        } else {
            // An empty list keeps the attenders.size() check in updateFinishState from failing
            // when nothing was passed.
            vote.attenders = new ArrayList<>();
        }
        initAlarmViews();
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        timePicker.setPickerListener(pickerListener);
        // The picker is preset to ten minutes from now.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 10);
        timePicker.setYear(calendar.get(Calendar.YEAR));
        timePicker.selectDate(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        timePicker.setCheckValid(true);
        timePicker.setType(1);

        chooseType = (ChooseType) findViewById(R.id.choose_Type);
        chooseType.setPickerListener(this);
        chooseType.setSelected(0);
    }

    /**
     * Rebuilds vote from the widgets on each call. Option values are read by keys 0 to size-1, and
     * blank ones are skipped, so vote.options can be shorter than the row count. Example: rows
     * {0:"A", 1:"", 2:"B"} give two options. The type picker is also refreshed with the current
     * row count.
     */
    private void collectVoteData() {
        // The subject is kept untrimmed here; submitVote trims it just before sending.
        vote.subject = titleEdit.getText().toString();
        vote.setEndTime(endTime);
        vote.optCanSelect = selectCount;
        ArrayList<Option> options = new ArrayList<>();
        Map<Integer, String> optionMap = optionView.getoptionsMapValue();
        for (int i = 0; i < optionMap.size(); i++) {
            String value = optionMap.get(i);
            if (!TextUtils.isEmpty(value)) {
                Option o = new Option();
                o.name = value;
                options.add(o);
            }
        }
        vote.options = options;
        chooseType.setData(optionView.getCount());
    }

    public void tryExit() {
        // vote must be current before canExit decides whether unsaved input would be lost.
        collectVoteData();

        if (vote.canExit()) {
            finish();
        } else {
            showUnfinishedDialog();
        }
    }

    private void showUnfinishedDialog() {
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
        textView.setText(getText(R.string.vote_not_finish_content));

        // What happens on confirm is left to LeaveConfirmListener.
        ConfirmDialog dialog = new ConfirmDialog(this, new LeaveConfirmListener(this));
        dialog.setCustomView(textView);
        dialog.show();
    }

    private void disableFinish() {
        finishButton.setEnabled(false);
    }

    /**
     * Package-visible so the listener classes built with this activity can call it.
     */
    final void enableFinish() {

        finishButton.setEnabled(true);
    }

    /**
     * Opens the rule picker, preloaded with the current row count and the rule text shown now.
     */
    class ChooseTypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            chooseType.setData(optionView.getCount());
            chooseType.setSelected(proContent.getText().toString());
            chooseType.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows progress and disables Finish before anything else, so repeated taps cannot send twice.
     * CreateVoteCallback handles the outcome. On the expired-time path Finish stays disabled until
     * updateFinishState runs again.
     */
    final void submitVote() throws JSONException {

        showProgress(getString(R.string.at_create), false);

        disableFinish();

        collectVoteData();

        // An end time that has already passed stops the submission with a toast.
        if (System.currentTimeMillis() > DateUtils.parseSecondsOrZero(vote.endTime)) {
            showToastResId(R.string.time_outdate);
            dismissProgress();
        } else {
            vote.subject = titleEdit.getText().toString().trim();
            voteManager.createVote(vote, fromIm, new CreateVoteCallback(this));
        }
    }


    public static void start(Activity context) {
        Intent intent = new Intent(context, ActCreateNewVote.class);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The caller's own request code is used here in place of the class constant, and the given
     * members prefill the vote.
     */
    public static void startFromIm(Activity activity, int REQUEST_CODE, ArrayList<VoteMember> list) {
        Intent intent = new Intent(activity, ActCreateNewVote.class);
        intent.putParcelableArrayListExtra("list", list);
        intent.putExtra("isFromIm", true);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private void initAlarmViews() {
        alarmTimeLayout = (RelativeLayout) findViewById(R.id.rela_for_chose_alarm_time);
        timeText = (TextView) findViewById(R.id.time_text_value);
        alarmTimeLayout.setOnClickListener(alarmClickListener);
        timeText.setText(endTime);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results and other codes are ignored. Each UserVo becomes a VoteMember whose u
        // is the uid as text and n is the name. The list replaces the previous attenders rather
        // than merging with them, and an empty selection hides the count.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            // data must carry a "userList" extra; a null intent or a missing list throws here.
            List<UserVo> userList = (List<UserVo>) data.getSerializableExtra("userList");
            ArrayList<VoteMember> mems = new ArrayList<VoteMember>();
            for (int i = 0; i < userList.size(); i++) {
                VoteMember voteMember = new VoteMember();
                voteMember.u = userList.get(i).uid + "";
                voteMember.n = userList.get(i).name;
                mems.add(voteMember);
            }
            vote.attenders = mems;
            if (mems.size() == 0) {
                memberSizeText.setVisibility(View.GONE);
            } else {
                memberSizeText.setVisibility(View.VISIBLE);
                // As at creation, the count shown is the selection plus one: 2 picked users show
                // 3.
                memberSizeText.setText(getString(R.string.vote_member_size, mems.size() + 1));
            }
            updateFinishState();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is consumed here so tryExit alone decides whether to leave.
            tryExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    // 更新完成按钮状态
    @Override
    public void updateFinishState() {
        // vote is refreshed first because the option checks below read vote.options.
        collectVoteData();
        // The title counts after trimming: " a " trims to "a", which is too short and keeps Finish
        // disabled.
        if (TextUtils.isEmpty(titleEdit.getText().toString())
                || titleEdit.getText().toString().trim().length() < 2) {//标题非空
            disableFinish();
        } else if (TextUtils.isEmpty(titleEdit.getText().toString())) {
            disableFinish();
        } else if (vote.options == null || vote.options.size() < 2) {//两个以上投票项目
            disableFinish();
        } else if (optionView.getNotEmptyOptionsSize() != optionView.getCount()) {
            disableFinish();
        } else if (vote.attenders.size() == 0) {//参与人不为空
            disableFinish();
        } else {
            enableFinish();
        }
    }

    @Override
    public void onOptionAdded() {
        // When the limit equals the current row count, it is raised by one: with 3 rows and a
        // limit of 3, the limit becomes 4.
        if (optionView.getCount() == selectCount) {
            selectCount++;
        }
        updateFinishState();
    }

    @Override
    public void onChoiceModeChanged() {
        // For any rule other than single choice, the label is reset to the vote_multiple_choice2
        // text and the limit becomes the row count.
        if (selectCount != 1) {
            proContent.setText(getString(R.string.vote_multiple_choice2));
            selectCount = optionView.getCount();
        }

        updateFinishState();
    }

    @Override
    public void onChooseTypeChanged(String type) {
        proContent.setText(type);
        for (int i = 0; i < optionView.getCount(); i++) {
            if (i == 0) {
                if (type.equals(getString(R.string.vote_single_choice))) {
                    selectCount = i + 1;
                }
            } else if (i == optionView.getCount() - 1) {
                if (type.equals(getString(R.string.vote_multiple_choice2))) {
                    selectCount = i + 1;
                }
            } else {
                if (type.equals(getString(R.string.vote_multiple_choice, i + 1))) {
                    selectCount = i + 1;
                }
            }
        }
    }
}
