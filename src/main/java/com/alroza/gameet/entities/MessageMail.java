/*
 * Maps a mail-style message between two users to the MessageMail table. The sender is user1 and
 * the recipient is user2: getFromUserName reads user1's nickname and getToUserName reads user2's.
 * Both users load eagerly, so their getters can be used without a further query. Several getters
 * used for JSON output derive their value from those users or from the sent date rather than from
 * the transient field of the same name. A read flag and a separate deleted flag for each party are
 * kept as non-null booleans.
 */
package com.alroza.gameet.entities;

import com.alroza.gameet.utils.DataBaseDataType;

import java.text.SimpleDateFormat;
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
import javax.persistence.Transient;

/**
 * Entidad que maneja los mensajes tipo Mail que pueden emitir los usuarios, o
 * el administrador de la pagina.
 */
@Entity
@Table(name = "MessageMail")
public class MessageMail {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(length = 11)
    private int id;
    @Column(length = 100, nullable = false)
    private String title;
    /**
     * The message body is required, and its column type comes from the shared
     * DataBaseDataType.TEXT definition.
     */
    @Column(columnDefinition = DataBaseDataType.TEXT, nullable = false)
    private String message;
    /**
     * The send time is required and is kept as a full timestamp, which getParsedDate formats to
     * the second.
     */
    @Column(columnDefinition = DataBaseDataType.DATE, nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date sent;
    @Column(columnDefinition = DataBaseDataType.BOOLEAN_DEFAULT_FALSE, nullable = false)
    private boolean global;
    /**
     * Eager fetching loads both users with the message, so getUser1, getUser2 and the user-name
     * getters can read them directly.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "user1")
    private User user1;
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "user2")
    private User user2;
    /**
     * This is the read flag: setRead writes it and getStatus reads it, and there is no setStatus.
     */
    @Column(columnDefinition = DataBaseDataType.BOOLEAN_DEFAULT_FALSE, nullable = false)
    private boolean status;
    /**
     * The two deleted flags are independent, one for each participant, and both default to false
     * in the column definition.
     */
    @Column(columnDefinition = DataBaseDataType.BOOLEAN_DEFAULT_FALSE, nullable = false)
    private boolean user1Deleted;
    @Column(columnDefinition = DataBaseDataType.BOOLEAN_DEFAULT_FALSE, nullable = false)
    private boolean user2Deleted;
    /*para el json*/
    @Transient
    private String parsedDate;
    /**
     * toId is stored and returned as given; nothing in this class fills it from user2.
     */
    @Transient
    private Integer toId;
    @Transient
    private String fromUserName;
    @Transient
    private String toUserName;

    /**
     * Getters y setters basicos, algunos con ajustes y excepciones
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getSent() {
        return sent;
    }

    public void setSent(Date sent) {
        this.sent = sent;
    }

    public boolean isGlobal() {
        return global;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    /**
     * Returns only the sender's id, not the entity, and throws NullPointerException if user1 has
     * not been set.
     */
    public Integer getUser1() {
        return user1.getId();
    }

    public void setUser1(User user1) {
        this.user1 = user1;
    }

    public Integer getUser2() {
        return user2.getId();
    }

    public void setUser2(User user2) {
        this.user2 = user2;
    }

    public boolean getStatus() {
        return status;
    }

    public void setRead(boolean status) {
        this.status = status;
    }

    /**
     * The value comes from user1's nickname each time, not from the transient fromUserName field.
     */
    public String getFromUserName() {
        return user1.getNickname();
    }

    public void setFromUserName(String userName) {
        this.fromUserName = userName;
    }

    public Integer getToId() {
        return toId;
    }

    public void setToId(Integer toId) {
        this.toId = toId;
    }

    /**
     * Derived from user2's nickname; getToUserNameProp returns the transient toUserName field
     * instead.
     */
    public String getToUserName() {
        return user2.getNickname();
    }

    public String getToUserNameProp() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public boolean isUser1Deleted() {
        return user1Deleted;
    }

    public void setUser1Deleted(boolean user1Deleted) {
        this.user1Deleted = user1Deleted;
    }

    public boolean isUser2Deleted() {
        return user2Deleted;
    }

    public void setUser2Deleted(boolean user2Deleted) {
        this.user2Deleted = user2Deleted;
    }

    /**
     * A new formatter is built on every call, so no SimpleDateFormat instance is shared between
     * threads. With the pattern "dd/MM/yyy HH:mm:ss", a sent time of 5 March 2024 at 14:07:09
     * prints as "05/03/2024 14:07:09", because three y letters still print the full year.
     */
    public String getParsedDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyy HH:mm:ss");
        return sdf.format(sent);
    }

    public void setParsedDate(String parsedDate) {
        this.parsedDate = parsedDate;
    }

}
