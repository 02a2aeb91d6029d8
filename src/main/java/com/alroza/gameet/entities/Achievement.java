/*
 * Maps one achievement to a row of the Achievement table through JPA, holding a unique short name,
 * a title and a description for each of the ES and EN suffixes, and an image string, all read and
 * written through plain accessors.
 */
package com.alroza.gameet.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entidad para manejar los Logros
 */
@Entity
@Table(name = "Achievement")
public class Achievement {

    /**
     * The persistence provider assigns the id on insert using its AUTO strategy; JPA applies the
     * length attribute only to string columns, so it has no effect on this int.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(length = 11)
    private int id;
    /**
     * The name must be present and at most 20 characters, and it is unique across rows; inserting
     * a second achievement with the same name fails at flush.
     */
    @Column(nullable = false, unique = true, length = 20)
    private String name;
    @Column(length = 45)
    private String titleES;
    @Column(length = 45)
    private String titleEN;
    @Column(length = 200)
    private String descriptionES;
    @Column(length = 200)
    private String descriptionEN;
    /**
     * The image is kept as a string of up to 200 characters; this class does not check or resolve
     * it.
     */
    @Column(length = 200)
    private String image;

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

    public String getTitleES() {
        return titleES;
    }

    public void setTitleES(String titleES) {
        this.titleES = titleES;
    }

    public String getTitleEN() {
        return titleEN;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }

    public String getDescriptionES() {
        return descriptionES;
    }

    public void setDescriptionES(String descriptionES) {
        this.descriptionES = descriptionES;
    }

    public String getDescriptionEN() {
        return descriptionEN;
    }

    public void setDescriptionEN(String descriptionEN) {
        this.descriptionEN = descriptionEN;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
