/*
 * Declares CRUD operations for Game, plus a search over an array of Spring Data JPA Specifications
 * and a listing of games per user.
 */
package com.alroza.gameet.services;

import com.alroza.gameet.entities.Game;

import java.util.List;

import org.springframework.data.jpa.domain.Specification;

/**
 * 
 * @category Services
 *
 */
public interface GameService {

    Game create(Game game);

    Game delete(Game game);

    List<Game> getAllGames();

    Game update(Game game);

    Game getGame(Integer id);

    List<Game> searchGame(Specification<Game>[] specifications);

    List<Game> getGamesByUser(Integer userId);
}
