/*
 * Spring Data repository for Timetable entities, plus a bulk delete of every row tied to one User.
 */
package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.Timetable;
import com.alroza.gameet.entities.User;
import com.alroza.gameet.utils.BaseRepository;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * @category Repositories
 *
 */
public interface TimetableRepository extends BaseRepository<Timetable, Integer>{
    
    public final static String DELETE_BY_USER = "DELETE FROM Timetable a WHERE a.user = :userId ";
    
    /**
     * The User argument binds to :userId and is compared with the a.user association. As a bulk
     * JPQL delete, it bypasses entity lifecycle callbacks and cascades.
     */
    @Modifying
    @Transactional
    @Query(DELETE_BY_USER)
    void deleteAllTimetableByUser(@Param("userId") User user);
}
