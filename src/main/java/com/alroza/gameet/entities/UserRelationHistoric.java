package com.alroza.gameet.entities;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Clase que se mapea a UserRelationHistoric
 */
@Entity
@Table(name = "UserRelationHistoric")
public class UserRelationHistoric extends UserRelation {

}
