/*
 * Spring Data repository for Genre entities with one explicit JPQL query.
 */
package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.Genre;
import com.alroza.gameet.utils.BaseRepository;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * 
 * @category Repositories
 *
 */
public interface GenreRepository extends BaseRepository<Genre, Integer> {

    /**
     * The query has no WHERE clause, so it returns every Genre row and sets no condition on games.
     */
    public final static String SELECT_ALL_GENRE = "SELECT a FROM Genre a ";

    @Query(SELECT_ALL_GENRE)
    List<Genre> getAllGenreWithNoGames();

}
