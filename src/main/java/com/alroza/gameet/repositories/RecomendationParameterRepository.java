package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.RecomendationParameter;
import com.alroza.gameet.utils.BaseRepository;

/**
 * 
 * @category Repositories
 *
 */
public interface RecomendationParameterRepository extends BaseRepository<RecomendationParameter, Integer>{
}
