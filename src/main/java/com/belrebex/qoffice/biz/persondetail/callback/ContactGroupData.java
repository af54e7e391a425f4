/*
 * Implemented by the hosting activity; MullFragment casts its host to it, and SinFragment reads
 * its first group.
 */
package com.belrebex.qoffice.biz.persondetail.callback;

import com.belrebex.framework.vo.contacts.UserVo;

import java.util.List;
import java.util.Map;

/**
 * Holder of a person's entries keyed by organisation, read by the detail pages.
 */
public interface ContactGroupData {
    Map<String, List<UserVo>> getDataMap();
}
