/*
 * JPA entity for a game genre, with a required name and optional Spanish and English descriptions.
 * Its users are the inverse side of User.genresPrefered, so preferences are saved through User,
 * and that getter is hidden from JSON.
 */
package com.alroza.gameet.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

/**
 * Entidad para manejar los Generos de juego
 */
@Entity
@Table(name = "Genre")
public class Genre {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(length = 11)
    private int id;
    /**
     * Required, at most 45 characters in the generated column.
     */
    @Column(nullable = false, length = 45)
    private String name;
    @Column(length = 200)
    private String descriptionES;
    @Column(length = 200)
    private String descriptionEN;
    /**
     * Inverse side of the mapping: changes to this set alone are not stored.
     */
    @ManyToMany(mappedBy = "genresPrefered")
    private Set<User> users;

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

    public String getDescriptionES() {
        return descriptionES;
    }

    public String getDescriptionEN() {
        return descriptionEN;
    }

    /**
     * La anotacion evita que se utilice este campo a la hora de crear un JSON
     */
    @JsonIgnore
    public Set<User> getUsers() {
        return users;
    }
}
