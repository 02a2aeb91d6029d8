package com.alroza.gameet.entities;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Clase de metadatos de Language para realizar consultas con Criteria
 */
@StaticMetamodel(Language.class)
public class Language_ {

    public static volatile SingularAttribute<Language, Integer> id;
    public static volatile SingularAttribute<Language, String> name;
    public static volatile SetAttribute<Language, User> users;

}
