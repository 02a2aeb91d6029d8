package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.RequestStatus;
import com.alroza.gameet.utils.BaseRepository;

/**
 * 
 * @category Repositories
 *
 */
public interface RequestStatusRepository extends BaseRepository<RequestStatus, Integer>{

}
