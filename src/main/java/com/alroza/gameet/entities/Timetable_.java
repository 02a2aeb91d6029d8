/*
 * Holds the JPA static metamodel for Timetable. Its initialTime and endingTime attributes are the
 * stored Integer minute columns, not the transient LocalDateTime values, so Criteria queries can
 * compare on minutes.
 */
package com.alroza.gameet.entities;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Clase de metadatos de Timetable para realizar consultas con Criteria
 */
@StaticMetamodel(Timetable.class)
public class Timetable_ {

    public static volatile SingularAttribute<Timetable, Integer> id;
    public static volatile SingularAttribute<Timetable, String> day;
    public static volatile SingularAttribute<Timetable, Integer> initialTime;
    public static volatile SingularAttribute<Timetable, Integer> endingTime;
    public static volatile SingularAttribute<Timetable, User> user;
}
