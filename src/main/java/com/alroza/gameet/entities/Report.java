/*
 * Report is a JPA entity mapped to the Report table, with a generated id and a description of up
 * to 200 characters.
 */
package com.alroza.gameet.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entidad para manejar las denuncias
 */
@Entity
@Table(name = "Report")
public class Report {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(length = 11)
    private int id;
    /**
     * Optional text; the column has no nullable=false, so a report may be saved without a
     * description.
     */
    @Column(length = 200)
    private String description;

    /**
     * Getters y Setters basicos
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
