/*
 * Declares CRUD, filtered search and per-user listing for Genre entities.
 */
package com.alroza.gameet.services;

import com.alroza.gameet.entities.Genre;

import java.util.List;

public interface GenreService {

    Genre create(Genre genre);

    void delete(Genre genre);

    List<Genre> getAllGenre();

    Genre update(Genre genre);

    Genre getGenre(Integer id);

    /**
     * The Boolean wrappers let callers pass null as well as true or false.
     */
    List<Genre> searchGenres(String name, Boolean onlyActive, Boolean onlyVisible, Integer userId);

    List<Genre> getGenresByUser(Integer userId);
}
