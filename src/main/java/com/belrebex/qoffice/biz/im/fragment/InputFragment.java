/*
 * Chat input bar. createContentView inflates the normal input layout and bindViews looks up the
 * shared controls. Clicks on the send and yb buttons are forwarded to the InputCallback, and so is
 * the moment the view is ready. The callback is set only by newInstance and is kept in a field,
 * not in the arguments bundle. Every theme and visibility method dereferences views bound in
 * createContentView, so none may run before onCreateView. OpenAccountInputFragment reuses
 * bindViews and onClick with its own layout.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.FontIconWidget;
import com.belrebex.uban.R;

public class InputFragment extends BaseFragment implements View.OnClickListener {
    protected InputCallback listener;

    protected Button sendButton;
    protected EditText inputText;
    protected FontIcon addButton;
    protected FontIcon voiceButton;
    protected FontIcon smileButton;
    protected FontIconWidget ybButton;
    protected View topLine;
    protected View bottomLine;
    private View rootView;
    private View bottomContainer;

    public Button getSendButton() {
        return sendButton;
    }

    public EditText getInputText() {
        return inputText;
    }

    public FontIcon getAddButton() {
        return addButton;
    }

    public FontIcon getVoiceButton() {
        return voiceButton;
    }

    public FontIcon getSmileButton() {
        return smileButton;
    }

    /**
     * Callbacks from the input bar to its host. onAccountTabSelected is fired only by
     * OpenAccountInputFragment.
     */
    public interface InputCallback {
        void onViewReady();

        void onYbClick();

        void onSendClick();

        void onAccountTabSelected();
    }

    /**
     * The callback may be null, and each call site in this class checks for that before invoking
     * it.
     */
    public static InputFragment newInstance(InputCallback listener) {
        InputFragment fragment = new InputFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater);
    }

    /**
     * OpenAccountInputFragment overrides this with its own layout and calls bindViews but never
     * looks up ybButton, so ybButton stays null in that subclass.
     */
    protected View createContentView(LayoutInflater inflater) {
        // The view is inflated with a null parent, so the layout root's layout parameters are not
        // applied until the host adds the view.
        View inputView = inflater.inflate(R.layout.chat_input_normal, null);

        bindViews(inputView);

        ybButton = (FontIconWidget) inputView.findViewById(R.id.chat_detail_yb);
        ybButton.setOnClickListener(this);
        ybButton.getPaint().setFakeBoldText(true);

        return inputView;
    }

    /**
     * Binds the views that both layouts share and wires the send button. The layout passed in must
     * contain every id looked up here, because the bold-text and listener calls below dereference
     * the results directly.
     */
    protected void bindViews(View inputView) {
        rootView = inputView;
        sendButton = (Button) inputView.findViewById(R.id.chat_detail_send);
        inputText = (EditText) inputView.findViewById(R.id.chat_detail_text);
        addButton = (FontIcon) inputView.findViewById(R.id.chat_detail_add);
        voiceButton = (FontIcon) inputView.findViewById(R.id.chat_detail_voice);
        smileButton = (FontIcon) inputView.findViewById(R.id.chat_smile_btn);
        topLine = inputView.findViewById(R.id.top_line);
        bottomLine = inputView.findViewById(R.id.bottom_line);
        // This field is private, so the subclass looks up the same id again into its own field.
        bottomContainer = inputView.findViewById(R.id.bottomContainer);

        addButton.getPaint().setFakeBoldText(true);
        smileButton.getPaint().setFakeBoldText(true);
        sendButton.setOnClickListener(this);
        voiceButton.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tells the host that the views are bound, so from this point it may call the getters and
        // theme methods.
        if (listener != null) {
            listener.onViewReady();
        }
    }

    /**
     * Gives the bottom container a fixed dark background and puts the security background on the
     * voice, yb and add buttons. The smile and send buttons are left unchanged.
     */
    public void applySecurityTheme() {
        bottomContainer.setBackgroundColor(Color.parseColor("#2f3337"));
        voiceButton.setBackgroundResource(R.drawable.title_security_bg);
        ybButton.setBackgroundResource(R.drawable.title_security_bg);
        addButton.setBackgroundResource(R.drawable.title_security_bg);
    }

    /**
     * When removeTopline is true the top divider is hidden; otherwise it is tinted red like the
     * bottom divider. The yb button gets a red fill with white-resource text, the reverse of the
     * other icons.
     */
    public void applyRedTheme(boolean removeTopline) {
        if (removeTopline) {
            topLine.setVisibility(View.GONE);
        } else {
            topLine.setBackgroundColor(getResources().getColor(R.color.s_red_color));
        }
        bottomLine.setBackgroundColor(getResources().getColor(R.color.s_red_color));
        voiceButton.setTextColor(getResources().getColor(R.color.s_red_color));
        smileButton.setTextColor(getResources().getColor(R.color.s_red_color));
        ybButton.setTextColor(getResources().getColor(R.color.s_white_color));
        ybButton.setColor(getResources().getColor(R.color.s_red_color));
        addButton.setTextColor(getResources().getColor(R.color.s_red_color));

        sendButton.setTextColor(getResources().getColor(R.color.s_red_color));
        inputText.setTextColor(getResources().getColor(R.color.s_red_color));

    }

    /**
     * Two palettes apply here. With removeTopline true, the top divider is hidden, the bottom line
     * gets a fixed grey, and the controls switch to the white and security color resources. With
     * false, both dividers use the list divider color and the controls use the main text colors.
     * In both cases the yb fill is reset to transparent, undoing applyRedTheme.
     */
    public void applyNormalTheme(boolean removeTopline) {
        if (removeTopline) {
            topLine.setVisibility(View.GONE);
            bottomLine.setBackgroundColor(Color.parseColor("#aaacad"));
            voiceButton.setTextColor(getResources().getColor(R.color.s_white_color));
            smileButton.setTextColor(getResources().getColor(R.color.chat_bar_face_security));
            ybButton.setTextColor(getResources().getColor(R.color.s_white_color));
            addButton.setTextColor(getResources().getColor(R.color.s_white_color));
            sendButton.setTextColor(getResources().getColor(R.color.s_text_link_color));
            inputText.setTextColor(getResources().getColor(R.color.s_white_color));
        } else {
            topLine.setBackgroundColor(getResources().getColor(R.color.s_div_list_item_color));
            bottomLine.setBackgroundColor(getResources().getColor(R.color.s_div_list_item_color));
            voiceButton.setTextColor(getResources().getColor(R.color.s_text_sub_main_color));
            smileButton.setTextColor(getResources().getColor(R.color.chat_bar_face));
            ybButton.setTextColor(getResources().getColor(R.color.s_text_sub_main_color));
            addButton.setTextColor(getResources().getColor(R.color.s_text_sub_main_color));
            sendButton.setTextColor(getResources().getColor(R.color.s_text_link_color));
            inputText.setTextColor(getResources().getColor(R.color.s_text_main_color));
        }
        ybButton.setColor(getResources().getColor(R.color.transparent));

    }

    /**
     * Hides the whole inflated bar, and nothing in this class shows it again. isInputBarHidden
     * reads the same visibility.
     */
    public void hideInputBar() {
        rootView.setVisibility(View.GONE);
    }

    public boolean isInputBarHidden() {
        return rootView.getVisibility() == View.GONE;
    }

    @Override
    public void onClick(View v) {
        // Ids other than yb and send do nothing, which lets the subclass call super first and then
        // handle its own switch ids.
        switch (v.getId()) {
            case R.id.chat_detail_yb:
                if (listener != null) {
                    listener.onYbClick();
                }
                break;
            case R.id.chat_detail_send:
                if (listener != null) {
                    listener.onSendClick();
                }
                break;
        }
    }
}
