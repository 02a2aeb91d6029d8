package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.UserType;
import com.alroza.gameet.utils.BaseRepository;

/**
 * 
 * @category Repositories
 *
 */
public interface UserTypeRepository extends BaseRepository<UserType, Integer>{
}
