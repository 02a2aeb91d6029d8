/*
 * Holds the JPA static metamodel for UserRelationActual. The provider fills these fields at
 * startup, exposing the id, the two flags, both users and the status for Criteria queries on the
 * UserRelation table.
 */
package com.alroza.gameet.entities;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Clase de metadatos de UserRelationActual para realizar consultas con Criteria
 */
@StaticMetamodel(UserRelationActual.class)
public class UserRelationActual_ {

    public static volatile SingularAttribute<UserRelationActual, Integer> id;
    public static volatile SingularAttribute<UserRelationActual, Boolean> toxic;
    public static volatile SingularAttribute<UserRelationActual, Boolean> recommendated;
    public static volatile SingularAttribute<UserRelationActual, User> user1;
    public static volatile SingularAttribute<UserRelationActual, User> user2;
    public static volatile SingularAttribute<UserRelationActual, RequestStatus> status;
}
