package com.alroza.gameet.entities;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Clase de metadatos de RequestStatus para realizar consultas con Criteria
 */
@StaticMetamodel(RequestStatus.class)
public class RequestStatus_ {

    /**
     * Names and types must match the fields of RequestStatus, or Criteria paths break.
     */
    public static volatile SingularAttribute<RequestStatus, Integer> id;
    public static volatile SingularAttribute<RequestStatus, String> name;

}
