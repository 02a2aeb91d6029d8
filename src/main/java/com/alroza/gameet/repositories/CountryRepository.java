/*
 * Spring Data repository for Country entities, adding a JPQL lookup by Integer id.
 */
package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.Country;
import com.alroza.gameet.utils.BaseRepository;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 
 * @category Repositories
 *
 */
public interface CountryRepository extends BaseRepository<Country, Integer>{
    
    public final static String SELECT_COUNTRY = "SELECT a FROM Country a WHERE a.id = :id";
    
    /**
     * The return type is a single entity, so Spring Data yields null when no Country has the given
     * id.
     */
    @Query(SELECT_COUNTRY)
    Country findCountryById(@Param("id") Integer id);
}
