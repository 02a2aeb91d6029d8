/*
 * Defines, once, the columns shared by the UserRelation and UserRelationHistoric tables. It is an
 * abstract mapped superclass that concrete entities extend. A row links two users, which load
 * lazily, with toxic and recommended flags, a recommendation parameter, a required creation date
 * and a request status. The JSON-facing getters return user ids, nicknames and user2's avatar
 * derived from the linked users. The full User objects are hidden from JSON. Because the users are
 * lazy, those derived getters may have to load them, which depends on the persistence context
 * still being open.
 */
package com.alroza.gameet.entities;

import com.alroza.gameet.utils.DataBaseDataType;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Clase que se mapea a UserRelation y a UserRelationHistoric. Permite generar
 * estas tablas desde una misma clase.
 */
@MappedSuperclass
public abstract class UserRelation {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(length = 11)
    private int id;
    /**
     * The join column is not updatable: after insert, calling setUser1 on a managed entity does
     * not change the stored user1. The same holds for user2.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user1", updatable = false)
    private User user1;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user2", updatable = false)
    private User user2;
    @Column(columnDefinition = DataBaseDataType.BOOLEAN_DEFAULT_FALSE, nullable = false)
    private boolean toxic;
    @Column(columnDefinition = DataBaseDataType.BOOLEAN_DEFAULT_FALSE, nullable = false)
    private boolean recommendated;
    /**
     * No fetch type is given, and JPA's default for ManyToOne is eager, so the parameter and the
     * status load with the row.
     */
    @ManyToOne()
    @JoinColumn(name = "parameter")
    private RecomendationParameter parameter;
    /**
     * The creation date is required and is stored as a timestamp; the caller must set it before
     * persisting.
     */
    @Column(columnDefinition = DataBaseDataType.DATE, nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate;
    @ManyToOne()
    @JoinColumn(name = "status")
    private RequestStatus status;
    /*para el json*/
    @Transient
    private String user1Id;
    /**
     * The transient nickname and avatar fields only take values from their setters; the matching
     * getters read the linked users instead.
     */
    @Transient
    private String user1Nickname;
    @Transient
    private String user2Nickname;
    @Transient
    private String user2Avatar;

    /**
     * Getters y setters basicos, algunos con ajustes
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns user1's Integer id, not the transient String user1Id, and throws
     * NullPointerException if user1 is unset.
     */
    public Integer getUser1Id() {
        return user1.getId();
    }

    /**
     * Hides the full User from JSON; getUser1Id and getUser1Nickname expose only those two values.
     */
    @JsonIgnore
    public User getUser1() {
        return user1;
    }

    public void setUser1(User user1) {
        this.user1 = user1;
    }

    public Integer getUser2Id() {
        return user2.getId();
    }

    @JsonIgnore
    public User getUser2() {
        return user2;
    }

    public void setUser2(User user2) {
        this.user2 = user2;
    }

    public boolean isToxic() {
        return toxic;
    }

    public void setToxic(boolean toxic) {
        this.toxic = toxic;
    }

    public boolean isRecommendated() {
        return recommendated;
    }

    public void setRecommendated(boolean recommendated) {
        this.recommendated = recommendated;
    }

    public RecomendationParameter getParameter() {
        return parameter;
    }

    public void setParameter(RecomendationParameter parameter) {
        this.parameter = parameter;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public RequestStatus getStatus() {
        return status;
    }

    public void setStatus(RequestStatus status) {
        this.status = status;
    }

    /**
     * Read from user2 on each call, which may load the lazy user; user2Nickname set through the
     * setter is not returned here.
     */
    public String getUser2Nickname() {
        return user2.getNickname();
    }

    public void setUser2Nickname(String user2Nickname) {
        this.user2Nickname = user2Nickname;
    }

    /**
     * Returns the linked user2's avatar and ignores the transient user2Avatar field.
     */
    public String getUser2Avatar() {
        return user2.getAvatar();
    }

    public void setUser2Avatar(String user2Avatar) {
        this.user2Avatar = user2Avatar;
    }

    public String getUser1Nickname() {
        return user1.getNickname();
    }

    public void setUser1Nickname(String user1Nickname) {
        this.user1Nickname = user1Nickname;
    }

}
