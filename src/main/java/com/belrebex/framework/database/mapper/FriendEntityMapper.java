/*
 * Converts friend data in order from server contacts to FRIEND_ENTITY rows and from those rows to
 * Friend models. Uid, name and mobile are copied field by field.
 */
package com.belrebex.framework.database.mapper;

import com.belrebex.framework.database.generator.FriendEntity;
import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.protocol.friend.FriendContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts friends between the server's contacts, the FRIEND_ENTITY rows and the app's Friend
 * model. Order is kept.
 */
public class FriendEntityMapper {

    public List<FriendEntity> transform(List<FriendContact> contacts) {
        List<FriendEntity> entities = new ArrayList<FriendEntity>();
        // A null contact list gives an empty list, never null.
        if (contacts != null) {
            for (FriendContact contact : contacts) {
                // The uid is stored as the text that String.valueOf gives for it.
                entities.add(new FriendEntity(String.valueOf(contact.getUid()), contact.getName(), contact.getMobile()));
            }
        }
        return entities;
    }

    public List<Friend> transformForFriendEntity(List<FriendEntity> entities) {
        List<Friend> friends = new ArrayList<Friend>();
        // There is no null check here, so a null entities list throws NullPointerException.
        for (FriendEntity entity : entities) {
            Friend friend = new Friend();
            friend.setUid(entity.getUid());
            friend.setName(entity.getName());
            friend.setMobile(entity.getMobile());
            friends.add(friend);
        }
        return friends;
    }
}
