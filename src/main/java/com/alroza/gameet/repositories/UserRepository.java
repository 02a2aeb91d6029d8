/*
 * Spring Data repository for User entities, adding a lookup by email and an email confirmation
 * update that checks a token.
 */
package com.alroza.gameet.repositories;

import com.alroza.gameet.entities.User;
import com.alroza.gameet.utils.BaseRepository;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * @category Repositories
 *
 */
public interface UserRepository extends BaseRepository<User, Integer> {

    public final static String SELECT_USER_BY_EMAIL = "SELECT a FROM User a WHERE a.email = :email";
    public final static String CONFIRM_EMAIL = "UPDATE User a SET a.emailConfirmed = 1 WHERE a.id = :id AND a.confirmationToken = :token";

    /**
     * The return type is a single entity, so Spring Data yields null when no User has this email.
     */
    @Query(SELECT_USER_BY_EMAIL)
    User findByEmail(@Param("email") String email);

    /**
     * Sets emailConfirmed only where both the id and the token match. The returned count of
     * updated rows is 0 on any mismatch, so 0 means nothing was confirmed.
     */
    @Modifying
    @Transactional
    @Query(CONFIRM_EMAIL)
    int confirmMail(@Param("id") Integer id, @Param("token") String token);

}
