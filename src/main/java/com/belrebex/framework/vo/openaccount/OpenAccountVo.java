/*
 * Represents an account profile and moves it between three forms. setFromNet fills it from a
 * network AccountInfo. getEntity builds a database OpenAccountEntity, with menus stored as a JSON
 * string. setFromDb reads it back from that entity, parsing the menu JSON into a list. equalSelf
 * compares two instances field by field, for example to tell whether a refreshed copy differs from
 * the stored one.
 */
package com.belrebex.framework.vo.openaccount;

import android.text.TextUtils;

import com.belrebex.account.protocol.AccountInfo;
import com.belrebex.framework.database.generator.OpenAccountEntity;
import com.belrebex.qoffice.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class OpenAccountVo implements Serializable{
    public String openId;
    public String name;
    public String logoUrl;
    public List<AccountMenu> menus;
    public int type;
    public long updateTime;
    public String introduce;
    public String owner;
    public String serviceTelephone;
    public String address;
    public String pinyin;
    public boolean isMute;
    public int function;


    public void setFromNet(AccountInfo info){
        this.openId = info.getOpenId();
        this.name = info.getName();
        this.logoUrl = info.getLogoUrl();
        // When the network menu string is empty, menus keeps its current value rather than being
        // cleared.
        if(!TextUtils.isEmpty(info.getMenus())) {
            this.menus = CommonUtils.fromJsonWithType(info.getMenus(), new NetMenusTypeToken());
        }
        this.type = info.getType();
        this.updateTime = info.getUpdateTime();
        this.introduce = info.getIntroduce();
        this.owner = info.getOwner();
        this.serviceTelephone = info.getServiceTelephone();
        this.pinyin = info.getPinyin();
        // The network sends the mute flag as an int: 1 maps to true, and any other value maps to
        // false.
        this.isMute = info.isMute() == 1;
        this.address = info.getAddress();
        this.function = info.getFunction();
    }

    public OpenAccountEntity getEntity(){
        OpenAccountEntity entity = new OpenAccountEntity();
        entity.setOpenId(openId);
        entity.setName(name);
        entity.setLogoUrl(logoUrl);
        // Menus are saved as a single JSON string, which setFromDb parses back with
        // DbMenusTypeToken.
        entity.setMenus(CommonUtils.toJson2(menus));
        entity.setType(type);
        entity.setUpdateTime(updateTime);
        entity.setIntroduce(introduce);
        entity.setOwner(owner);
        entity.setServiceTelephone(serviceTelephone);
        entity.setPinyin(pinyin);
        entity.setIsMute(isMute);
        entity.setAddress(address);
        entity.setFunction(function);
        return entity;
    }

    public void setFromDb(OpenAccountEntity entity){
        this.openId = entity.getOpenId();
        this.name = entity.getName();
        this.logoUrl = entity.getLogoUrl();
        // Parses without an emptiness check, unlike setFromNet, so the result depends on how
        // CommonUtils handles an empty or null string.
        this.menus = CommonUtils.fromJsonWithType(entity.getMenus(), new DbMenusTypeToken());
        this.type = entity.getType();
        this.updateTime = entity.getUpdateTime();
        this.introduce = entity.getIntroduce();
        this.owner = entity.getOwner();
        this.serviceTelephone = entity.getServiceTelephone();
        this.pinyin = entity.getPinyin();
        this.isMute = entity.getIsMute();
        this.address = entity.getAddress();
        this.function = entity.getFunction();
    }

    /**
     * Compares type, updateTime, isMute and the string fields, treating null as equal only to
     * null; pinyin and function are not compared. Menus are compared by their JSON text, so two
     * lists holding the same items in the same order match.
     */
    public boolean equalSelf(OpenAccountVo vo){
        if(vo == null){
            return false;
        }
        return type == vo.type &&
                updateTime == vo.updateTime &&
                isMute == vo.isMute &&
                (openId == null && vo.openId == null || openId != null && openId.equals(vo.openId)) &&
                (name == null && vo.name == null || name != null && name.equals(vo.name)) &&
                (logoUrl == null && vo.logoUrl == null || logoUrl != null && logoUrl.equals(vo.logoUrl)) &&
                (introduce == null && vo.introduce == null || introduce != null && introduce.equals(vo.introduce)) &&
                (owner == null && vo.owner == null || owner != null && owner.equals(vo.owner)) &&
                (serviceTelephone == null && vo.serviceTelephone == null || serviceTelephone != null && serviceTelephone.equals(vo.serviceTelephone)) &&
                (address == null && vo.address == null || address != null && address.equals(vo.address)) &&
                (menus == null && vo.menus == null || menus != null &&
                        CommonUtils.toJson2(menus).equals(CommonUtils.toJson2(vo.menus)));
    }

}
