/*
 * Receives the contact-match result for AddContactsFriendActivity. It casts the untyped payload to
 * a list of ContactsMatchedVo and stores the activity's filtered version in the static
 * matchedContacts field. The activity is asked to display matches only when that filtered list has
 * entries.
 */
package com.belrebex.qoffice.biz.friends;

import android.content.Context;

import com.belrebex.framework.service.friend.Model.ContactsMatchedVo;
import com.belrebex.framework.prefs.DataCallback;

import java.util.List;

class AddContactsFriendCallback extends DataCallback {

        final AddContactsFriendActivity activity;

        AddContactsFriendCallback(AddContactsFriendActivity activity, Context ctx) {
            super(ctx);
            this.activity = activity;
        }

        @Override
        public void onDataSuccess(Object _data) {
            //noinspection unchecked
            onMatched((List<ContactsMatchedVo>) _data);
        }

        /**
         * Errors trigger no action here, so nothing on screen changes when matching fails.
         */
        @Override
        public void onException(int errorCode, String error) {
        }

        public void onMatched(List<ContactsMatchedVo> matchedVos) {
            // The static field is overwritten even when the filter returns null or an empty list,
            // so later readers see that empty result rather than any earlier matches.
            AddContactsFriendActivity.matchedContacts = activity.filterMatchedContacts(matchedVos);
            if (AddContactsFriendActivity.matchedContacts == null || AddContactsFriendActivity.matchedContacts.size() == 0) {
                return;
            }
            activity.showMatchedContacts();
        }

    }
