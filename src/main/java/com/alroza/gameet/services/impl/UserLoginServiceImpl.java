package com.alroza.gameet.services.impl;

import com.alroza.gameet.entities.User;
import com.alroza.gameet.repositories.UserRepository;
import com.alroza.gameet.services.UserLoginService;

import java.util.Collections;

import javax.annotation.Resource;

import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * Implementación de UserLoginService: carga el usuario por su email para el
 * login. Solo puede entrar quien ha confirmado su correo electrónico.
 */
@Service("userLoginService")
public class UserLoginServiceImpl implements UserLoginService {

	/** Repositorio de peticiones para la entidad User */
	@Resource
	private UserRepository userRepository;

	/**
	 * @see UserLoginService#loadUserByUsername(String)
	 */
	@Override
	public UserDetails loadUserByUsername(String email) throws UsernameNotFoundException {
		User user = userRepository.findByEmail(email);
		if (user == null) {
			throw new UsernameNotFoundException("No existe ningún usuario con el email " + email);
		}
		return new org.springframework.security.core.userdetails.User(user.getEmail(), user.getPassword(),
				user.isEmailConfirmed(), true, true, true,
				Collections.singletonList(new SimpleGrantedAuthority("ROLE_USER")));
	}
}
