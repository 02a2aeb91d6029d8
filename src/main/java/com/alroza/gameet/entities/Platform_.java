/*
 * Holds the JPA static metamodel for Platform. The provider fills these static fields at startup,
 * so Criteria queries can refer to its id, name, description and users set with checked types.
 */
package com.alroza.gameet.entities;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Clase de metadatos de Platform para realizar consultas con Criteria
 */
@StaticMetamodel(Platform.class)
public class Platform_ {

    public static volatile SingularAttribute<Platform, Integer> id;
    public static volatile SingularAttribute<Platform, String> name;
    public static volatile SingularAttribute<Platform, String> description;
    public static volatile SetAttribute<Platform, User> users;

}
