package com.alroza.gameet.specifications;

import com.alroza.gameet.entities.Genre;
import com.alroza.gameet.entities.Genre_;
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
 * Static factories of reusable Specification objects for Genre queries. Repositories can combine
 * them.
 */
public class GenreSpecifications {

	/**
	 * Metodo que nos permite realizar filtrados en las consultas a la base de
	 * datos a través de las especificaciones JPA
	 * 
	 * @return Especificación de la consulta
	 * 
	 */
	public static Specification<Genre> orderByName() {
		return new Specification<Genre>() {
			@Override
			public Predicate toPredicate(Root<Genre> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {
				// Añadimos el orderBy
				query.orderBy(cb.asc(root.get(Genre_.name)));
				// Always true, so only the ordering is added. A later orderBy replaces it.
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
	public static Specification<Genre> addNameFilter(final String name) {
		return new Specification<Genre>() {
			@Override
			public Predicate toPredicate(Root<Genre> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {
				// where name like '%rol%'
				Expression<String> path = root.get("name");
				Expression<String> path2 = root.get("descriptionES");

				// A genre matches if the text appears in either its name or descriptionES. A null
				// name becomes "%null%".
				Predicate predicate = cb.or(cb.like(path, "%" + name + "%"),
						cb.like(path2, "%" + name + "%"));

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
	public static Specification<Genre> addAddedUserFilter(final Integer user) {
		return new Specification<Genre>() {
			public Predicate toPredicate(Root<Genre> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {

				query.distinct(true);
				Predicate predicate = cb.conjunction();

				// The inner join drops genres with no users. Distinct keeps one row per genre.
				Join<Genre, User> join = root.join(Genre_.users,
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
	public static Specification<Genre> addNotAddedUserFilter(final Integer user) {
		return new Specification<Genre>() {
			public Predicate toPredicate(Root<Genre> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {
				
				query.distinct(true);

				// The subquery yields the ids of genres already linked to the user. Genres outside
				// it are kept, including genres with no users at all.
				Subquery<Integer> sq = query.subquery(Integer.class);

				// SELECT distinct(ID) FROM XXX
				Root<Genre> rootSQ = sq.from(Genre.class);

				// JOIN wa.t llistat WHERE
				Join<Genre, User> joinSQ = rootSQ
					.join(Genre_.users, JoinType.INNER);
				sq.where(joinSQ.get(User_.id).in(user));
				
				// SELECT
				sq.select(rootSQ.get(Genre_.id));

				sq.distinct(true);

				// I preparem la query principal amb l'condició que l'id
				// no estigui
				// en la subquery -> not(query.in)
				Predicate predicate = cb.conjunction();

				// The left join does not filter. Distinct folds its extra rows to one per genre.
				root.join(Genre_.users, JoinType.LEFT);
				predicate.getExpressions().add(cb.not(root.get(Genre_.id).in(sq)));
				
				return predicate;
			}
		};
	}

}
