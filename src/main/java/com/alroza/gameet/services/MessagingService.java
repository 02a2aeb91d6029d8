/*
 * Declares the same five operations for three entity types: MessageMail, MessageChat and
 * MessageStatus. These are create, delete, list all, update, and get by Integer id. Deletes return
 * nothing, while creates and updates return an entity of the same type.
 */
package com.alroza.gameet.services;

import com.alroza.gameet.entities.MessageChat;
import com.alroza.gameet.entities.MessageMail;
import com.alroza.gameet.entities.MessageStatus;

import java.util.List;

/**
 * 
 * @category Services
 *
 */
public interface MessagingService {

    MessageMail createMessageMail(MessageMail messageMail);

    void deleteMessageMail(MessageMail messageMail);

    List<MessageMail> getAllMessageMail();

    MessageMail updateMessageMail(MessageMail messageMail);

    MessageMail getMessageMail(Integer id);
    
    /**
     * Chat operations mirror the mail operations above.
     */
    MessageChat createMessageChat(MessageChat messageChat);

    void deleteMessageChat(MessageChat messageChat);

    List<MessageChat> getAllMessageChat();

    MessageChat updateMessageChat(MessageChat messageChat);

    MessageChat getMessageChat(Integer id);
    
    /**
     * Status operations follow the same pattern.
     */
    MessageStatus createMessageStatus(MessageStatus messageStatus);

    void deleteMessageStatus(MessageStatus messageStatus);

    List<MessageStatus> getAllMessageStatus();

    MessageStatus updateMessageStatus(MessageStatus messageStatus);

    MessageStatus getMessageStatus(Integer id);
}
