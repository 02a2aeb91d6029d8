/*
 * Declares create, read, update and delete operations for RecomendationParameter entities keyed by
 * Integer id.
 */
package com.alroza.gameet.services;

import com.alroza.gameet.entities.RecomendationParameter;

import java.util.List;

/**
 * 
 * @category Services
 *
 */
public interface RecomendationParameterService {

    RecomendationParameter create(RecomendationParameter recomendationParameter);

    /**
     * delete returns void, while create and update return the entity.
     */
    void delete(RecomendationParameter recomendationParameter);

    List<RecomendationParameter> getAllRecomendationParameters();

    RecomendationParameter update(RecomendationParameter recomendationParameter);

    RecomendationParameter getRecomendationParameter(Integer id);
}
