package com.alroza.gameet.specifications;

import com.alroza.gameet.entities.Game;
import com.alroza.gameet.entities.Game_;
import com.alroza.gameet.entities.Genre;
import com.alroza.gameet.entities.Platform;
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
 * Static factories of reusable Specification objects for Game queries. Repositories can combine
 * them.
 */
public class GameSpecifications {

	/**
	 * Metodo que nos permite realizar filtrados en las consultas a la base de
	 * datos a través de las especificaciones JPA
	 * 
	 * @return Especificación de la consulta
	 * 
	 */
	public static Specification<Game> orderByName() {
		return new Specification<Game>() {
			@Override
			public Predicate toPredicate(Root<Game> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {
				// Añadimos el orderBy
				query.orderBy(cb.asc(root.get(Game_.name)));
				// The conjunction is always true, so this adds only the ordering and filters
				// nothing. A later orderBy on the same query replaces this one.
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
	public static Specification<Game> addGenreFilter(final Integer genreId) {
		return new Specification<Game>() {
			@Override
			public Predicate toPredicate(Root<Game> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {
				// Añadimos distinct para asegurarnos de que no se repiten
				// elementos debido a los JOINS
				query.distinct(true);

				Predicate predicate = cb.conjunction();

				// A null genre adds no join and no condition, so every game matches.
				if (genreId != null) {
					Join<Game, Genre> join = root.join("genres");
					// With a single value, in(genreId) is the same test as equality on the genre
					// id.
					predicate.getExpressions().add(
							join.get("id").in(genreId));
				}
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
	public static Specification<Game> addPlatformFilter(final Integer platformId) {
		return new Specification<Game>() {
			@Override
			public Predicate toPredicate(Root<Game> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {
				// Añadimos distinct para asegurarnos de que no se repiten
				// elementos debido a los JOINS
				query.distinct(true);

				Predicate predicate = cb.conjunction();

				// A null platform adds no join and no condition, so every game matches.
				if (platformId != null) {

					Join<Game, Platform> join = root.join("platforms");
					predicate.getExpressions().add(
							join.get("id").in(platformId));
				}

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
	public static Specification<Game> addNameFilter(final String name) {
		return new Specification<Game>() {
			@Override
			public Predicate toPredicate(Root<Game> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {
				// where name like '%rol%'
				Expression<String> path = root.get("name");
				// Substring match: "rol" matches "Control". A null name becomes the literal
				// pattern "%null%". A % or _ in the name acts as a wildcard.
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
	public static Specification<Game> addAddedUserFilter(final Integer user) {
		return new Specification<Game>() {
			public Predicate toPredicate(Root<Game> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {

				query.distinct(true);
				Predicate predicate = cb.conjunction();

				// The inner join keeps only games linked to at least one user, then keeps only the
				// links to this user.
				Join<Game, User> join = root.join(Game_.users,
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
	public static Specification<Game> addNotAddedUserFilter(final Integer user) {
		return new Specification<Game>() {
			public Predicate toPredicate(Root<Game> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {
				
				query.distinct(true);

				// The subquery yields the ids of games already linked to the user. The outer query
				// keeps every other game, including games linked to no one. Example: the user has
				// games 1 and 2 out of 1 to 4, so the result is 3 and 4.
				Subquery<Integer> sq = query.subquery(Integer.class);

				// SELECT distinct(ID) FROM XXX
				Root<Game> rootSQ = sq.from(Game.class);

				// JOIN wa.t llistat WHERE
				Join<Game, User> joinSQ = rootSQ
						.join(Game_.users, JoinType.INNER);
				sq.where(joinSQ.get(User_.id).in(user));
				
				// SELECT
				sq.select(rootSQ.get(Game_.id));

				sq.distinct(true);

				// I preparem la query principal amb l'condició que l'id
				// no estigui
				// en la subquery -> not(query.in)
				Predicate predicate = cb.conjunction();

				// The left join removes no games. The distinct set above folds its extra rows back
				// to one per game.
				root.join(Game_.users, JoinType.LEFT);
				predicate.getExpressions().add(cb.not(root.get(Game_.id).in(sq)));
				
				return predicate;
			}
		};
	}
}
