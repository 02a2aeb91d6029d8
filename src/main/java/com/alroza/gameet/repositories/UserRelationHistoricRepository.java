package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.UserRelationHistoric;
import com.alroza.gameet.utils.BaseRepository;

/**
 * 
 * @category Repositories
 *
 */
public interface UserRelationHistoricRepository extends BaseRepository<UserRelationHistoric, Integer>{
}
