package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.Platform;
import com.alroza.gameet.utils.BaseRepository;

/**
 * 
 * @category Repositories
 *
 */
public interface PlatformRepository extends BaseRepository<Platform, Integer> {
}
