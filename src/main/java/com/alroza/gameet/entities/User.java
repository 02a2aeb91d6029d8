/*
 * User is the JPA entity behind the User table and holds everything about one account. Login reads
 * email, password and emailConfirmed, while EmailSender puts the id and the confirmation or
 * recovery token into links. The user owns four many-to-many sets (games, genres, platforms,
 * languages) through join tables. Timetable, relations, notifications and mail messages are
 * inverse one-to-many sets filled from their own rows, and the two message sets hide rows the user
 * deleted. Three transient fields carry form input that is never stored. profileCompleted is
 * written only by checkIfProfileCompleted.
 */
package com.alroza.gameet.entities;

import com.alroza.gameet.helpers.Utils;
import com.alroza.gameet.utils.DataBaseDataType;

import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.Where;

/**
 * Entidad que maneja los usuarios: datos de acceso, perfil, preferencias,
 * horario, relaciones, invitaciones y mensajes.
 */
@Entity
@Table(name = "User")
public class User {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(length = 11)
    private int id;
    /**
     * Unique and not null; it serves as the login name, since the login service looks the user up
     * by email.
     */
    @Column(nullable = false, unique = true, length = 100)
    private String email;
    @Column(length = 45)
    private String nickname;
    /**
     * Stores the hashed password that login compares against. Utils.getEncryptedPassword gives 32
     * SHA-256 bytes as 64 hex characters, which fits in 100.
     */
    @Column(nullable = false, length = 100)
    private String password;
    /**
     * Integer rather than int, so an age that was never entered stays null, and
     * checkIfProfileCompleted reads null as missing.
     */
    @Column(length = 3)
    private Integer age;
    @ManyToOne
    @JoinColumn(name = "country")
    private Country country;
    @Column(length = 200)
    private String avatar;
    @Column(columnDefinition = DataBaseDataType.DATE)
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate;
    @ManyToOne
    @JoinColumn(name = "type")
    private UserType type;
    /**
     * Each boolean flag uses the BOOLEAN_DEFAULT_FALSE definition and is not null; a new Java
     * object also starts at false, so object and column agree.
     */
    @Column(columnDefinition = DataBaseDataType.BOOLEAN_DEFAULT_FALSE, nullable = false)
    private boolean visible;
    /**
     * Passed to login as the enabled flag, so while it is false the account cannot sign in. This
     * class has no setter for it.
     */
    @Column(columnDefinition = DataBaseDataType.BOOLEAN_DEFAULT_FALSE, nullable = false)
    private boolean emailConfirmed;
    @Column(columnDefinition = DataBaseDataType.BOOLEAN_DEFAULT_FALSE, nullable = false)
    private boolean profileCompleted;
    @Column(columnDefinition = DataBaseDataType.BOOLEAN_DEFAULT_FALSE, nullable = false)
    private boolean notificationsFriends;
    @Column(columnDefinition = DataBaseDataType.BOOLEAN_DEFAULT_FALSE, nullable = false)
    private boolean notificationsNews;
    @Column(columnDefinition = DataBaseDataType.BOOLEAN_DEFAULT_FALSE, nullable = false)
    private boolean notificationsMessages;
    @Column(columnDefinition = DataBaseDataType.BOOLEAN_DEFAULT_FALSE, nullable = false)
    private boolean notificationsEvents;
    @Column(length = 11)
    private int recommendationLevel;
    /* claves secretas de los enlaces de confirmación de correo y de recuperación de contraseña */
    @Column(length = 36)
    private String confirmationToken;
    /**
     * Put into the password recovery link next to the user id; 36 characters is the column limit
     * for the token.
     */
    @Column(length = 36)
    private String recoveryToken;
    /**
     * The user owns this set: changes here are written to the UserGame join table, with columns
     * user and game.
     */
    @ManyToMany
    @JoinTable(name = "UserGame", joinColumns = @JoinColumn(name = "user"), inverseJoinColumns = @JoinColumn(name = "game"))
    private Set<Game> gamesToPlay;
    @ManyToMany
    @JoinTable(name = "UserGenre", joinColumns = @JoinColumn(name = "user"), inverseJoinColumns = @JoinColumn(name = "genre"))
    private Set<Genre> genresPrefered;
    /**
     * Owning side of the link whose inverse is Platform.users, so platforms must be added here to
     * be stored.
     */
    @ManyToMany
    @JoinTable(name = "UserPlatform", joinColumns = @JoinColumn(name = "user"), inverseJoinColumns = @JoinColumn(name = "platform"))
    private Set<Platform> platformsPrefered;
    /**
     * Owning side of the link whose inverse is Language.users, through the UserLanguage join
     * table.
     */
    @ManyToMany
    @JoinTable(name = "UserLanguage", joinColumns = @JoinColumn(name = "user"), inverseJoinColumns = @JoinColumn(name = "language"))
    private Set<Language> languages;
    /**
     * Inverse side mapped by Timetable.user; the link lives on the Timetable rows, so adding to
     * this set alone does not persist it.
     */
    @OneToMany(mappedBy = "user")
    private Set<Timetable> timetable;
    /**
     * Mapped by user1, so it holds only the relations in which this user is user1.
     */
    @OneToMany(mappedBy = "user1")
    private Set<UserRelationActual> userRelations;
    /**
     * Mapped by user1, the inviter, so it holds only invitations this user sent; invitations
     * received are not in it.
     */
    @OneToMany(mappedBy = "user1")
    private Set<Notification> userNotifications;
    /* un mensaje borrado por el usuario deja de mostrarse a ese usuario */
    @OneToMany(mappedBy = "user1")
    @Where(clause = "user1Deleted = 0")
    private Set<MessageMail> messagesSent;
    /**
     * Mapped by user2 and filtered on user2Deleted, so a received message that this user deleted
     * is left out when the set is loaded.
     */
    @OneToMany(mappedBy = "user2")
    @Where(clause = "user2Deleted = 0")
    private Set<MessageMail> messagesReceived;
    /* para los formularios */
    @Transient
    private String repeatedPassword;
    /**
     * Transient: it only carries a new password typed into a form and is never written to the
     * table.
     */
    @Transient
    private String newPassword;
    /**
     * Holds the raw text typed as the current password; getConfirmedPassword hashes it when read.
     */
    @Transient
    private String confirmedPassword;

