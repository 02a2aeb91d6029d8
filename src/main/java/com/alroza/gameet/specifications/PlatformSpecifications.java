package com.alroza.gameet.specifications;

import com.alroza.gameet.entities.Platform;
import com.alroza.gameet.entities.Platform_;
import com.alroza.gameet.entities.User;
import com.alroza.gameet.entities.User_;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.springframework.data.jpa.domain.Specification;

/**
 * Static factories of reusable Specification objects for Platform queries. Repositories can
 * combine them.
 */
public class PlatformSpecifications {

	/**
	 * Metodo que nos permite realizar filtrados en las consultas a la base de
	 * datos a través de las especificaciones JPA
	 * 
	 * @return Especificación de la consulta
	 * 
	 */
	public static Specification<Platform> orderByName() {
		return new Specification<Platform>() {
			@Override
			public Predicate toPredicate(Root<Platform> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {
				// Añadimos el orderBy
				query.orderBy(cb.asc(root.get(Platform_.name)));
				// Always true, so only the ordering is added. A later orderBy on the query
				// replaces it.
				return cb.conjunction();
			}
		};
	}

	/**
	 * Metodo que nos permite realizar filtrados en las consultas a la base de
	 * datos a través de las especificaciones JPA
	 * 
	 * @return Especificación de la consulta
	 * 
	 */
	public static Specification<Platform> addNameFilter(final String name) {
		return new Specification<Platform>() {
			@Override
			public Predicate toPredicate(Root<Platform> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {
				// where name like '%rol%'
				Expression<String> path = root.get("name");
				// Substring match on the name. A null name becomes "%null%", and % or _ act as
				// wildcards.
				return cb.like(path, "%" + name + "%");
			}
		};
	}

	/**
	 * Metodo que nos permite realizar filtrados en las consultas a la base de
	 * datos a través de las especificaciones JPA
	 * 
	 * @return Especificación de la consulta
	 * 
	 */
	public static Specification<Platform> addAddedUserFilter(final Integer user) {
		return new Specification<Platform>() {
			public Predicate toPredicate(Root<Platform> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {

				query.distinct(true);
				Predicate predicate = cb.conjunction();

				// The inner join keeps only platforms linked to this user. Distinct removes
				// repeated rows.
				Join<Platform, User> join = root.join(Platform_.users,
						JoinType.INNER);
				predicate.getExpressions().add(
						join.get(User_.id).in(user));
				return predicate;
			}
		};
	}


	/**
	 * Metodo que nos permite realizar filtrados en las consultas a la base de
	 * datos a través de las especificaciones JPA
	 * 
	 * @return Especificación de la consulta
	 * 
	 */
	public static Specification<Platform> addNotAddedUserFilter(final Integer user) {
		return new Specification<Platform>() {
			public Predicate toPredicate(Root<Platform> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {
				
				query.distinct(true);

				// The subquery yields the ids of platforms linked to the user. Platforms outside
				// it are kept, including those nobody has added.
				Subquery<Integer> sq = query.subquery(Integer.class);

				// SELECT distinct(ID) FROM XXX
				Root<Platform> rootSQ = sq.from(Platform.class);

				// JOIN wa.t llistat WHERE
				Join<Platform, User> joinSQ = rootSQ
					.join(Platform_.users, JoinType.INNER);
				sq.where(joinSQ.get(User_.id).in(user));
				
				// SELECT
				sq.select(rootSQ.get(Platform_.id));

				sq.distinct(true);

				// I preparem la query principal amb l'condició que l'id
				// no estigui
				// en la subquery -> not(query.in)
				Predicate predicate = cb.conjunction();

				// The left join filters nothing. Distinct folds its extra rows to one per
				// platform.
				root.join(Platform_.users, JoinType.LEFT);
				predicate.getExpressions().add(cb.not(root.get(Platform_.id).in(sq)));
				
				return predicate;
			}
		};
	}

}
