/*
 * Declares one conversation as used by the messaging layer: its cid, name, type, draft, display
 * flags, unread count and last message, plus calls to load, read, delete and revoke messages and
 * to send each supported kind. The TYPE_ codes are int kinds, and the string cids name fixed
 * system conversations. Most send methods take a content value object and a securit flag. sendMsg
 * instead takes an already built MessageVo.
 */
package com.belrebex.framework.service.im;

import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.im.AssistantVo;
import com.belrebex.framework.vo.im.AudioVo;
import com.belrebex.framework.vo.im.BonusVo;
import com.belrebex.framework.vo.im.CardVo;
import com.belrebex.framework.vo.im.DiskVo;
import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.framework.vo.im.MailVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.framework.vo.im.SmileVo;
import com.belrebex.framework.vo.im.VoteVo;

import java.util.List;

public interface IConversation {
    /**
     * 单聊
     */
    public static final int TYPE_P2P = 1;
    /**
     * 群聊
     */
    public static final int TYPE_GROUP = 2;
    /**
     * 公众号
     */
    public static final int TYPE_OPEN_ACCOUNT = 3;

    /**
     * SIGN_CID, TASK_CID and ASSISTANT_CID lie numerically between SYSTEM_START and SYSTEM_END.
     * The single-digit ids 1 to 6 lie below that range, and ANNOUNCEMENT_CID_server is not numeric
     * at all.
     */
    public static final String SIGN_CID = "10100";

    public static final String TASK_CID = "10103";
    /**
     * 验证通知
     */
    public static final String APPROVE_CID = "4";
    /**
     * 工作圈
     */
    public static final String ANNOUNCEMENT_CID = "2";
    /**
     * 消息列表里显示的id
     */
    public static final String ANNOUNCEMENT_CID_server = "gg10000";
    /**
     * 邮件
     */
    public static final String MAIL_CID = "3";
    /**
     * （电话）通话记录
     */
    public static final String PHONE_CID = "1";
    /**
     * 日历
     */
    public static final String SCHUDLE_CID = "5";
    /**
     * 好友通知
     */
    public static final String FRIENDS_CID = "6";
    /**
     * 小助手
     */
    public static final String ASSISTANT_CID = "10001";
    /**
     * 系统级会话起始编号
     */
    public static final int SYSTEM_START = 10000;
    /**
     * 系统级会话结束编号
     */
    public static final int SYSTEM_END = 20000;

    public String getGroupToken();

    public long getLastModifyTime();

    public String getCid();

    public String getName();

    public List<ConversationMember> getGroupAvatars();

    public int getConversationType();

    public String getDraft();

    public boolean isTop();

    public boolean isAt();

    public boolean isStateOpen();

    public boolean isSecurit();

    public int getUnreadCount();

    public boolean isNotification();

    public MessageVo getLastMessage();

    public int getGroupType();

    public void readMessage(List<MessageVo> msgs);

    public void loadMessages();

    public void refreshMessage(MessageVo mvo);

    public void deleteMessage(long msgId);

    /**
     * Loads messages relative to msgId; the Void type parameter means the callback delivers no
     * value.
     */
    public void getMessages(long msgId, ApiCallback<Void> apiCallback);

    public String getChatBackgroud();

    /**
     * atPhones holds the mentioned targets. The securit flag is taken by every send method here
     * except sendBonusMsg, sendAcceptMsg, forwardMessage and sendMsg.
     */
    public void sendTxtMsg(String content, List<String> atPhones, boolean securit);

    public void sendVoiceMsg(AudioVo voice, boolean securit);

    public void sendImageMsg(PictureVo picVo, boolean securit);

    /**
     * The only send method with a separate money string, and it has no securit flag.
     */
    public void sendBonusMsg(BonusVo bonusVo, String moneyString);

    public void sendSmileMsg(String emojiFileName, boolean securit);

    public void sendNewSmileMsg(String code, SmileVo smileVo, boolean securit);

    /**
     * Overload of sendImageMsg that starts from a file path with a degree and size instead of a
     * prepared PictureVo.
     */
    public void sendImageMsg(String path, int degree, int size, boolean securit);

    public void sendAcceptMsg(String id);

    public void forwardMessage(ForwardMessageVo forwardVo, boolean toSingle);

    public void sendVoteMsg(String subject, VoteVo voteVo, boolean securit);

    public void sendDiskMsg(String content, DiskVo diskVo, boolean securit);

    public void sendCardMsg(String id, CardVo cardVo, boolean securit);

    public void sendLinkMsg(String content, AssistantVo assistantVo, boolean securit);

    /**
     * Sends a message already assembled as a MessageVo, so no securit flag is passed separately.
     */
    public void sendMsg(MessageVo msgVo);

    /**
     * Revokes by message id; the callback reports completion without a value.
     */
    public void revoke(long messageId, ApiCallback<Void> callback);

    public void sendMailMsg(String content, MailVo mailVo, boolean securit);
}
