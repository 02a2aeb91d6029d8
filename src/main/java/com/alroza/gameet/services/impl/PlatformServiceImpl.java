/*
 * Spring service bean named platformService that reads and writes Platform records through
 * PlatformRepository. Writes use plain save, getAllPlatforms caches an ordered list, and
 * searchPlatform builds JPA Specifications from its optional arguments and ANDs them into one
 * query. getPlatformsByUser applies only the added-user filter.
 */
package com.alroza.gameet.services.impl;

import com.alroza.gameet.entities.Platform;
import com.alroza.gameet.repositories.PlatformRepository;
import com.alroza.gameet.services.PlatformService;
import com.alroza.gameet.specifications.PlatformSpecifications;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.domain.Specifications;
import org.springframework.stereotype.Service;

@Service("platformService")
public class PlatformServiceImpl implements PlatformService {

	@Resource
    private PlatformRepository platformRepository;

	@Override
	public Platform create(Platform platform) {
		// save does not force a flush, unlike saveAndFlush in the genre and language services, so
		// the SQL and any constraint error may come at a later flush or commit; keep the returned
		// instance.
		return platformRepository.save(platform);
	}

	@Override
	public void delete(Platform platform) {
		platformRepository.delete(platform);
	}

	/**
	 * Cached in platformsFindCache under the no-argument key; create, update and delete here do
	 * not evict it, so later calls return the list fetched first.
	 */
	@Override
	@Cacheable("platformsFindCache")
	public List<Platform> getAllPlatforms() {
		return new ArrayList<Platform>(platformRepository.findAll(PlatformSpecifications.orderByName()));
	}

	@Override
	public Platform update(Platform platform) {
		return platformRepository.save(platform);
	}

	@Override
	public Platform getPlatform(Integer id) {		
		return platformRepository.findOne(id);
	}

	@Override
	public List<Platform> searchPlatform(String name, Boolean alreadyAdded,
			Boolean notAdded, Integer userId) {
		List<Platform> platforms = null;
		Specifications<Platform> spec = null;
		// Example: name null, alreadyAdded true, notAdded true, userId 3 give
		// where(orderByName).and(addedUserFilter(3)).and(notAddedUserFilter(3)), since both flags
		// are honoured together once userId is present.
		List<Specification<Platform>> specList = new ArrayList<Specification<Platform>>();
		
		//Add order by
		specList.add(PlatformSpecifications.orderByName());
		//Add filter for name
		if( (name != null) && (!name.isEmpty()) ){
			specList.add(PlatformSpecifications.addNameFilter(name));
		}
		//Add filter for Already added
		if( (alreadyAdded != null) && (alreadyAdded) && (userId != null) ){
			specList.add(PlatformSpecifications.addAddedUserFilter(userId));
		}
		//Add filter for Not added
		if( (notAdded != null) && (notAdded) && (userId != null) ){
			specList.add(PlatformSpecifications.addNotAddedUserFilter(userId));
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
			platforms = platformRepository.findAll(spec);
		} else{
			//Return all platforms
			platforms = platformRepository.findAll();
		}
		
		return platforms;
	}

	@Override
	public List<Platform> getPlatformsByUser(Integer userId) {
		// Only the added-user filter is applied, with no orderByName specification.
		return platformRepository.findAll(PlatformSpecifications.addAddedUserFilter(userId));
	}
}
