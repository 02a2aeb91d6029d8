/*
 * Sets up Spring Security. Users are loaded by email through userLoginService, and a password is
 * accepted when the SHA-256 hex of the submitted text equals the stored value. The listed account
 * pages are public and every other URL needs an authenticated user. The login form is the welcome
 * page, which posts email and password to /login.
 */
package com.alroza.gameet.spring.config;

import com.alroza.gameet.helpers.Utils;
import com.alroza.gameet.services.UserLoginService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * Configuración de seguridad: login con email y contraseña, páginas públicas
 * de la cuenta y el resto solo para usuarios identificados.
 */
@Configuration
@EnableWebSecurity
public class SecurityConfig extends WebSecurityConfigurerAdapter {

	@Autowired
	@Qualifier("userLoginService")
	UserLoginService userLoginService;

	@Override
	protected void configure(AuthenticationManagerBuilder auth) throws Exception {
		// The encoder hashes with Utils.getEncryptedPassword, so stored passwords must have been
		// produced by that same function to match.
		auth.userDetailsService(userLoginService).passwordEncoder(new PasswordEncoder() {
			@Override
			public String encode(CharSequence rawPassword) {
				return Utils.getEncryptedPassword(rawPassword.toString());
			}

			@Override
			public boolean matches(CharSequence rawPassword, String encodedPassword) {
				// Exact string comparison of two lowercase hex digests; a stored value in another
				// case or format never matches.
				return encode(rawPassword).equals(encodedPassword);
			}
		});
	}

	@Override
	protected void configure(HttpSecurity http) throws Exception {
		// Rules are checked in order, so the public URLs must come before
		// anyRequest().authenticated().
		http.authorizeRequests()
				.antMatchers("/", "/welcome", "/register", "/confirmEmail", "/sendPasswordRecovery",
						"/passwordRecovery", "/changePassword", "/login", "/logout").permitAll()
				.anyRequest().authenticated()
				.and().formLogin().loginPage("/welcome").loginProcessingUrl("/login")
				.usernameParameter("email").passwordParameter("password")
				.defaultSuccessUrl("/", true).failureUrl("/login?error=true");
	}
}
