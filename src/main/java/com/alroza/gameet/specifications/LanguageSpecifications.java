package com.alroza.gameet.specifications;

import com.alroza.gameet.entities.Language;
import com.alroza.gameet.entities.Language_;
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
 * Static factories of reusable Specification objects for Language queries. Repositories can
 * combine them.
 */
public class LanguageSpecifications {

	/**
	 * Metodo que nos permite realizar filtrados en las consultas a la base de
	 * datos a través de las especificaciones JPA
	 * 
	 * @return Especificación de la consulta
	 * 
	 */
	public static Specification<Language> orderByName() {
		return new Specification<Language>() {
			@Override
			public Predicate toPredicate(Root<Language> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {
				// Añadimos el orderBy
				query.orderBy(cb.asc(root.get(Language_.name)));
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
	public static Specification<Language> addNameFilter(final String name) {
		return new Specification<Language>() {
			@Override
			public Predicate toPredicate(Root<Language> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {
				// where name like '%rol%'
				Expression<String> path = root.get("name");
				// Substring match on the name. A null name becomes the literal pattern "%null%".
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
	public static Specification<Language> addAddedUserFilter(final Integer user) {
		return new Specification<Language>() {
			public Predicate toPredicate(Root<Language> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {

				query.distinct(true);
				Predicate predicate = cb.conjunction();

				// The inner join keeps only languages linked to this user. Distinct removes
				// repeated rows.
				Join<Language, User> join = root.join(Language_.users,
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
	public static Specification<Language> addNotAddedUserFilter(final Integer user) {
		return new Specification<Language>() {
			public Predicate toPredicate(Root<Language> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {
				
				query.distinct(true);

				// The subquery yields the ids of languages linked to the user. The outer query
				// keeps all the others, including languages nobody has added.
				Subquery<Integer> sq = query.subquery(Integer.class);

				// SELECT distinct(ID) FROM XXX
				Root<Language> rootSQ = sq.from(Language.class);

				// JOIN wa.t llistat WHERE
				Join<Language, User> joinSQ = rootSQ
					.join(Language_.users, JoinType.INNER);
				sq.where(joinSQ.get(User_.id).in(user));
				
				// SELECT
				sq.select(rootSQ.get(Language_.id));

				sq.distinct(true);

				// I preparem la query principal amb l'condició que l'id
				// no estigui
				// en la subquery -> not(query.in)
				Predicate predicate = cb.conjunction();

				// The left join keeps every language. Distinct folds its extra rows to one per
				// language.
				root.join(Language_.users, JoinType.LEFT);
				predicate.getExpressions().add(cb.not(root.get(Language_.id).in(sq)));
				
				return predicate;
			}
		};
	}

}
