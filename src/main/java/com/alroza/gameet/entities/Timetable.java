/*
 * Maps one availability row of the Timetable table to the user it belongs to. Each row has a day
 * string and two integer times. getEndingTimeLocal turns the stored ending time, counted in
 * minutes, into a LocalDateTime on the current date, unless a value was set explicitly. The
 * LocalDateTime fields are transient and are never saved. The owning user loads eagerly but is
 * left out of JSON output.
 */
package com.alroza.gameet.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Entidad que determina si un usuario esta disponible o no para determinado dia
 * de la semana
 */
@Entity
@Table(name = "Timetable")
public class Timetable {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(length = 11)
    private int id;
    /**
     * The day is free text of up to 45 characters; this class does not check it against any set of
     * values.
     */
    @Column(length = 45)
    private String day;
    /**
     * initialTime has no conversion: getInitialTimeLocal returns only what setInitialTimeLocal
     * stored, or null.
     */
    @Column(name = "initial_time")
    private Integer initialTime;
    @Transient
    private LocalDateTime initialTimeLocal;
    /**
     * getEndingTimeLocal reads endingTime as the number of minutes after midnight.
     */
    @Column(name = "ending_time")
    private Integer endingTime;
    @Transient
    private LocalDateTime endingTimeLocal;
    /**
     * The owner loads eagerly through the "user" join column, so getUser needs no further query.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "user")
    private User user;

    /**
     * Getters y setters basicos, algunos con ajustes y excepciones
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Integer getInitialTime() {
        return initialTime;
    }

    public void setInitialTime(Integer initialTime) {
        this.initialTime = initialTime;
    }

    public LocalDateTime getInitialTimeLocal() {
        return initialTimeLocal;
    }

    public void setInitialTimeLocal(LocalDateTime initialTimeLocal) {
        this.initialTimeLocal = initialTimeLocal;
    }

    public Integer getEndingTime() {
        return endingTime;
    }

    public void setEndingTime(Integer endingTime) {
        this.endingTime = endingTime;
    }

    /**
     * An explicitly set endingTimeLocal takes priority. Otherwise a null endingTime gives null,
     * and any other value is added as minutes to midnight of today. For example, 570 gives today
     * at 09:30, and 1500 gives tomorrow at 01:00. The result is not cached, so the date follows
     * the day of each call.
     */
    public LocalDateTime getEndingTimeLocal() throws ParseException {
        if (endingTimeLocal != null || endingTime == null) {
            return endingTimeLocal;
        }
        Calendar cal = Calendar.getInstance();
        // Los minutos se cuentan desde la medianoche de hoy
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Calendar.set with year to second leaves the millisecond field as it was, so it is
        // cleared here to give an exact midnight.
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.MINUTE, endingTime);
        // The Calendar uses the default time zone, and the same zone is used for the conversion,
        // so the wall-clock time is kept.
        return LocalDateTime.ofInstant(cal.getTime().toInstant(), ZoneId.systemDefault());
    }

    public void setEndingTimeLocal(LocalDateTime endingTimeLocal) {
        this.endingTimeLocal = endingTimeLocal;
    }

    /**
     * La anotacion evita que se utilice este campo a la hora de crear un JSON
     */
    @JsonIgnore
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
