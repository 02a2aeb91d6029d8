/*
 * Builds a Spring Data JPA Specification that selects UserRelationActual rows where the given user
 * is on the user2 side and the status id is 1. Both conditions are appended to one conjunction, so
 * a row must satisfy both. The query is marked distinct so that the joins cannot return the same
 * relation twice.
 */
package com.alroza.gameet.specifications;

import com.alroza.gameet.entities.RequestStatus;
import com.alroza.gameet.entities.RequestStatus_;
import com.alroza.gameet.entities.User;
import com.alroza.gameet.entities.UserRelationActual;
import com.alroza.gameet.entities.User_;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public class UserRelationActualSpecifications {

    public static Specification<UserRelationActual> getPendingRelations(final Integer userId) {
        return new Specification<UserRelationActual>() {
            @Override
            public Predicate toPredicate(Root<UserRelationActual> root,
                    CriteriaQuery<?> query, CriteriaBuilder cb) {
                
                Predicate predicate = cb.conjunction();
                query.distinct(true);
                
                // Only user2 is compared, so a relation in which userId appears as user1 does not
                // match; the inner join also drops relations that have no user2.
                Join<UserRelationActual, User> join = root.join("user2", JoinType.INNER);
                predicate.getExpressions().add(join.get(User_.id).in(userId));
                
                Join<UserRelationActual, RequestStatus> joinRS = root.join("status", JoinType.INNER);
                // The status id is fixed here, and relations whose status row has any other id are
                // excluded.
                Integer pendingStatus = 1;
                predicate.getExpressions().add(joinRS.get(RequestStatus_.id).in(pendingStatus));
                
                return predicate;
            }
        };
    }
}
