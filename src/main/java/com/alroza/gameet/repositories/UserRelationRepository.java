package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.UserRelation;
import com.alroza.gameet.utils.BaseRepository;

/**
 * 
 * @category Repositories
 *
 */
public interface UserRelationRepository extends BaseRepository<UserRelation, Integer>{
}
