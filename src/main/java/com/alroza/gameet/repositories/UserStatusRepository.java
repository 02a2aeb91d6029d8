package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.UserStatus;
import com.alroza.gameet.utils.BaseRepository;

/**
 * 
 * @category Repositories
 *
 */
public interface UserStatusRepository extends BaseRepository<UserStatus, Integer>{
}
