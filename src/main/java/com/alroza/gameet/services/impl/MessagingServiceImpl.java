package com.alroza.gameet.services.impl;

import com.alroza.gameet.entities.MessageChat;
import com.alroza.gameet.entities.MessageMail;
import com.alroza.gameet.entities.MessageStatus;
import com.alroza.gameet.repositories.MessageChatRepository;
import com.alroza.gameet.repositories.MessageMailRepository;
import com.alroza.gameet.repositories.MessageStatusRepository;
import com.alroza.gameet.services.MessagingService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * ServiceImplementation Layer - Defines the service access for Messaging
 */
@Service("messagingService")
public class MessagingServiceImpl implements MessagingService {
	
	@Resource
	private MessageChatRepository messagingChatRepository;
	
	@Resource
	private MessageMailRepository messagingMailRepository;
	
	@Resource
	private MessageStatusRepository messagingStatusRepository;

	@Override
	public MessageMail createMessageMail(MessageMail messageMail) {
		// Reassigned to the saved instance because it may be a different object carrying the
		// generated id.
		messageMail = messagingMailRepository.saveAndFlush(messageMail);
		return messageMail;
	}

	@Override
	public void deleteMessageMail(MessageMail messageMail) {
		messagingMailRepository.delete(messageMail);
	}

	@Override
	public List<MessageMail> getAllMessageMail() {
		return messagingMailRepository.findAll();
	}

	@Override
	public MessageMail updateMessageMail(MessageMail messageMail) {
		messageMail = messagingMailRepository.saveAndFlush(messageMail);
		return messageMail;
	}

	@Override
	public MessageMail getMessageMail(Integer id) {
		// Returns null when no mail has this id.
		return messagingMailRepository.findOne(id);
	}

	@Override
	public MessageChat createMessageChat(MessageChat messageChat) {
		messageChat = messagingChatRepository.saveAndFlush(messageChat);
		return messageChat;
	}

	@Override
	public void deleteMessageChat(MessageChat messageChat) {
		messagingChatRepository.delete(messageChat);
	}

	@Override
	public List<MessageChat> getAllMessageChat() {
		return messagingChatRepository.findAll();
	}

	@Override
	public MessageChat updateMessageChat(MessageChat messageChat) {
		messageChat = messagingChatRepository.saveAndFlush(messageChat);
		return messageChat;
	}

	@Override
	public MessageChat getMessageChat(Integer id) {
		return messagingChatRepository.findOne(id);
	}

	@Override
	public MessageStatus createMessageStatus(MessageStatus messageStatus) {
		// Uses save rather than saveAndFlush, so the write may be deferred until flush or commit.
		// Constraint errors can surface later than in updateMessageStatus.
		messageStatus = messagingStatusRepository.save(messageStatus);
		return messageStatus;
	}

	@Override
	public void deleteMessageStatus(MessageStatus messageStatus) {
		messagingStatusRepository.delete(messageStatus);
	}

	@Override
	public List<MessageStatus> getAllMessageStatus() {
		return messagingStatusRepository.findAll();
	}

	@Override
	public MessageStatus updateMessageStatus(MessageStatus messageStatus) {
		// Flushes immediately, unlike createMessageStatus.
		messageStatus = messagingStatusRepository.saveAndFlush(messageStatus);
		return messageStatus;
	}

	@Override
	public MessageStatus getMessageStatus(Integer id) {
		// Returns null when no status has this id.
		return messagingStatusRepository.findOne(id);
	}
}
