/*
 * Declares CRUD, filtered search and per-user listing for Language entities.
 */
package com.alroza.gameet.services;

import com.alroza.gameet.entities.Language;

import java.util.List;

public interface LanguageService {

    Language create(Language language);

    void delete(Language language);

    List<Language> getAllLanguage();

    Language update(Language language);

    Language getLanguage(Integer id);

    /**
     * Every filter is a wrapper type, so null is a legal argument for each.
     */
    List<Language> searchLanguages(String name, Boolean onlyActive, Boolean onlyVisible, Integer userId);

    List<Language> getLanguagesByUser(Integer userId);
}
