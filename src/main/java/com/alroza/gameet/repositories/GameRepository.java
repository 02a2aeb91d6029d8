package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.Game;
import com.alroza.gameet.utils.BaseRepository;

/**
 * 
 * @category Repositories
 *
 */
public interface GameRepository extends BaseRepository<Game, Integer>{
}
