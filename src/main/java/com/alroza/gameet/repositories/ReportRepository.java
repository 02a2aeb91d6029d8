package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.Report;
import com.alroza.gameet.utils.BaseRepository;

/**
 * 
 * @category Repositories
 *
 */
public interface ReportRepository extends BaseRepository<Report, Integer>{
}
