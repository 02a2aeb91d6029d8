/*
 * Declares CRUD operations for Country, with two separate lookups by Integer id, getCountry and
 * findCountryById.
 */
package com.alroza.gameet.services;

import com.alroza.gameet.entities.Country;

import java.util.List;

/**
 * 
 * @category Services
 *
 */
public interface CountryService {

    Country create(Country country);

    Country delete(Country country);

    List<Country> getAllCountries();

    Country update(Country country);

    Country getCountry(Integer id);

    Country findCountryById(Integer id);
}
