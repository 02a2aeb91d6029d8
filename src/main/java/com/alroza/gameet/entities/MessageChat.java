/*
 * MessageChat is a JPA entity mapped to the MessageChat table, with a generated id and a single
 * message text.
 */
package com.alroza.gameet.entities;

import com.alroza.gameet.utils.DataBaseDataType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entidad para manejar los mensajes de chat
 */
@Entity
@Table(name = "MessageChat")
public class MessageChat {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(length = 11)
    private int id;
    /**
     * The column type comes from the DataBaseDataType.TEXT constant instead of a length, so the
     * size limit is whatever that type allows in the database.
     */
    @Column(columnDefinition = DataBaseDataType.TEXT)
    private String message;

    /**
     * Getters y Setters basicos
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
