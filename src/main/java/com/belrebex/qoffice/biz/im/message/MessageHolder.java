/*
 * Base class for chat message rows. createHolder turns a numeric view type into a concrete
 * subclass, which builds its view in createView and fills it in bindItem. bindData does the shared
 * work first: it stores the message list and chat type, decides whether the timestamp shows and
 * toggles the history divider. onClick routes taps by view id and reads the message from the
 * view's tag, so every clickable view must carry its message as its tag. It then opens the
 * matching screen and, for some received items, queues a read receipt through addPendingRead.
 * Helper methods size and load pictures and emoticons through Fresco and turn URLs, phone numbers
 * and e-mail addresses in text into clickable spans.
 */
package com.belrebex.qoffice.biz.im.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.im.ApproveMessageVo;
import com.belrebex.framework.vo.im.ApproveVo;
import com.belrebex.framework.vo.im.AssistantMessageVo;
import com.belrebex.framework.vo.im.AssistantVo;
import com.belrebex.framework.vo.im.BonusMessageVo;
import com.belrebex.framework.vo.im.CardMessageVo;
import com.belrebex.framework.vo.im.DiskMessageVo;
import com.belrebex.framework.vo.im.ImageMessageVo;
import com.belrebex.framework.vo.im.LogMessageVo;
import com.belrebex.framework.vo.im.MailMessageVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.framework.vo.im.OpenMessageVo;
import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.framework.vo.im.ScheduleMessageVo;
import com.belrebex.framework.vo.im.SmileMessageVo;
import com.belrebex.framework.vo.im.SmileVo;
import com.belrebex.framework.vo.im.VoteMessageVo;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.flowenvelope.BonusDetailActivity;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.openaccount.OpenAccountDetailActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexInfoActivity;
import com.belrebex.qoffice.biz.schedule.ScheduleSimpleDetailActivity;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.DateFormatUtils;
import com.belrebex.qoffice.util.DraftFormatter;
import com.belrebex.qoffice.util.LinkMovementHelper;
import com.belrebex.qoffice.widget.TextViewTouchFilter;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MessageHolder implements View.OnClickListener {
    public static final int TYPE_SEND = 1;
    public static final int TYPE_RECEIVE = 2;
    /**
     * Group 1 takes the character before the number, or the start of the text. Group 2 is the
     * number itself: either eleven digits starting with 1, or seven to eight digits with an
     * optional three-to-four digit area code in parentheses or followed by a dash. The lookahead
     * requires a non-digit or the end after it without consuming it.
     */
    public static final String PHONE_PATTERN = "([^\\d]|^)(1\\d{10}|(\\(\\d{3,4}\\)|\\d{3,4}-)?\\d{7,8})(?=[^\\d]|$)";
    /**
     * Matches an optional http/https scheme or "@" prefix. This is followed by a host name ending
     * in a dot and 2–6 letters, or by a dotted four-part number. An optional port and an optional
     * path can come after the host.
     */
    public static final String URL_PATTERN = "(((http|https)://|@)?)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?";
    /**
     * A local part of letters and digits, optionally joined by '-', '_' or '.', then '@' and one
     * or more domain labels ending in a 2–5 character label.
     */
    public static final String EMAIL_PATTERN = "[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,5}";

    protected Context context;
    protected View.OnLongClickListener longClickListener;
    protected View.OnLongClickListener contentLongClickListener;
    /**
     * The set is supplied by the caller and filled by addPendingRead. It must be set before any
     * tap on a received vote, card or disk message, since those taps add to it.
     */
    protected Set<MessageVo> pendingReadMessages;
    protected boolean secure;
    protected String chatId;
    protected int mode;
    /**
     * Stored by bindData on every bind. BonusInfoCallback reads it to decide whether a bonus
     * dialog gets a group id.
     */
    protected int chatType;
    /**
     * Holds the most recently built mail or call dialog; each new dialog replaces the previous
     * reference.
     */
    protected ListDialog dialog;
    protected TextViewTouchFilter contextMenu;
    protected String openAccountLogo;

     protected TextView timeView;
    protected View dividerView;
    /**
     * Recreated empty on every showCallDialog call before it is handed to
     * CommonUtils.appendIpPrefixes.
     */
    ArrayList<String> phoneNumbers;
    /**
     * The list from the last bindData call. The image-tap branch of onClick scans it to build the
     * gallery, so it reflects whatever list was bound most recently.
     */
    protected List<MessageVo> messages;

    public MessageHolder(Context context) {
        this.context = context;
    }

    public void setContextMenu(TextViewTouchFilter contextMenu) {
        this.contextMenu = contextMenu;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setContentLongClickListener(View.OnLongClickListener contentLongClickListener) {
        this.contentLongClickListener = contentLongClickListener;
    }

    public void setOpenAccountLogo(String openAccountLogo) {
        this.openAccountLogo = openAccountLogo;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPendingReadMessages(Set<MessageVo> pendingReadMessages) {
        this.pendingReadMessages = pendingReadMessages;
    }

    /**
     * The timestamp background is chosen only here, so secure must be set before this runs for the
     * secure style to apply.
     */
    protected void initViews(View view) {
        timeView = (TextView) view.findViewById(R.id.timestamp);
        dividerView = view.findViewById(R.id.chat_history_devide);
        if (secure) {
            timeView.setBackgroundResource(R.drawable.xx_time_security);
        }
    }

    /**
     * Stores the list and chat type before anything else, so bindItem and later clicks see the
     * values for this bind. Position must be a valid index into objs.
     */
    public void bindData(int position, List<MessageVo> objs, int chatType) {
        this.messages = objs;
        this.chatType = chatType;

        // A null entry returns before the timestamp, divider or bindItem are touched, so the row
        // keeps whatever its views showed before.
        MessageVo obj = objs.get(position);
        if (obj == null)
            return;

        if (timeView != null) {
            // The first row always shows its time. Later rows compare their send time with the
            // previous row's: at position 3, objs[3] is checked against objs[2], and the time is
            // hidden when DateFormatUtils.isCloseTime says they are close.
            if(position==0) {
                timeView.setText(DateFormatUtils.formatTime(objs.get(0).sendTime));
                timeView.setVisibility(View.VISIBLE);
            }else {
                if (DateFormatUtils.isCloseTime(objs.get(position).sendTime, objs.get(position-1).sendTime)) {
                    timeView.setVisibility(View.GONE);
                }else {
                    timeView.setText(DateFormatUtils.formatTime(objs.get(position).sendTime));
                    timeView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (dividerView != null) {
            // The history divider follows the message's isShowHistory flag and is reset to GONE
            // otherwise, since views may be reused.
            if(obj.isShowHistory){
                dividerView.setVisibility(View.VISIBLE);
            }else {
                dividerView.setVisibility(View.GONE);
            }
        }
        // bindItem runs last, after the shared fields and views are updated.
        bindItem(position, obj);
    }

    protected abstract void bindItem(int position, MessageVo messageVo);

    public abstract View createView();

    /**
     * Each type number maps to one holder class. Types 8 and 18 share FileHolder, and 9 and 19
     * share ApproveHolder. Any other value, including 22, falls to DefaultMessageHolder, so the
     * method never returns null.
     */
    public static MessageHolder createHolder(Context context, int type) {
        MessageHolder holder = null;
        switch (type) {
            case 0:
                holder = new SendTextHolder(context);
                break;
            case 1:
                holder = new TextReceiveHolder(context);
                break;
            case 2:
                holder = new ImageSendHolder(context);
                break;
            case 3:
                holder = new ReceivePictureHolder(context);
                break;
            case 4:
                holder = new PhoneSendHolder(context);
                break;
            case 5:
                holder = new PhoneReceiveHolder(context);
                break;
            case 6:
                holder = new NotificationSendHolder(context);
                break;
            case 7:
                holder = new NotificationReceiveHolder(context);
                break;
            case 8:
            case 18:
                holder = new FileHolder(context);
                break;
            case 9:
            case 19:
                holder = new ApproveHolder(context);
                break;
            case 10:
                holder = new EmoticonSendHolder(context);
                break;
            case 11:
                holder = new EmoticonReceiveHolder(context);
                break;
            case 12:
                holder = new AudioSendHolder(context);
                break;
            case 13:
                holder = new AudioReceiveHolder(context);
                break;
            case 14:
                holder = new CardSendHolder(context);
                break;
            case 15:
                holder = new CardReceiveHolder(context);
                break;
            case 16:
                holder = new VoteSendHolder(context);
                break;
            case 17:
                holder = new VoteReceiveHolder(context);
                break;
            case 20:
                holder = new BonusSendHolder(context);
                break;
            case 21:
                holder = new BonusReceiveHolder(context);
                break;
            case 23:
                holder = new AssistantSendHolder(context);
                break;
            case 24:
                holder = new AssistantReceiveHolder(context);
                break;
            case 25:
                holder = new ScheduleSendHolder(context);
                break;
            case 26:
                holder = new ScheduleReceiveHolder(context);
                break;
            case 27:
                holder = new OpenAccountHolder(context);
                break;
            case 28:
                holder = new AssistantLinkSendHolder(context);
                break;
            case 29:
                holder = new UrlReceiveHolder(context);
                break;
            case 30:
                holder = new UrlSendHolder(context);
                break;
            case 31:
                holder = new AssistantLinkReceiveHolder(context);
                break;
            case 32:
                holder = new AssistantApproveHolder(context);
                break;
            default:
                holder = new DefaultMessageHolder(context);
                break;
        }

        return holder;
    }

    @Override
    public void onClick(View v) {
        // Any id not listed below is ignored.
        switch (v.getId()) {
            case R.id.picture_receive_image:
            case R.id.picture_send_image:
                final MessageVo messageVo = (MessageVo) v.getTag();

                // The gallery opens only when the tapped message is an image message with a
                // picture and non-empty content.
                if (messageVo instanceof ImageMessageVo
                        && ((ImageMessageVo) messageVo).picture != null
                        && !TextUtils.isEmpty(messageVo.content)) {
                    ArrayList<PictureVo> pictures = new ArrayList<PictureVo>();
                    int index = 0;
                    int count = 0;
                    // The loop collects every message of type 2 whose picture is non-null, and
                    // index is the tapped message's place among them. For example, with [text,
                    // image A, image B with a null picture, tapped image C], pictures becomes [A,
                    // C] and index is 1. The cast assumes every type-2 message is an
                    // ImageMessageVo.
                    for (MessageVo message : messages) {
                        if (message.getType() == 2) {
                            ImageMessageVo imageMessageVo = (ImageMessageVo) message;
                            PictureVo picture = imageMessageVo.picture;
                            if (picture != null) {
                                // Each collected PictureVo gets its URL overwritten with the
                                // message content before it is handed to the viewer.
                                picture.setUrl(message.content);
                                pictures.add(picture);
                                if (messageVo == message) {
                                    index = count;
                                }
                                count++;
                            }
                        }
                    }

                    // secure is passed on to the image viewer.
                    ShowImageActivity.start(context, pictures, index, secure, true);
                }
                break;

            case R.id.message_receive_vote:
            case R.id.message_send_vote:
                VoteMessageVo vote = (VoteMessageVo) v.getTag();
                // Only the received variant queues a read receipt; tapping your own sent vote does
                // not.
                if (v.getId() == R.id.message_receive_vote) {
                    addPendingRead(vote);
                }
                if (vote.voteVo != null) {
                    ActVoteDetail.start(context, vote.voteVo.getVoteId());
                }
                break;

            case R.id.message_receive_card:
            case R.id.message_send_card:
                CardMessageVo card = (CardMessageVo) v.getTag();
                if (v.getId() == R.id.message_receive_card) {
                    addPendingRead(card);
                }
                if (card.cardVo != null) {
                    RolodexInfoActivity.startSingle(context, card.cardVo.getCardId());
                }
                break;

            case R.id.message_receive_bonus:
                BonusMessageVo bonus = (BonusMessageVo) v.getTag();
                // A received bonus first fetches its details asynchronously. BonusInfoCallback
                // shows the dialog when the data arrives, using this holder's context and
                // chatType.
                ServiceManager.getInstance().getBonusManager().getBonusInfo(bonus.bonusVo.getBonusId(), false,
                        new BonusInfoCallback(this, bonus));
                break;

            case R.id.message_send_bonus:
                BonusMessageVo bonusSend = (BonusMessageVo) v.getTag();
                // A sent bonus goes straight to its detail screen without a fetch.
                BonusDetailActivity.start(context, bonusSend.bonusVo.getBonusId());
                break;

            case R.id.message_receive_openaccount:
            case R.id.message_send_openaccount:
                OpenMessageVo openMessageVo = (OpenMessageVo) v.getTag();
                if (openMessageVo.openVo != null) {
                    OpenAccountDetailActivity.startByOpenId(context, openMessageVo.openVo.getOpenId());
                }

                break;

            case R.id.message_receive_disk:
            case R.id.message_send_disk:
                DiskMessageVo diskMessage = (DiskMessageVo) v.getTag();
                // As with votes and cards, only the received disk item queues a read receipt
                // before the file is opened.
                if (v.getId() == R.id.message_receive_disk) {
                    addPendingRead(diskMessage);
                }
                CommonUtils.openDiskFile(context, diskMessage);
                break;

            case R.id.message_send_schedule:
            case R.id.message_received_schedule:
                ScheduleMessageVo scheduleMessage = (ScheduleMessageVo) v.getTag();
                ScheduleSimpleDetailActivity.start(context, scheduleMessage);
                break;
            // Nothing opens when the assistant data or its URL is missing. A non-empty "from"
            // chooses openWithAllOptions with an empty title and three false flags; otherwise the
            // URL opens through openDirect.
            case R.id.message_link_root:
                AssistantMessageVo urlMessage = (AssistantMessageVo) v.getTag();
                if (urlMessage.assistantVo != null) {
                    String url = urlMessage.assistantVo.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        if (!TextUtils.isEmpty(urlMessage.assistantVo.getFrom())) {
                            CommonWebViewActivity.openWithAllOptions(context, url, "", false, false, false);

                        } else {
                            CommonWebViewActivity.openDirect(context, url);
                        }
                    }
                }
                break;
            case R.id.chat_assistant_root:
                // This root id is shared by assistant and approval cards, so the tag's type
                // decides which branch runs.
                Object tag = v.getTag();
                if (tag instanceof AssistantMessageVo) {
                    AssistantMessageVo messageVo1 = (AssistantMessageVo) tag;
                    AssistantVo assistantVo = messageVo1.assistantVo;
                    // Type 18 messages navigate through the assistant's action URI instead of a
                    // web page and skip the click event below.
                    if (messageVo1.getType() == 18) {
                        if (assistantVo != null && assistantVo.getAction() != null) {
                            CommonRedirectActivity.startWithUri(context, assistantVo.getAction());
                        }
                    } else {
                        // A click event is recorded before the URL is checked, so it is logged
                        // even when no page opens.
                        DataClick.onEvent(127);
                        if (assistantVo != null) {
                            String url = messageVo1.assistantVo.getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                // The last argument is true only when getIsShare() returns 0.
                                CommonWebViewActivity.openAssistant(context, url, true, assistantVo.getIsShare() == 0);
                            }
                        }
                    }
                }
                if (tag instanceof ApproveMessageVo) {
                    ApproveMessageVo approveMessageVo = (ApproveMessageVo) tag;
                    ApproveVo approveVo = approveMessageVo.approveVo;
                    // url stays empty when an action URI is used, so the web view below does not
                    // open in that case.
                    String url = "";
                    if(approveVo != null) {
                        if(!TextUtils.isEmpty(approveVo.getAction())){
                            CommonRedirectActivity.startWithUri(context, approveVo.getAction());
                        } else{
                            // With applyType 3 and applyId 42, the URL becomes
                            // AppConfig.approveUrl + "#/detail/3/shenpi/42".
                            String format = AppConfig.approveUrl + "#/detail/" + "%s" + "/shenpi/" + "%s";
                            url =String.format(format,approveVo.getApplyType()+"" ,approveVo.getApplyId()+"");
                        }
                    }
                    // The page opens under the approval string title and the approval's
                    // organisation id.
                    if(!TextUtils.isEmpty(url)) {
                        CommonWebViewActivity.openWithOrgId(context, url, context.getString(R.string.approvement), approveVo.getOrgId());
                    }
                }
                break;
            case R.id.message_mail_root:
            case R.id.message_send_mail:
                // Mail and log cards share these ids. A mail message opens its URL in the web
                // view. A log message records an analytics event and then redirects through its
                // action URI when one is present.
                Object object = v.getTag();
                if (object instanceof MailMessageVo) {
                    MailMessageVo mailMessageVo = (MailMessageVo) object;
                    if (mailMessageVo != null) {
                        String url = mailMessageVo.mMailVo.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            CommonWebViewActivity.openWithAllOptions(context, url, "", false, false, false);
                        }
                    }
                }
                if (object instanceof LogMessageVo) {
                    com.umeng.analytics.MobclickAgent.onEvent(context, "note_chat_notecard_click");
                    LogMessageVo logMessageVo = (LogMessageVo) object;
                    if (logMessageVo.logVo != null && !TextUtils.isEmpty(logMessageVo.logVo.getAction())) {
                        CommonRedirectActivity.startWithUri(context, logMessageVo.logVo.getAction());
                    }
                }
                break;
        }
    }

    /**
     * Fits the picture's aspect ratio into the chat picture bounds.
     */
    protected void adjustImageSize(PictureVo picture, ImageView view, View holderView) {
        if (picture != null) {
            int widthDp = picture.getWidth();
            int heightDp = picture.getHeight();

            // A zero width or height leaves both layouts unchanged, which also avoids dividing by
            // zero below.
            if (widthDp == 0 || heightDp == 0) {
                return;
            }

            int maxSize = context.getResources().getDimensionPixelSize(R.dimen.chat_picture_size);
            int minSize = context.getResources().getDimensionPixelSize(R.dimen.chat_picture_min_size);
            ViewGroup.LayoutParams lp = view.getLayoutParams();

            // A wider picture takes the full maximum width, and its height is scaled and raised to
            // the minimum if needed. For example, with max 200, min 60 and a 400×100 picture, the
            // height is 100*200/400 = 50, which is raised to 60. Integer division truncates.
            if (widthDp > heightDp) {
                int width = maxSize;
                int height = (heightDp * width) / widthDp;
                if (height < minSize) {
                    height = minSize;
                }
                lp.width = width;
                lp.height = height;
                view.setLayoutParams(lp);
                // The holder view is given the same size so its frame matches the image.
                ViewGroup.LayoutParams lpHolder = holderView.getLayoutParams();
                lpHolder.width = width;
                lpHolder.height = height;
                holderView.setLayoutParams(lpHolder);
            } else {
                int height = maxSize;
                int width = (widthDp * height) / heightDp;
                if (width < minSize) {
                    width = minSize;
                }
                lp.width = width;
                lp.height = height;
                view.setLayoutParams(lp);
                ViewGroup.LayoutParams lpHolder = holderView.getLayoutParams();
                lpHolder.width = width;
                lpHolder.height = height;
                holderView.setLayoutParams(lpHolder);
            }
        }
    }


    protected boolean loadLocalEmoticon(String info, SimpleDraweeView view) {
        DraftFormatter.EmoticonInfo emoticon = DraftFormatter.getEmoticon(info);
        // false tells the caller the text is not a known local emoticon, so it can fall back to
        // another way of showing it.
        if (emoticon == null) {
            return false;
        } else {
            showLocalImage(emoticon, view);
        }
        return true;
    }

    private void showLocalImage(DraftFormatter.EmoticonInfo emoticon, SimpleDraweeView view) {
        // The image is loaded as a Fresco resource URI built from the emoticon's resourceId, so no
        // network request is made.
        Uri uri = Uri.parse("res://com.belrebex.qoffice.zjcc/" + emoticon.resourceId);
        view.getHierarchy().setPlaceholderImage(emoticon.placeholder);
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                    .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .build());
    }

    protected void loadSmile(SmileMessageVo messageVo, SimpleDraweeView view) {
        SmileVo smileVo = messageVo.smileVo;
        if (smileVo != null) {
            // A local copy looked up by MD5 takes priority over the network.
            DraftFormatter.EmoticonInfo emoticon = DraftFormatter.getEmoticonByMd5(smileVo.getMd5());
            if (emoticon != null) {
                showLocalImage(emoticon, view);
            } else {
                // The remote request prefers the GIF digest and falls back to the plain MD5.
                String id = smileVo.getGifMd5();
                if (TextUtils.isEmpty(id)) {
                    id = smileVo.getMd5();
                }
                // When both digests are empty, no request is made and no controller is set.
                if (!TextUtils.isEmpty(id)) {
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(AppConfig.fileSystemApiUrl + "sfs/expression?digest=" + id))
                                .build();

                    view.setController(Fresco.newDraweeControllerBuilder()
                                .setImageRequest(request)
                                .setAutoPlayAnimations(true)
                                .build());
                }
            }
        }
    }


    protected void loadPicture(String url, SimpleDraweeView view) {
        // url must be non-null. For that CDN host, and only when the URL has no query string yet,
        // the view's current layout width and height are appended, e.g.
        // "?imageView2/1/w/200/h/60". The layout size should therefore be final, as
        // adjustImageSize sets it, before this is called.
        if (url.contains("qiniucdn.com") && !url.contains("?")) {
            url += "?imageView2/1/w/" + view.getLayoutParams().width + "/h/" + view.getLayoutParams().height;
        }
        Uri uri = Uri.parse(url);
        view.getHierarchy().setPlaceholderImage(R.drawable.chat_picture_holder);
        ImageRequest mImageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .build();

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(mImageRequest)
                .setAutoPlayAnimations(true);
        // Each request gets its own PictureControllerListener, which logs the load events.
        ControllerListener controllerListener = new PictureControllerListener(this);
        controllerBuilder.setControllerListener(controllerListener);
        view.setController(controllerBuilder.build());
    }

    /**
     * Makes URLs, phone numbers and e-mail addresses in the text clickable.
     */
    protected void linkify(TextView textView, Activity activity, int type) {
        // All three searches run on the original text, and every span is added to one
        // SpannableString copy that replaces the text at the end.
        CharSequence text = textView.getText();
        SpannableString spannable = new SpannableString(text);
        // A movement method is needed for ClickableSpan taps to reach the spans.
        textView.setMovementMethod(LinkMovementHelper.getInstance());
        Pattern pattern = Pattern.compile(URL_PATTERN);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String s = text.subSequence(matcher.start(), matcher.end()).toString();
            if (!s.startsWith("@")) {
                spannable.setSpan(new UrlSpan(this, s, type, activity, s), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        pattern = Pattern.compile(PHONE_PATTERN);
        matcher = pattern.matcher(text);
        while (matcher.find()) {
            // Group 2 holds only the number, without the leading character that group 1 consumed.
            String s = matcher.group(2);
            if (!s.isEmpty()) {
                // The span starts at group 2 so that leading character is not linked.
                // matcher.end() equals the end of group 2, because the lookahead consumes nothing.
                // For "x12345678", the span covers "12345678".
                spannable.setSpan(new PhoneSpan(this, s, type, activity, s), matcher.start(2),
                        matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(text);
        while (matcher.find()) {
            String s = text.subSequence(matcher.start(), matcher.end()).toString();
            spannable.setSpan(new EmailSpan(this, s, type, activity, s), matcher.start(),matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannable);
    }

    /**
     * The shared appearance for link spans. Type 1 depends on the account; every other type uses
     * the white-background link colour without an underline.
     */
    class LinkSpan extends ClickableSpan {
        String text;
        int type;

        public LinkSpan(String link, int type) {
            this.text = link;
            this.type = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (type == 1) {
                // isMasheng or isXiaoWo accounts get an underlined link in white; other accounts
                // get the red-background link colour without an underline.
                if (AccountManager.getInstance().isMasheng() || AccountManager.getInstance().isXiaoWo()) {
                    ds.setUnderlineText(true);
                    ds.linkColor = YbApplication.getInstance().getResources().getColor(R.color.s_white_color);
                } else {
                    ds.setUnderlineText(false);
                    ds.linkColor = YbApplication.getInstance().getResources().getColor(R.color.chat_link_red_bg);
                }
            } else {
                ds.setUnderlineText(false);
                ds.linkColor = YbApplication.getInstance().getResources().getColor(R.color.chat_link_white_bg);
            }
            // The text colour is set to the chosen link colour so the span draws in it.
            ds.setColor(ds.linkColor);
        }

        @Override
        public void onClick(View widget) {

        }
    }

    void showMailDialog(Activity activity, String address) {
        // In secure mode no mail dialog is shown at all, while showCallDialog below has no such
        // check.
        if (!secure) {
            dialog = new ListDialog(activity, address,
                    context.getResources().getStringArray(R.array.chat_mail_array), new MailActionListener(this, activity, address));
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    void showCallDialog(Activity activity, String number) {
        phoneNumbers = new ArrayList<>();
        // The call option strings and the number label go to CommonUtils.appendIpPrefixes together
        // with the fresh phoneNumbers list. CallActionListener receives this holder and the tapped
        // number.
        dialog = new ListDialog(activity, CommonUtils.appendIpPrefixes(context.getResources()
                .getStringArray(R.array.chat_call_array), context.getResources().getString(R.string.call_the_number), phoneNumbers, 1),
                new CallActionListener(this, activity, number));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    final void addContact(Activity activity, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.dir/person");
        // Each setType call replaces the previous type, so the intent is sent with the last one.
        intent.setType("vnd.android.cursor.dir/contact");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        intent.putExtra("phone", phoneNumber);
        activity.startActivity(intent);
    }

    /**
     * 添加需已读消息
     *
     * @param messageVo
     */
    protected void addPendingRead(MessageVo messageVo) {
        // A message is queued only if it needs a read receipt, is unread and has not yet been
        // confirmed. Adding the same message again leaves one entry in the set.
        // pendingReadMessages must have been set.
        if (messageVo.isNeedBack && !messageVo.isRead && !messageVo.isReadSuccess) {
            pendingReadMessages.add(messageVo);
        }
    }

    protected void setTextOrHide(TextView textView, String text) {
        // Null or empty text hides the view rather than showing a blank line.
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
