package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.ReportCause;
import com.alroza.gameet.utils.BaseRepository;

/**
 * 
 * @category Repositories
 *
 */
public interface ReportCauseRepository extends BaseRepository<ReportCause, Integer>{
}
