/*
 * Converts promotion data between the network Notice, the stored CustomizeEntity and the app-level
 * Customize. Each single-item method copies the same nine fields one to one, and each list method
 * loops over its single-item counterpart, keeping list order.
 */
package com.belrebex.framework.service.customize.mapper;

import com.belrebex.protocol.multiplecustomize.Notice;
import com.belrebex.framework.database.generator.CustomizeEntity;
import com.belrebex.framework.service.customize.model.Customize;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 数据转换
 */
public class CustomizeMapper {

    /**
     * The argument must not be null; all nine fields are copied as stored.
     */
    public Customize transToCustomize(CustomizeEntity customizeDB){
        Customize customize = new Customize();

        customize.setAction(customizeDB.getAction());
        customize.setDescription(customizeDB.getDescription());
        customize.setExtra(customizeDB.getExtra());
        customize.setImgUrl(customizeDB.getImgUrl());
        customize.setName(customizeDB.getName());
        customize.setType(customizeDB.getType());
        customize.setAppver(customizeDB.getAppver());
        customize.setBeginMs(customizeDB.getBeginMs());
        customize.setEndMs(customizeDB.getEndMs());

        return  customize;
    }

    public ArrayList<Customize> transToCustomize(List<CustomizeEntity> customizeDBList){
        ArrayList<Customize> customizeList = new ArrayList<>();
        // A null list yields an empty list rather than an exception.
        if(customizeDBList!= null){
            for(CustomizeEntity customizeDB:customizeDBList){
                customizeList.add(transToCustomize(customizeDB));
            }
        }

        return customizeList;
    }
    public CustomizeEntity transToCustomizeDB(Notice notice){
        CustomizeEntity customize = new CustomizeEntity();

        customize.setAction(notice.getAction());
        // The notice field named descr feeds description.
        customize.setDescription(notice.getDescr());
        // extra is turned into text with new String(...) so it can be stored; Customize later
        // parses that text as JSON.
        customize.setExtra(new String(notice.getExtra()));
        customize.setImgUrl(notice.getImgUrl());
        customize.setName(notice.getName());
        customize.setType(notice.getType());
        customize.setAppver(notice.getAppVer());
        customize.setBeginMs(notice.getBeginMs());
        customize.setEndMs(notice.getEndMs());

        return  customize;
    }

    public ArrayList<CustomizeEntity> transToCustomizeDB(ArrayList<Notice> noticeList){
        ArrayList<CustomizeEntity> customizeList = new ArrayList<>();
        // noticeList must not be null here, unlike the entity-list version above.
        for(Notice notice:noticeList){
            customizeList.add(transToCustomizeDB(notice));
        }
        return customizeList;
    }
}
