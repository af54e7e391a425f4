package com.belrebex.framework.service.customize;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.customize.model.Customize;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 推广活动接口
 */
public interface CustomizeManager {


    /**
     * 获取推广活动列表
     * @param type  类型（1:顶部广告栏 2:弹窗 3:闪屏）
     * @param callback
     */
    void queryCustomizes(int type,ApiCallback<List<Customize>> callback);

    /**
     * 获取本地推广活动列表
     * @param type  类型（1:顶部广告栏 2:弹窗 3:闪屏）
     */
    ArrayList<Customize> queryLocalCustomizes(int type);


}
