/*
 * Contract for the person detail screen. Getters expose the cloud contact, its name, mobile,
 * email, department, title and org, the grouped users, and the friend, save, phone-contact and
 * source state. Setters cover texts, view visibilities, the right click listener, bottom views and
 * loading.
 */
package com.belrebex.qoffice.biz.persondetail.contract;

import android.view.View;

import com.belrebex.framework.service.friend.PhoneContactState;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.framework.vo.contacts.UserVo;

import java.util.List;
import java.util.Map;

public interface PersonDetailView {

    CloudContactVo getCloudContact();

    /**
     * Takes ten View visibility constants in a fixed order. ContactLoadHandler passes them by
     * position, so reordering these parameters silently changes which views show.
     */
    void setViewVisibilities(int favoriteAreaVisibility, int friendView, int callPhone,
            int sendMessage,
            int savePhoneNumber, int sendCard, int addFriendsLayoutVisibility,
            int remoteErrorVisibility,
            int sendMessageVisibilty, int makePhoneVisibility);

    void setRightClickListener(View.OnClickListener l);

    void setContactInfo(String title, String mobile, String email, SourceEnum from);

    void setContentVisible(boolean visible);

    void addButtomView(View view);

    Map<String, List<UserVo>> getUserGroups();

    void setNameText(String text);

    void setBottomVisible(boolean visible);

    boolean isFriend();
    
    boolean isContactSaved();

    String getName();

    String getMobile();

    String getEmail();

    PhoneContactState getPhoneContactState();

    SourceEnum getSource();

    void setMobileText(String string);

	String getDepartName();
	
	String getTitle();
	
	String getOrgName();

    View.OnClickListener getRightClickListener();

    void showLoading();

    void hideLoading();
}
