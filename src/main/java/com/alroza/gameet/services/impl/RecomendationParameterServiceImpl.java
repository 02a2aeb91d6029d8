/*
 * Spring service bean named recomendationParameterService that stores and reads
 * RecomendationParameter records through the injected repository, writing with saveAndFlush and
 * caching the full list returned by getAllRecomendationParameters.
 */
package com.alroza.gameet.services.impl;

import com.alroza.gameet.entities.RecomendationParameter;
import com.alroza.gameet.repositories.RecomendationParameterRepository;
import com.alroza.gameet.services.RecomendationParameterService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service("recomendationParameterService")
public class RecomendationParameterServiceImpl implements	RecomendationParameterService {
	@Resource
	private RecomendationParameterRepository recomendationParameterRepository;

	@Override
	public RecomendationParameter create(RecomendationParameter recomendationParameter) {
		// saveAndFlush serves both create and update, forcing the SQL at this call so errors
		// surface here.
		return recomendationParameterRepository.saveAndFlush(recomendationParameter);
	}

	@Override
	public void delete(RecomendationParameter recomendationParameter) {
		recomendationParameterRepository.delete(recomendationParameter);
	}

	/**
	 * Cached in recommendationParamterCache under the no-argument key; the repository list itself
	 * is cached, and writes in this class do not evict it.
	 */
	@Override
	@Cacheable("recommendationParamterCache")
	public List<RecomendationParameter> getAllRecomendationParameters() {
		return recomendationParameterRepository.findAll();
	}

	@Override
	public RecomendationParameter update(RecomendationParameter recomendationParameter) {
		return recomendationParameterRepository.saveAndFlush(recomendationParameter);
	}

	@Override
	public RecomendationParameter getRecomendationParameter(Integer id) {
		return recomendationParameterRepository.findOne(id);
	}
}
