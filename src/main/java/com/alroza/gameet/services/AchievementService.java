/*
 * Declares create, read, update and delete operations for Achievement entities, each returning an
 * Achievement except the full-list query.
 */
package com.alroza.gameet.services;

import com.alroza.gameet.entities.Achievement;

import java.util.List;

/**
 * 
 * @category Services
 *
 */
public interface AchievementService {

    Achievement create(Achievement achievement);

    Achievement delete(Achievement achievement);

    List<Achievement> getAllAchievements();

    Achievement update(Achievement achievement);

    Achievement getAchievement(Integer id);
}
