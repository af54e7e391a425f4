/*
 * Packs the content and the assistant fields into a forward message and sends the user on with it.
 * A logged-out user goes to login carrying the message, and a logged-in user goes straight to
 * choosing a chat.
 */
package com.belrebex.qoffice.biz.common.action;

import android.app.Activity;

import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.im.AssistantVo;
import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.qoffice.biz.common.ResultCallback;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.login.LoginActivity;

public class ForwardMessageAction extends BaseAction {

    private String assistantContent;
    private String image;
    private String url;
    private String from;
    private String fromIcon;

    public ForwardMessageAction(String content, ResultCallback callback,String assistantContent,String image,String url,String from,String fromIcon) {
        super(content, callback);

        this.assistantContent = assistantContent;
        this.image = image;
        this.url = url;
        this.from = from;
        this.fromIcon = fromIcon;
    }

    @Override
    boolean checkCondition(Activity context) {
        // No precondition, so canHandle always returns true.
        return true;
    }

    @Override
    public void handle(Activity context) {
        ForwardMessageVo chatMessageVo = new ForwardMessageVo();
        // Every forward built here uses the fixed type 10, and the assistant details are nested
        // under it.
        chatMessageVo.setType(10);
        chatMessageVo.setContent(content);

        AssistantVo assistantVo = new AssistantVo();
        assistantVo.setContent(assistantContent);
        assistantVo.setFrom(from);
        assistantVo.setFromIcon(fromIcon);
        assistantVo.setImage(image);
        assistantVo.setUrl(url);
        chatMessageVo.setAssistant(assistantVo);

        // Login state is checked when handle runs, not when the action is built.
        if (!AccountManager.getInstance().isLogin()) {
            LoginActivity.startWithMessage(context, chatMessageVo);
        } else {
            SelectChatActivity.startForward(context, chatMessageVo);
        }
    }
}
