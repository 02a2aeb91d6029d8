package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.UserRelationActual;
import com.alroza.gameet.utils.BaseRepository;

/**
 * 
 * @category Repositories
 *
 */
public interface UserRelationActualRepository extends BaseRepository<UserRelationActual, Integer>{
}
