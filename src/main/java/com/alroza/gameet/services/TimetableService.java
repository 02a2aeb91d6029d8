/*
 * Declares CRUD for Timetable entities and a bulk removal of every timetable belonging to one
 * User.
 */
package com.alroza.gameet.services;

import com.alroza.gameet.entities.Timetable;
import com.alroza.gameet.entities.User;

import java.util.List;

/**
 * 
 * @category Services
 *
 */
public interface TimetableService {

    Timetable create(Timetable timetable);

    void delete(Timetable timetable);

    List<Timetable> getAllTimetables();

    Timetable update(Timetable timetable);

    Timetable getTimetable(Integer id);

    /**
     * Takes the User entity itself, not its id.
     */
    void deleteAllByUser(User user);

}
