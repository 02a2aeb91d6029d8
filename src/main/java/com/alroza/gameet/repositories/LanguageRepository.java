package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.Language;
import com.alroza.gameet.utils.BaseRepository;

/**
 * 
 * @category Repositories
 *
 */
public interface LanguageRepository extends BaseRepository<Language, Integer> {
}
