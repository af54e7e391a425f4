/*
 * Holds hotline phone number strings and integer call-type codes shared by the call screens.
 * RecordDetailActivity compares PhoneRecordVo.type with CALL_TYPE_2 (to fill the member grid) and
 * CALL_TYPE_3 (for the single-peer layout and direct call).
 */
package com.belrebex.qoffice.biz.umeet;

/**
 * 电话热线相关信息
 *
 */
public class HotlineConstants {



    ///////////////////////////////////////////////////////////////////////////
    // 常量
    ///////////////////////////////////////////////////////////////////////////

    //电话号码
    public static final String HOTLINE_400 = "4000000000";
    public static final String HOTLINE_057 = "057100000000";
    public static final String HOTLINE_021 = "02100000000";
    /**
     * Holds the same string as HOTLINE_021.
     */
    public static final String HOTLINE_021_ALT = "02100000000";

    //电话类型
    public static final int CALL_TYPE_1 = 1;
    public static final int CALL_TYPE_2 = 2;
    public static final int CALL_TYPE_3 = 3;
    public static final int CALL_TYPE_4 = 4;
}
