package com.alroza.gameet.services.impl;

import com.alroza.gameet.entities.Notification;
import com.alroza.gameet.repositories.NotificationRepository;
import com.alroza.gameet.services.NotificationService;
import com.alroza.gameet.specifications.NotificationSpecifications;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * ServiceImplementation Layer - Defines the service access for Notification
 */
@Service("notificationService")
@Transactional
public class NotificationServiceImpl implements NotificationService {
	
	/**
	 * Every public method runs in a transaction, so the associations below are read while the
	 * persistence context is still open.
	 */
	@Resource
    private NotificationRepository notificationRepository;

	@Override
	public Notification create(Notification notification) {
		// saveAndFlush returns the managed instance; the associations are read from that instance,
		// not from the argument.
		notification = notificationRepository.saveAndFlush(notification);
		// Game, user1 and user2 must all be non-null here; a notification missing any of them
		// throws NullPointerException.
		if(notification != null){
			notification.getGame().getId(); //Trick to load the game associated with the notification in lazy mode
			notification.getUser1().getId(); //Trick to load the user1 associated with the notification in lazy mode
			notification.getUser2().getId(); //Trick to load the user2 associated with the notification in lazy mode
		}
		return notification;
	}

	@Override
	public void delete(Notification notification) {
		notificationRepository.delete(notification);		
	}

	@Override
	public List<Notification> getAllNotifications() {
		return notificationRepository.findAll();
	}

	@Override
	public Notification update(Notification notification) {
		notification = notificationRepository.saveAndFlush(notification);
		// Same requirement as create: all three associations must be set, or the calls below throw
		// NullPointerException.
		if(notification != null){
			notification.getGame().getId(); //Trick to load the game associated with the notification in lazy mode
			notification.getUser1().getId(); //Trick to load the user1 associated with the notification in lazy mode
			notification.getUser2().getId(); //Trick to load the user2 associated with the notification in lazy mode
		}
		return notification;
	}

	@Override
	public Notification getNotification(Integer id) {
		Notification notification = notificationRepository.findOne(id);
		// A missing id yields null, and the association calls are skipped.
		if(notification != null){
			notification.getGame().getId(); //Trick to load the game associated with the notification in lazy mode
			notification.getUser1().getId(); //Trick to load the user1 associated with the notification in lazy mode
			notification.getUser2().getId(); //Trick to load the user2 associated with the notification in lazy mode
		}
		return notification;
	}

	@Override
	public List<Notification> getNotificationsPending(Integer userId) {
		List<Notification> notifications = notificationRepository.findAll(NotificationSpecifications.getPendingNotifications(userId));
		// Every pending notification must have its game, user1 and user2 set. A null result is
		// returned unchanged.
		if(notifications != null){
			for(Notification notif : notifications){
				notif.getGame().getId(); //Trick to load the game associated with the notification in lazy mode
				notif.getUser1().getId(); //Trick to load the user1 associated with the notification in lazy mode
				notif.getUser2().getId(); //Trick to load the user2 associated with the notification in lazy mode
			}
		}else{
			return notifications;
		}
		return notifications;
	}
}
