/*
 * Bundles one instant message for forwarding: a numeric type, its text, an optional array of
 * outside file paths, and at most one typed payload. initExtra fills it from a type, the text and
 * a JSON extra string, while the parcel constructor and writeToParcel move it between components.
 * The type code decides which payload field is parsed or read back, and codes 8, 10 and 18 all
 * share the assistant payload. The parcel layout is type, content, outside flag, optional paths,
 * then the payload, and reader and writer must keep that order.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.qoffice.util.CommonUtils;

/**
 * im消息转发中需要区分消息，转发时组装
 *
 */
public class ForwardMessageVo implements Parcelable {


    /**
     * Type code that selects the single payload field in both initExtra and the parcel
     * constructor; a code with no case carries no payload.
     */
    private int type;
    private String content;
    /**
     * When true, the paths array is expected right after this flag in the parcel.
     */
    private boolean isOutSide;
    private String[] paths;

    /**
     * Payload fields: at most one is expected to be set, and which one follows from type as mapped
     * in the switch statements.
     */
    private ImScheduleVo scheduleVo;
    private PictureVo picture;
    private AudioVo audio;
    private DiskVo disk;
    private VoteVo vote;
    private CardVo card;
    private AssistantVo assistant;
    private SmileVo smile;
    private BonusVo bonusVo;
    private MailVo mailVo;
    private OpenVo openVo;
    private MultiImageTxtVo multiImageTxtVo;
    private LogVo logVo;
    /**
     * Set by a web page's share; not carried in the parcel.
     */
    private boolean hasExtra;

    public ForwardMessageVo() {
    }

    /**
     * Example: a parcel holding 7, a content string, 0 and a card payload reads back as type 7
     * with that content and no paths, and case 7 then builds CardVo from the remaining data.
     */
    public ForwardMessageVo(Parcel parcel) {
        type = parcel.readInt();
        content = parcel.readString();
        isOutSide = parcel.readInt() == 1 ? true : false;
        // Paths are read only when the flag is set, so a writer must store a non-null paths array
        // exactly when isOutSide is true.
        if (isOutSide) {
            paths = parcel.createStringArray();
        }
        // 按消息类型读取对应的附加内容
        switch (type) {
            case 2:
                picture = new PictureVo(parcel);
                break;
            case 3:
                audio = new AudioVo(parcel);
                break;
            case 6:
                vote = new VoteVo(parcel);
                break;
            case 7:
                card = new CardVo(parcel);
                break;
            case 8:
            // Three codes share the assistant payload, so only type tells them apart after
            // reading.
            case 10:
            case 18:
                assistant = new AssistantVo(parcel);
                break;
            case 12:
                smile = new SmileVo(parcel);
                break;
            case 13:
                bonusVo = new BonusVo(parcel);
                break;
            case 5:
                disk = new DiskVo(parcel);
                break;
            case 16:
                mailVo = new MailVo(parcel);
                break;
            case 21:
                openVo = new OpenVo(parcel);
                break;
            case 17:
                scheduleVo = new ImScheduleVo(parcel);
                break;
            case 19:
                multiImageTxtVo = new MultiImageTxtVo(parcel);
                break;
            case 22:
                logVo =  new LogVo(parcel);
            default:
                break;
        }
    }

    /**
     * Only type, content and the payload that matches type are set; isOutSide, paths and any
     * payloads set earlier keep their values. An unmatched type parses nothing, and extra is
     * passed to the JSON helper unchecked.
     */
    public void initExtra(int type, String content, String extra) {
        this.type = type;
        this.content = content;
        // 按消息类型解析对应的附加内容
        switch (type) {
            case 2:
                picture = CommonUtils.fromJson2(extra, PictureVo.class);
                break;
            case 3:
                audio = CommonUtils.fromJson2(extra, AudioVo.class);
                break;
            case 6:
                vote = CommonUtils.fromJson2(extra, VoteVo.class);
                break;
            case 7:
                card = CommonUtils.fromJson2(extra, CardVo.class);
                break;
            case 8:
            case 10:
            case 18:
                assistant = CommonUtils.fromJson2(extra, AssistantVo.class);
                break;
            case 12:
                smile = CommonUtils.fromJson2(extra, SmileVo.class);
                break;
            case 13:
                bonusVo = CommonUtils.fromJson2(extra, BonusVo.class);
                break;
            case 5:
                disk = CommonUtils.fromJson2(extra, DiskVo.class);
                break;
            case 16:
                mailVo = CommonUtils.fromJson2(extra, MailVo.class);
                break;
            case 21:
                openVo = CommonUtils.fromJson2(extra, OpenVo.class);
                break;
            case 17:
                scheduleVo = CommonUtils.fromJson2(extra, ImScheduleVo.class);
                break;
            case 19:
                multiImageTxtVo = CommonUtils.fromJson2(extra, MultiImageTxtVo.class);
                break;
            case 22:
                logVo = CommonUtils.fromJson2(extra, LogVo.class);
            default:
                break;
        }
    }

