/*
 * Notification is a JPA entity for play invitations. It links two User rows and a Game through
 * foreign key columns and stores a date, a time text and an integer status. The getters for the
 * two users are hidden from JSON. getUser1Nickname and getUser2Nickname expose only the nicknames,
 * so a serialized notification carries names instead of whole User objects.
 */
package com.alroza.gameet.entities;

import com.alroza.gameet.utils.DataBaseDataType;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entidad que maneja las invitaciones para jugar (eventos): user1 invita a
 * user2 a jugar a un juego un dia a una hora. Estado: 1 pendiente, 2 aceptada,
 * 3 rechazada.
 */
@Entity
@Table(name = "Notification")
public class Notification {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(length = 11)
    private int id;
    /**
     * Marked LAZY, so the provider may defer loading this user until its data, such as the
     * nickname, is first read.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user1")
    private User user1;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user2")
    private User user2;
    /**
     * A many-to-one uses the default eager fetch, so the game is loaded with the notification and
     * is serialized in full through getGame.
     */
    @ManyToOne
    @JoinColumn(name = "game")
    private Game game;
    @Column(columnDefinition = DataBaseDataType.DATE)
    @Temporal(TemporalType.TIMESTAMP)
    private Date day;
    /**
     * Five characters is enough for a time written as HH:mm, such as 18:30.
     */
    @Column(length = 5)
    private String hour;
    /**
     * Plain int, so a notification built without setStatus holds 0, which is outside the three
     * documented states.
     */
    @Column(length = 11)
    private int status;

    /**
     * Getters y setters basicos, algunos con ajustes
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @JsonIgnore
    public User getUser1() {
        return user1;
    }

    public void setUser1(User user1) {
        this.user1 = user1;
    }

    @JsonIgnore
    public User getUser2() {
        return user2;
    }

    public void setUser2(User user2) {
        this.user2 = user2;
    }

    /**
     * Needs user1 to be set; with a null user1 this throws NullPointerException. As a public
     * getter it appears in JSON where the hidden user would be.
     */
    public String getUser1Nickname() {
        return user1.getNickname();
    }

    /**
     * Same rule for user2: it must be non-null when the notification is serialized.
     */
    public String getUser2Nickname() {
        return user2.getNickname();
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
