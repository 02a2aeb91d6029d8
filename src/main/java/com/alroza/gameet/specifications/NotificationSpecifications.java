package com.alroza.gameet.specifications;

import com.alroza.gameet.entities.Notification;
import com.alroza.gameet.entities.User;
import com.alroza.gameet.entities.User_;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * Static factory for Notification queries filtered by the receiving user.
 */
public class NotificationSpecifications {

	/**
	 * Metodo que nos permite realizar filtros en las consultas a la base de
	 * datos a través de las especificaciones JPA
	 * 
	 * @param userId
	 *            Identificador del usuario utilizado en el filtro
	 * @return Especificación de la consulta
	 * 
	 */
	public static Specification<Notification> getPendingNotifications(
			final Integer userId) {
		return new Specification<Notification>() {
			@Override
			public Predicate toPredicate(Root<Notification> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {
				// Añadimos el distinc en caso de que si se repiten elementos
				Predicate predicate = cb.conjunction();

				query.distinct(true);

				// Filters on user2, the side the notification is for. The inner join drops
				// notifications without a user2.
				Join<Notification, User> join = root.join("user2",
						JoinType.INNER);

				predicate.getExpressions().add(
						join.get(User_.id).in(userId));
				// Only notifications with status 1 are returned. Both conditions must hold.
				predicate.getExpressions().add(
						cb.equal(root.get("status"), 1));
				return predicate;
			}
		};
	}}
