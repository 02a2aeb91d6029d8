package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.UserRelation;
import com.alroza.gameet.utils.BaseRepository;

import org.springframework.data.repository.NoRepositoryBean;

/**
 * 
 * @category Repositories
 *
 */
@NoRepositoryBean
public interface UserRelationRepository extends BaseRepository<UserRelation, Integer>{
}
