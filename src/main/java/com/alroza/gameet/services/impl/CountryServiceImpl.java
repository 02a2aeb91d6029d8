/*
 * Spring service bean named countryService that reads Country records through the injected
 * CountryRepository: getAllCountries returns a cached copy of every row and findCountryById
 * delegates a single lookup, while create, delete, update and getCountry return null.
 */
package com.alroza.gameet.services.impl;

import com.alroza.gameet.entities.Country;
import com.alroza.gameet.repositories.CountryRepository;
import com.alroza.gameet.services.CountryService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * ServiceImplementation Layer - Defines the service access for Country
 */
@Service("countryService")
public class CountryServiceImpl implements CountryService {
	
	@Resource
    private CountryRepository countryRepository;

	@Override
	public Country create(Country country) {
		return null;
	}

	@Override
	public Country delete(Country country) {
		return null;
	} 

	/**
	 * Cached in countriesFindCache under the no-argument key, so only the first call reaches the
	 * repository and later calls get the stored list; nothing in this class evicts it.
	 */
	@Override
	@Cacheable("countriesFindCache")
	public List<Country> getAllCountries() {
		return new ArrayList<Country>(countryRepository.findAll());
	}

	@Override
	public Country update(Country country) {
		return null;
	}

	@Override
	public Country getCountry(Integer id) {
		return null;
	}

	/**
	 * Goes straight to the repository's findCountryById query and does not consult the cached
	 * list.
	 */
	@Override
	public Country findCountryById(Integer id) {
		return countryRepository.findCountryById(id);
	}
}
