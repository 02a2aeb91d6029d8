package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.Notification;
import com.alroza.gameet.utils.BaseRepository;

/**
 * 
 * @category Repositories
 *
 */
public interface NotificationRepository extends BaseRepository<Notification, Integer>{
}
