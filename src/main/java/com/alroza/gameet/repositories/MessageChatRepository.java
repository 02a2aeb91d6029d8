package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.MessageChat;
import com.alroza.gameet.utils.BaseRepository;

/**
 * 
 * @category Repositories
 *
 */
public interface MessageChatRepository extends BaseRepository<MessageChat, Integer>{
}
