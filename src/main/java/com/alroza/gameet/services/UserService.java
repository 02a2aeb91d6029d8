/*
 * Declares user management: CRUD, and lookups by id, nickname, email, or login with password. It
 * also covers registration, email confirmation, friend relations kept as current and historic
 * records, registration checks, and a search driven by a form model.
 */
package com.alroza.gameet.services;

import com.alroza.gameet.entities.User;
import com.alroza.gameet.entities.UserRelation;
import com.alroza.gameet.entities.UserRelationActual;
import com.alroza.gameet.entities.UserRelationHistoric;
import com.alroza.gameet.entities.UserType;
import com.alroza.gameet.helpers.SearchFormModel;

import java.util.List;
import java.util.Map;

/**
 * 
 * @category Services
 *
 */
public interface UserService {

    User createUser(User user);

    void deleteUser(User user);

    List<User> getAllUsers();

    User updateUser(User user);

    User getUser(Integer id);

    User findUserByCredentials(String login, String password);

    List<User> getFriendList(Integer id);

    User getUserByNickname(String name);

    User findUserByEmail(String mail);

    /**
     * Takes a local address string alongside the user being registered.
     */
    User registerUser(User user, String localAddr);

    boolean confirmUserEmail(User user);

    /**
     * Relation writes take and return UserRelationActual, while the two relation queries below
     * return the broader UserRelation type.
     */
    UserRelationActual addNewUserRelation(UserRelationActual userRelation);

    void deleteUserRelation(UserRelationActual userRelation);

    UserRelationActual updateUserRelation(UserRelationActual userRelation);

    List<UserRelation> getCurrentUserRelationsByUser(User user);

    List<UserRelation> getHistoricUserRelationsByUser(User user);

    UserRelationHistoric addNewUserRelationHistoric(UserRelationHistoric userRelationHistoric);

    List<UserRelationActual> getPendingFriendRequest(Integer userId);

    /**
     * Both verification methods report their results as a String-to-String map rather than a
     * boolean.
     */
    Map<String, String> verifyFirstRegistration(User user);

    Map<String, String> verifyPasswords(User user);

    UserType getUserType(Integer id);

    List<User> searchUsers(SearchFormModel searchForm);

}
