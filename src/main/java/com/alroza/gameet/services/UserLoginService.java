package com.alroza.gameet.services;

import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * 
 * @category Services
 *
 */
public interface UserLoginService extends UserDetailsService {

}
