/*
 * Spring service bean named achievementService for Achievement records, with an
 * AchievementRepository injected through @Resource; each of its five operations returns null
 * whatever its argument, so callers receive no entity or list from it.
 */
package com.alroza.gameet.services.impl;

import com.alroza.gameet.entities.Achievement;
import com.alroza.gameet.repositories.AchievementRepository;
import com.alroza.gameet.services.AchievementService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("achievementService")
public class AchievementServiceImpl implements AchievementService {
	
	@Resource
    private AchievementRepository achievementRepository;

	@Override
	public Achievement create(Achievement achievement) {
		return null;
	}

	@Override
	public Achievement delete(Achievement achievement) {
		return null;
	}

	@Override
	public List<Achievement> getAllAchievements() {
		return null;
	}

	@Override
	public Achievement update(Achievement achievement) {
		return null;
	}

	@Override
	public Achievement getAchievement(Integer id) {
		return null;
	}
}
