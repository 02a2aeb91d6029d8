package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.MessageMail;
import com.alroza.gameet.utils.BaseRepository;

/**
 * 
 * @category Repositories
 *
 */
public interface MessageMailRepository extends BaseRepository<MessageMail, Integer>{
}
