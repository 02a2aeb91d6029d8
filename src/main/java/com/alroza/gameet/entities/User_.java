/*
 * JPA static metamodel of User. The persistence provider fills these static attributes at startup
 * so that Criteria queries can name User's fields with checked types. Each attribute name and type
 * must match a field of User, or it stays null.
 */
package com.alroza.gameet.entities;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Clase de metadatos de User para realizar consultas con Criteria
 */
@StaticMetamodel(User.class)
public class User_ {

    public static volatile SingularAttribute<User, Integer> id;
    public static volatile SingularAttribute<User, String> nickname;
    public static volatile SingularAttribute<User, Integer> age;
    public static volatile SingularAttribute<User, Boolean> profileCompleted;
    public static volatile SingularAttribute<User, Integer> recommendationLevel;
    /**
     * The SetAttribute entries are the collection links that Criteria queries can join, such as
     * languages or preferred genres.
     */
    public static volatile SetAttribute<User, Language> languages;
    public static volatile SetAttribute<User, Game> gamesToPlay;
    public static volatile SetAttribute<User, Platform> platformsPrefered;
    public static volatile SetAttribute<User, Genre> genresPrefered;
    public static volatile SetAttribute<User, Timetable> timetable;
    public static volatile SetAttribute<User, UserRelationActual> userRelations;

}
