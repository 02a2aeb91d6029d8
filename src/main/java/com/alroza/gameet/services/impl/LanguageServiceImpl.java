/*
 * Spring service bean named languageService that reads and writes Language records through
 * LanguageRepository. Writes use saveAndFlush, getAllLanguage runs the orderByName query on every
 * call, and searchLanguages turns its optional name, flag and user arguments into JPA
 * Specifications ANDed into one query. getLanguagesByUser applies only the added-user filter.
 */
package com.alroza.gameet.services.impl;

import com.alroza.gameet.entities.Language;
import com.alroza.gameet.repositories.LanguageRepository;
import com.alroza.gameet.services.LanguageService;
import com.alroza.gameet.specifications.LanguageSpecifications;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.domain.Specifications;
import org.springframework.stereotype.Service;

@Service("languageService")
public class LanguageServiceImpl implements LanguageService {

	@Resource
	private LanguageRepository languageRepository;

	@Override
	public Language create(Language language) {
		// The same saveAndFlush serves create and update; Spring Data inserts or merges depending
		// on whether the entity is new, and flushing here surfaces constraint errors at this call.
		return languageRepository.saveAndFlush(language);
	}

	@Override
	public void delete(Language language) {
		languageRepository.delete(language);
	}

	@Override
	public List<Language> getAllLanguage() {
		// Not cached, unlike the genre and platform lists, so each call queries the repository.
		return languageRepository.findAll(LanguageSpecifications.orderByName());
	}

	@Override
	public Language update(Language language) {
		return languageRepository.saveAndFlush(language);
	}

	@Override
	public Language getLanguage(Integer id) {
		return languageRepository.findOne(id);
	}

	@Override
	public List<Language> searchLanguages(String name, Boolean alreadyAdded,
			Boolean notAdded, Integer userId) {
		List<Language> languages = null;
		Specifications<Language> spec = null;
		// Example: name "eng", alreadyAdded null, notAdded true, userId 7 give
		// where(orderByName).and(nameFilter(eng)).and(notAddedUserFilter(7)); with userId null
		// both flags are ignored and only the name filter, if any, follows orderByName.
		List<Specification<Language>> specList = new ArrayList<Specification<Language>>();
		
		//Add order by
		specList.add(LanguageSpecifications.orderByName());
		//Add filter for name
		if( (name != null) && (!name.isEmpty()) ){
			specList.add(LanguageSpecifications.addNameFilter(name));
		}
		//Add filter for Already added
		if( (alreadyAdded != null) && (alreadyAdded) && (userId != null) ){
			specList.add(LanguageSpecifications.addAddedUserFilter(userId));
		}
		//Add filter for Not added
		if( (notAdded != null) && (notAdded) && (userId != null) ){
			specList.add(LanguageSpecifications.addNotAddedUserFilter(userId));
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
			languages = languageRepository.findAll(spec);
		} else{
			//Return all languages
			languages = languageRepository.findAll();
		}
		
		return languages;
	}

	@Override
	public List<Language> getLanguagesByUser(Integer userId) {
		// No orderByName specification is added here, unlike getAllLanguage and searchLanguages.
		return languageRepository.findAll(LanguageSpecifications.addAddedUserFilter(userId));
	}
}
