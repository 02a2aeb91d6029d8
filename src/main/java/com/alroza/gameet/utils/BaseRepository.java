/*
 * Combines CRUD and Specification queries for entity repositories, and @NoRepositoryBean stops
 * Spring Data from instantiating this generic interface itself.
 */
package com.alroza.gameet.utils;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface BaseRepository<T, ID extends Serializable> extends JpaRepository<T, ID>, JpaSpecificationExecutor<T> {

  void delete(T entity);

  List<T> findAll();

  T findOne(ID id);

}
