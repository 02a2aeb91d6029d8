package com.alroza.gameet.entities;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Clase de metadatos de Genre para realizar consultas con Criteria
 */
@StaticMetamodel(Genre.class)
public class Genre_ {

    public static volatile SingularAttribute<Genre, Integer> id;
    public static volatile SingularAttribute<Genre, String> name;
    public static volatile SetAttribute<Genre, User> users;

}
