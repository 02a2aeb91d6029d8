/*
 * JPA entity for a game, linked many-to-many to genres and platforms. Game owns those two links,
 * which are stored as rows in the GameGenre and GamePlatform join tables. The link to users is the
 * inverse side, mapped by User.gamesToPlay, so it is written only through User. The collections
 * have getters but no setters, and the users getter is hidden from JSON output.
 */
package com.alroza.gameet.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

/**
 * Entidad para manejar los Juegos, con sus generos y plataformas
 */
@Entity
@Table(name = "Game")
public class Game {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(length = 11)
    private int id;
    @Column(nullable = false, length = 100)
    private String name;
    /**
     * Owning side: each genre in this set is a GameGenre row with the game id in column game and
     * the genre id in column genre.
     */
    @ManyToMany
    @JoinTable(name = "GameGenre", joinColumns = @JoinColumn(name = "game"), inverseJoinColumns = @JoinColumn(name = "genre"))
    private Set<Genre> genres;
    @ManyToMany
    @JoinTable(name = "GamePlatform", joinColumns = @JoinColumn(name = "game"), inverseJoinColumns = @JoinColumn(name = "platform"))
    private Set<Platform> platforms;
    /**
     * Inverse side: adding a user only to this set writes no join rows, because the link is stored
     * from User.gamesToPlay.
     */
    @ManyToMany(mappedBy = "gamesToPlay")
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

    public Set<Genre> getGenres() {
        return genres;
    }

    public Set<Platform> getPlatforms() {
        return platforms;
    }

    /**
     * La anotacion evita que se utilice este campo a la hora de crear un JSON
     */
    @JsonIgnore
    public Set<User> getUsers() {
        return users;
    }
}
