/*
 * ReportCause is a JPA entity mapped to the ReportCause table of reasons for reports, each with a
 * generated id and a name of up to 45 characters.
 */
package com.alroza.gameet.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entidad para manejar los motivos de las denuncias
 */
@Entity
@Table(name = "ReportCause")
public class ReportCause {

    /**
     * The id is generated on persist, so a new ReportCause reads 0 until it is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(length = 11)
    private int id;
    @Column(length = 45)
    private String name;

    /**
     * Getters y Setters basicos
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