    /**
     * No file descriptors are carried, so the content flags are zero.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Every non-null payload is written in a fixed order, but the reader builds only the one
     * chosen by type, so a round trip works only when a single payload is set and it matches type.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeInt(isOutSide ? 1 : 0);
        // The array is written whenever it is non-null, while the reader keys on isOutSide, so the
        // two must agree.
        if (paths != null) {
            dest.writeStringArray(paths);
        }
        if (null != picture)
            picture.writeToParcel(dest, flags);
        if (null != audio)
            audio.writeToParcel(dest, flags);
        if (null != disk)
            disk.writeToParcel(dest, flags);
        if (null != vote)
            vote.writeToParcel(dest, flags);
        if (null != card)
            card.writeToParcel(dest, flags);
        if (null != assistant)
            assistant.writeToParcel(dest, flags);
        if (null != smile)
            smile.writeToParcel(dest, flags);
        if (null != bonusVo)
            bonusVo.writeToParcel(dest, flags);
        if (null != mailVo)
            mailVo.writeToParcel(dest, flags);
        if (null != scheduleVo)
            scheduleVo.writeToParcel(dest, flags);
        if (null != multiImageTxtVo)
            multiImageTxtVo.writeToParcel(dest, flags);
        if (null != openVo)
            openVo.writeToParcel(dest, flags);
        if (null != logVo)
            logVo.writeToParcel(dest, flags);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PictureVo getPicture() {
        return picture;
    }

    public void setPicture(PictureVo picture) {
        this.picture = picture;
    }

    public AudioVo getAudio() {
        return audio;
    }

    public void setAudio(AudioVo audio) {
        this.audio = audio;
    }

    public DiskVo getDisk() {
        return disk;
    }

    public void setDisk(DiskVo disk) {
        this.disk = disk;
    }

    public VoteVo getVote() {
        return vote;
    }

    public void setVote(VoteVo vote) {
        this.vote = vote;
    }

    public CardVo getCard() {
        return card;
    }

    public void setCard(CardVo card) {
        this.card = card;
    }

    public AssistantVo getAssistant() {
        return assistant;
    }

    public void setAssistant(AssistantVo assistant) {
        this.assistant = assistant;
    }

    public SmileVo getSmile() {
        return smile;
    }

    public void setSmile(SmileVo smile) {
        this.smile = smile;
    }

    public BonusVo getBonusVo() {
        return bonusVo;
    }

    public void setBonusVo(BonusVo bonusVo) {
        this.bonusVo = bonusVo;
    }

    public String[] getPaths() {
        return paths;
    }

    public void setPaths(String[] paths) {
        this.paths = paths;
    }

    public void setHasExtra(boolean hasExtra) {
        this.hasExtra = hasExtra;
    }

    public boolean isOutSide() {
        return isOutSide;
    }

    public void setOutSide(boolean isOutSide) {
        this.isOutSide = isOutSide;
    }

    public MailVo getMailVo() {
        return mailVo;
    }

    public void setMailVo(MailVo mailVo) {
        this.mailVo = mailVo;
    }

    public ImScheduleVo getScheduleVo() {
        return scheduleVo;
    }

    public void setScheduleVo(ImScheduleVo scheduleVo) {
        this.scheduleVo = scheduleVo;
    }

    public MultiImageTxtVo getMultiImageTxtVo() {
        return multiImageTxtVo;
    }

    public void setMultiImageTxtVo(MultiImageTxtVo multiImageTxtVo) {
        this.multiImageTxtVo = multiImageTxtVo;
    }

    public OpenVo getOpenVo() {
        return openVo;
    }

    public void setOpenVo(OpenVo openVo) {
        this.openVo = openVo;
    }

    /**
     * The parcel framework calls this Creator, which hands off to the parcel constructor and
     * expects the layout that writeToParcel produces.
     */
    public static final Creator<ForwardMessageVo> CREATOR = new Creator<ForwardMessageVo>() {
        public ForwardMessageVo createFromParcel(Parcel source) {
            return new ForwardMessageVo(source);
        }

        public ForwardMessageVo[] newArray(int size) {
            return new ForwardMessageVo[size];
        }
    };

    public LogVo getLogVo() {
        return logVo;
    }

    public void setLogVo(LogVo logVo) {
        this.logVo = logVo;
    }
}
