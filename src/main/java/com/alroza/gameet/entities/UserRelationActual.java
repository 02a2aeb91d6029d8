package com.alroza.gameet.entities;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Clase que se mapea a UserRelation
 */
@Entity
@Table(name = "UserRelation")
public class UserRelationActual extends UserRelation {

}
