/*
 * Spring service bean named genreService that reads and writes Genre records through
 * GenreRepository. Writes use saveAndFlush so the SQL runs during the call, getAllGenre caches an
 * ordered list, and searchGenres builds a list of JPA Specifications from its optional arguments
 * and ANDs them into one query. getGenresByUser applies only the added-user filter.
 */
package com.alroza.gameet.services.impl;

import com.alroza.gameet.entities.Genre;
import com.alroza.gameet.repositories.GenreRepository;
import com.alroza.gameet.services.GenreService;
import com.alroza.gameet.specifications.GenreSpecifications;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.domain.Specifications;
import org.springframework.stereotype.Service;

@Service("genreService")
public class GenreServiceImpl implements GenreService {
	
	@Resource
    private GenreRepository genreRepository;

	@Override
	public Genre create(Genre genre) {
		// saveAndFlush forces the SQL at this call, so constraint errors surface here; callers
		// should keep the returned instance, which may differ from the argument.
		return genreRepository.saveAndFlush(genre);
	}

	@Override
	public void delete(Genre genre) {
		genreRepository.delete(genre);		
	}

	/**
	 * Cached in genresFindCache under the no-argument key; create, update and delete here do not
	 * evict it, so callers keep getting the list fetched on the first call.
	 */
	@Override
	@Cacheable("genresFindCache")
	public List<Genre> getAllGenre() {
		return new ArrayList<Genre>(genreRepository.findAll(GenreSpecifications.orderByName()));
	}

	@Override
	public Genre update(Genre genre) {
		return genreRepository.saveAndFlush(genre);
	}

	@Override
	public Genre getGenre(Integer id) {
		return genreRepository.findOne(id);
	}

	@Override
	public List<Genre> searchGenres(String name, Boolean alreadyAdded,
			Boolean notAdded, Integer userId) {
		List<Genre> genres = null;
		Specifications<Genre> spec = null;
		// Example: name "rpg", alreadyAdded true, notAdded null, userId 5 give [orderByName,
		// nameFilter(rpg), addedUserFilter(5)], combined as
		// where(orderByName).and(nameFilter).and(addedUserFilter). Either flag is ignored when
		// userId is null, and if both are true both user filters are ANDed.
		List<Specification<Genre>> specList = new ArrayList<Specification<Genre>>();
		
		//Add order by
		specList.add(GenreSpecifications.orderByName());
		//Add filter for name
		if( (name != null) && (!name.isEmpty()) ){
			specList.add(GenreSpecifications.addNameFilter(name));
		}
		//Add filter for Already added
		if( (alreadyAdded != null) && (alreadyAdded) && (userId != null) ){
			specList.add(GenreSpecifications.addAddedUserFilter(userId));
		}
		//Add filter for Not added
		if( (notAdded != null) && (notAdded) && (userId != null) ){
			specList.add(GenreSpecifications.addNotAddedUserFilter(userId));
		}
		
		//If there are specs to query with, query
		if( !specList.isEmpty() ){
			//Pour the first spec before process
			spec = Specifications.where(specList.get(0));
			
			//Add the rest of the specs
			if(specList.size() > 1){
				for(int i = 1; i < specList.size(); i++){
					spec = spec.and(specList.get(i));
				}
			}
			//Do the search
			genres = genreRepository.findAll(spec);
		} else{
			//Return all genres
			genres = genreRepository.findAll();
		}
		return genres;
	}

	@Override
	public List<Genre> getGenresByUser(Integer userId) {
		return genreRepository.findAll(GenreSpecifications.addAddedUserFilter(userId));
	}
}
