/*
 * Declares CRUD for Notification entities and a query for pending notifications keyed by one
 * Integer id.
 */
package com.alroza.gameet.services;

import com.alroza.gameet.entities.Notification;

import java.util.List;

/**
 * 
 * @category Services
 *
 */
public interface NotificationService {
    Notification create(Notification notification);

    /**
     * delete returns void, unlike create and update.
     */
    void delete(Notification notification);

    List<Notification> getAllNotifications();

    Notification update(Notification notification);

    Notification getNotification(Integer id);

    List<Notification> getNotificationsPending(Integer id);
}
