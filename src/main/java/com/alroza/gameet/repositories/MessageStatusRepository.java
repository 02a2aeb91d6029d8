package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.MessageStatus;
import com.alroza.gameet.utils.BaseRepository;

/**
 * 
 * @category Repositories
 *
 */
public interface MessageStatusRepository extends BaseRepository<MessageStatus, Integer>{
}
