/*
 * Spring service bean named gameService that reads Game records through GameRepository by
 * combining JPA Specifications. getAllGames, whose result is cached, and searchGame both end with
 * GameSpecifications.orderByName, with searchGame ANDing it after the caller's specifications.
 * getGame loads one row by id and getGamesByUser applies only the added-user filter, while create,
 * delete and update return null.
 */
package com.alroza.gameet.services.impl;

import com.alroza.gameet.entities.Game;
import com.alroza.gameet.repositories.GameRepository;
import com.alroza.gameet.services.GameService;
import com.alroza.gameet.specifications.GameSpecifications;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.domain.Specifications;
import org.springframework.stereotype.Service;

/**
 * ServiceImplementation Layer - Defines the service access for Game
 */
@Service("gameService")
public class GameServiceImpl implements GameService {
	@Resource
	private GameRepository gameRepository;

	@Override
	public Game create(Game game) {
		return null;
	}

	@Override
	public Game delete(Game game) {
		return null;
	}

	/**
	 * Cached in gamesFindCache under the no-argument key, so the repository is queried once and
	 * later calls get the stored list until that cache is cleared.
	 */
	@Override
	@Cacheable("gamesFindCache")
	public List<Game> getAllGames() {
		Specifications<Game> spec = Specifications.where(GameSpecifications.orderByName());
		return new ArrayList<Game>(gameRepository.findAll(spec));
	}

	@Override
	public Game update(Game game) {
		return null;
	}

	/**
	 * Spring Data's findOne returns null when no row has this id.
	 */
	@Override
	public Game getGame(Integer id) {
		return gameRepository.findOne(id);
	}

	/**
	 * Example: specifications [a, b] give where(a).and(b).and(orderByName), so orderByName always
	 * comes last. A null or zero-length array yields where(orderByName) alone, the same query
	 * getAllGames runs but without the cache.
	 */
	@Override
	public List<Game> searchGame(Specification<Game>[] specifications) {
		List<Game> result = null;
		Specifications<Game> spec = null;
		if (specifications != null && specifications.length > 0) {
			spec = Specifications.where(specifications[0]);
			for (int i = 1; i < specifications.length; i++) {
				spec = spec.and(specifications[i]);
			}
			spec = spec.and(GameSpecifications.orderByName());
			result = gameRepository.findAll(spec);
			return result;
		} else {
			spec = Specifications.where(GameSpecifications.orderByName());
			result = gameRepository.findAll(spec);
			return result;
		}
	}

	/**
	 * Unlike getAllGames and searchGame, no orderByName specification is added, so no ordering
	 * specification is applied to this result.
	 */
	@Override
	public List<Game> getGamesByUser(Integer userId) {
		return gameRepository.findAll(GameSpecifications.addAddedUserFilter(userId));
	}
}
