/*
 * Spring Data repository for Achievement entities with Integer keys, adding nothing to
 * BaseRepository.
 */
package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.Achievement;
import com.alroza.gameet.utils.BaseRepository;

public interface AchievementRepository extends BaseRepository<Achievement, Integer>{
}
