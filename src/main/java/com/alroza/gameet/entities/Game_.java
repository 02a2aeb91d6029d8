package com.alroza.gameet.entities;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Clase de metadatos de Game para realizar consultas con Criteria
 */
@StaticMetamodel(Game.class)
public class Game_ {

    public static volatile SingularAttribute<Game, Integer> id;
    public static volatile SingularAttribute<Game, String> name;
    public static volatile SetAttribute<Game, User> users;

}
