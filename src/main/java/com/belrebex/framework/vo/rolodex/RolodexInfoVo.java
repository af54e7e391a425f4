/*
 * Wraps a stored business card row, copying all of its columns in the constructor, and reads the
 * card's labelled lists on demand from the content JSON string. Each list getter passes a fixed
 * key to items, which asks RolodexHelper to parse that part of content and turns any exception
 * into an empty list. getRolodexForNet combines the name, the remarks and the six lists into a
 * CardDetail for the server. Because the lists are parsed on every call, a new content set through
 * setContent changes what the getters and getRolodexForNet return afterwards.
 */
package com.belrebex.framework.vo.rolodex;

import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.qoffice.biz.rolodex.model.CardDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored business card with the labelled lists of its content JSON (phone, email, company,
 * address, url, social) read out.
 */
public class RolodexInfoVo {
    private Long id;
    private String userId;
    private String name;
    private String org;
    private Long managerPerson;
    private String ecid;
    /**
     * The card's JSON text. Every list getter parses it again, and nothing keeps the parsed lists.
     */
    private String content;
    private String cardId;
    private String phoneNum;
    private String address;
    private Integer type;
    private String account;
    private String headAddress;
    private String createDate;
    private String updateDate;
    private String remarks;
    private Boolean isEffective;
    private String headImagePath;

    /**
     * Copies each column once, so later changes to the row don't reach this object and the setters
     * here don't touch the row.
     */
    public RolodexInfoVo(RolodexInfo info) {
        id = info.getId();
        userId = info.getUserId();
        name = info.getName();
        org = info.getOrg();
        managerPerson = info.getManagerPerson();
        ecid = info.getEcid();
        content = info.getContent();
        cardId = info.getCardId();
        phoneNum = info.getPhoneNum();
        address = info.getAddress();
        type = info.getType();
        account = info.getAccount();
        headAddress = info.getHeadAddress();
        createDate = info.getCreateDate();
        updateDate = info.getUpdateDate();
        remarks = info.getRemarks();
        isEffective = info.getIsEffective();
        headImagePath = info.getHeadImagePath();
    }

    /**
     * Parses content again under the key phone on each call; the other five getters work the same
     * way with their own keys.
     */
    public List<RolodexItemVo> getPhoneList() {
        return items("phone");
    }

    public List<RolodexItemVo> getEmailList() {
        return items("email");
    }

    public List<RolodexItemVo> getCompanyList() {
        return items("company");
    }

    public List<RolodexItemVo> getAddressList() {
        return items("address");
    }

    public List<RolodexItemVo> getUrlList() {
        return items("url");
    }

    public List<RolodexItemVo> getSocialList() {
        return items("social");
    }

    /**
     * The card as the server takes it: name, remark and the six lists.
     */
    public CardDetail getRolodexForNet() {
        CardDetail card = new CardDetail();
        card.setName(name);
        card.setRemark(remarks);
        // Content that fails to parse doesn't stop the card from being built: each such list is
        // sent empty.
        card.setPhones(getPhoneList());
        card.setEmails(getEmailList());
        card.setCompanies(getCompanyList());
        card.setAddresses(getAddressList());
        card.setUrls(getUrlList());
        card.setSocials(getSocialList());
        return card;
    }

    /**
     * A list missing from the content, or content that is not JSON, gives an empty list.
     */
    private List<RolodexItemVo> items(String key) {
        try {
            // Any exception from the parse, of whatever kind, is caught below.
            return RolodexHelper.parseJsonItems(content, key);
        } catch (Exception e) {
            return new ArrayList<RolodexItemVo>();
        }
    }

    public Long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getOrg() {
        return org;
    }

    public Long getManagerPerson() {
        return managerPerson;
    }

    public String getEcid() {
        return ecid;
    }

    public String getContent() {
        return content;
    }

    /**
     * Replacing content changes the lists every getter returns from then on.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getCardId() {
        return cardId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getAddress() {
        return address;
    }

    public Integer getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Boolean getIsEffective() {
        return isEffective;
    }

    public String getHeadImagePath() {
        return headImagePath;
    }
}
