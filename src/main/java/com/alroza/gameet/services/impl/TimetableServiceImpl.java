/*
 * Spring service bean named timetableService that stores, reads and deletes Timetable records
 * through TimetableRepository, writing with saveAndFlush and offering a bulk delete keyed by the
 * owning User entity.
 */
package com.alroza.gameet.services.impl;

import com.alroza.gameet.entities.Timetable;
import com.alroza.gameet.entities.User;
import com.alroza.gameet.repositories.TimetableRepository;
import com.alroza.gameet.services.TimetableService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("timetableService")
public class TimetableServiceImpl implements TimetableService {

	@Resource
	private TimetableRepository timetableRepository;
	
	@Override
	public Timetable create(Timetable timeTable) {
		return timetableRepository.saveAndFlush(timeTable);
	}

	@Override
	public void delete(Timetable timeTable) {
		timetableRepository.delete(timeTable);		
	}

	@Override
	public List<Timetable> getAllTimetables() {
		return timetableRepository.findAll();
	}

	@Override
	public Timetable update(Timetable timeTable) {
		return timetableRepository.saveAndFlush(timeTable);
	}

	@Override
	public Timetable getTimetable(Integer id) {
		return timetableRepository.findOne(id);
	}

	/**
	 * Passes the User entity itself, not its id, to the repository's deleteAllTimetableByUser
	 * query.
	 */
	@Override
	public void deleteAllByUser(User user) {
		timetableRepository.deleteAllTimetableByUser(user);
		
	}
}