    /**
     * Getters y setters basicos, algunos con ajustes
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns the stored hash, not plain text, and it is also the value login receives.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * There is no matching getter, so the type is written here but not read through this class.
     */
    public void setType(UserType type) {
        this.type = type;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The class has no setter, so the flag changes only through persistence.
     */
    public boolean isEmailConfirmed() {
        return emailConfirmed;
    }

    public boolean isProfileCompleted() {
        return profileCompleted;
    }

    public boolean getNotificationsFriends() {
        return notificationsFriends;
    }

    public void setNotificationsFriends(boolean notificationsFriends) {
        this.notificationsFriends = notificationsFriends;
    }

    public boolean getNotificationsNews() {
        return notificationsNews;
    }

    public void setNotificationsNews(boolean notificationsNews) {
        this.notificationsNews = notificationsNews;
    }

    public boolean getNotificationsMessages() {
        return notificationsMessages;
    }

    public void setNotificationsMessages(boolean notificationsMessages) {
        this.notificationsMessages = notificationsMessages;
    }

    public boolean getNotificationsEvents() {
        return notificationsEvents;
    }

    public void setNotificationsEvents(boolean notificationsEvents) {
        this.notificationsEvents = notificationsEvents;
    }

    public int getRecommendationLevel() {
        return recommendationLevel;
    }

    public void setRecommendationLevel(int recommendationLevel) {
        this.recommendationLevel = recommendationLevel;
    }

    public String getConfirmationToken() {
        return confirmationToken;
    }

    public void setConfirmationToken(String confirmationToken) {
        this.confirmationToken = confirmationToken;
    }

    public String getRecoveryToken() {
        return recoveryToken;
    }

    public void setRecoveryToken(String recoveryToken) {
        this.recoveryToken = recoveryToken;
    }

    /**
     * Returns the held set itself, so changes to it act on the owning side and are stored on
     * flush.
     */
    public Set<Game> getGamesToPlay() {
        return gamesToPlay;
    }

    public void setGamesToPlay(Set<Game> gamesToPlay) {
        this.gamesToPlay = gamesToPlay;
    }

    public Set<Genre> getGenresPrefered() {
        return genresPrefered;
    }

    public void setGenresPrefered(Set<Genre> genresPrefered) {
        this.genresPrefered = genresPrefered;
    }

    public Set<Platform> getPlatformsPrefered() {
        return platformsPrefered;
    }

    public void setPlatformsPrefered(Set<Platform> platformsPrefered) {
        this.platformsPrefered = platformsPrefered;
    }

    public Set<Language> getLanguages() {
        return languages;
    }

    public void setLanguages(Set<Language> languages) {
        this.languages = languages;
    }

    public Set<Timetable> getTimetable() {
        return timetable;
    }

    public void setTimetable(Set<Timetable> timetable) {
        this.timetable = timetable;
    }

    public Set<UserRelationActual> getUserRelations() {
        return userRelations;
    }

    public void setUserRelations(Set<UserRelationActual> userRelations) {
        this.userRelations = userRelations;
    }

    public Set<Notification> getUserNotifications() {
        return userNotifications;
    }

    public void setUserNotifications(Set<Notification> userNotifications) {
        this.userNotifications = userNotifications;
    }

    /**
     * Returns the filtered set as loaded; the class has no setter for either message set.
     */
    public Set<MessageMail> getMessagesSent() {
        return messagesSent;
    }

    public Set<MessageMail> getMessagesReceived() {
        return messagesReceived;
    }

    public String getRepeatedPassword() {
        return repeatedPassword;
    }

    public void setRepeatedPassword(String repeatedPassword) {
        this.repeatedPassword = repeatedPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    /**
     * Contraseña actual cifrada, para compararla con la guardada. Si no se ha
     * indicado (recuperación de contraseña) se toma la guardada.
     */
    public String getConfirmedPassword() {
        // When a form set confirmedPassword to some text, each call hashes it again, so the result
        // can be compared with password using equals.
        return confirmedPassword == null ? password : Utils.getEncryptedPassword(confirmedPassword);
    }

    public void setConfirmedPassword(String confirmedPassword) {
        this.confirmedPassword = confirmedPassword;
    }

    /**
     * El perfil está completo cuando tiene nombre de usuario, edad y país
     */
    public void checkIfProfileCompleted() {
        // Empty and null nicknames both count as missing. For example, nickname player1 with age
        // 20 and a null country gives false. The flag is only updated when this method is called.
        profileCompleted = nickname != null && !nickname.isEmpty() && age != null && country != null;
    }
}
