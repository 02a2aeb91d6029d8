/*
 * Drives the account endpoints through MockMvc and checks each outcome against the database, the
 * user service and the mails GreenMail has caught. Every test registers under a fresh name from
 * unique, so names and emails differ between tests. Registration goes through register or
 * registerConfirmed, and login through login or a raw POST to /login. Recovery uses the two
 * private helpers: one requests a token and the other posts a new password with it. Mail
 * assertions read greenMail.getReceivedMessages, which counts every message that server has
 * received.
 */
package com.alroza.gameet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.flash;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import com.alroza.gameet.entities.User;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Trabajos de la cuenta: registro, confirmación del correo, login y
 * recuperación de la contraseña.
 */
public class AccountTest extends WebTestBase {

	@Test
	public void registerSavesUserAndMailsConfirmationLink() throws Exception {
		String nickname = unique("reg");
		// The flash attribute is the only success signal in the response, so the stored row is
		// checked next.
		register(nickname + "@example.com", nickname, PASSWORD, PASSWORD)
				.andExpect(flash().attribute("registration", "success"));

		User user = userService.findUserByEmail(nickname + "@example.com");
		// The new user must be stored with type 1, read straight from the User table rather than
		// through the entity.
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT type FROM User WHERE id = ?", Integer.class, user.getId()));
		// Exactly one mail is expected, and its body must carry the confirmation link built from
		// the stored id and confirmationToken.
		MimeMessage[] mails = greenMail.getReceivedMessages();
		assertEquals(1, mails.length);
		assertTrue(((String) mails[0].getContent())
				.contains("/confirmEmail?id=" + user.getId() + "&token=" + user.getConfirmationToken()));
	}

	@Test
	public void registerShowsEachError() throws Exception {
		// registerConfirmed sends its own confirmation mail, which is why the final count is 1:
		// neither rejected registration may send another.
		String taken = registerConfirmed(unique("taken")).getEmail();
		// One request with a bad email, an empty nickname and a password with no uppercase letter
		// and no digit checks that all three errors are reported together, not just the first.
		register("no-es-un-email", "", "secret", "secret")
				.andExpect(flash().attribute("emailError", "No és un email válido"))
				.andExpect(flash().attribute("nicknameError", "El nombre de usuario es obligatorio"))
				.andExpect(flash().attribute("passwordError", "La contraseña debe contener almenos 1 letra mayúscula y 1 número"));
		// Here the email is taken and the repeated password differs, so the uniqueness rule and
		// the match rule fire together.
		register(taken, "otro", PASSWORD, "Secret2")
				.andExpect(flash().attribute("emailError", "El email ya está en uso"))
				.andExpect(flash().attribute("passwordError", "La contraseña no coincide"));
		assertEquals(1, greenMail.getReceivedMessages().length);
	}

	@Test
	public void registerSucceedsWhenMailServerIsDown() throws Exception {
		// With the mail server stopped, sending the confirmation fails; the registration must
		// still report success and keep the user.
		greenMail.stop();
		String nickname = unique("nomail");
		register(nickname + "@example.com", nickname, PASSWORD, PASSWORD)
				.andExpect(flash().attribute("registration", "success"));
		assertNotNull(userService.findUserByEmail(nickname + "@example.com"));
	}

	@Test
	public void confirmEmailConfirmsTheUser() throws Exception {
		String nickname = unique("conf");
		register(nickname + "@example.com", nickname, PASSWORD, PASSWORD);
		User user = userService.findUserByEmail(nickname + "@example.com");
		// A fresh registration starts unconfirmed.
		assertFalse(user.isEmailConfirmed());

		// Sin la clave del correo no se confirma
		mvc.perform(get("/confirmEmail").param("id", String.valueOf(user.getId())).param("token", "otra"))
				.andExpect(model().attribute("emailConfirmed", false));
		// The user is read again because the object fetched above is not updated by the request.
		assertFalse(userService.getUser(user.getId()).isEmailConfirmed());
		mvc.perform(get("/confirmEmail").param("id", String.valueOf(user.getId())).param("token", user.getConfirmationToken()))
				.andExpect(model().attribute("emailConfirmed", true));
		assertTrue(userService.getUser(user.getId()).isEmailConfirmed());
	}

	@Test
	public void loginSendsNewUserToProfile() throws Exception {
		User user = registerConfirmed(unique("login"));
		MockHttpSession session = (MockHttpSession) mvc
				.perform(post("/login").with(csrf()).param("email", user.getEmail()).param("password", PASSWORD))
				.andExpect(redirectedUrl("/")).andReturn().getRequest().getSession();
		// A user who is only registered and confirmed has no complete profile, so the home page
		// sends them to user/profile. ProfileTest shows a completed profile going to search
		// instead.
		mvc.perform(get("/").session(session)).andExpect(redirectedUrl("user/profile"));
		// The session must hold the user who logged in.
		assertEquals(user.getId(), sessionUser(session).getId());

		// After logout the same session no longer grants access, so the profile page redirects to
		// the welcome page.
		mvc.perform(get("/logout").session(session)).andExpect(redirectedUrl("/login?logout"));
		mvc.perform(get("/user/profile").session(session)).andExpect(redirectedUrl("http://localhost/welcome"));
	}

	@Test
	public void loginIsRefusedForWrongPasswordOrUnconfirmedEmail() throws Exception {
		User user = registerConfirmed(unique("wrong"));
		// A wrong password and, further down, an unconfirmed email both end on the same error URL,
		// so the response does not tell the two cases apart.
		mvc.perform(post("/login").with(csrf()).param("email", user.getEmail()).param("password", "Otra123"))
				.andExpect(redirectedUrl("/login?error=true"));
		// The login page with the error flag is not rendered itself but redirected to welcome.
		mvc.perform(get("/login").param("error", "true")).andExpect(redirectedUrl("welcome"));

		String nickname = unique("unconfirmed");
		register(nickname + "@example.com", nickname, PASSWORD, PASSWORD);
		mvc.perform(post("/login").with(csrf()).param("email", nickname + "@example.com").param("password", PASSWORD))
				.andExpect(redirectedUrl("/login?error=true"));
	}

	/**
	 * Posts the recovery form with the given token; the response body is the plain text success or
	 * fail.
	 */
	private ResultActions changePassword(User user, String token, String password, String repeated) throws Exception {
		return mvc.perform(post("/changePassword").with(csrf()).param("userId", String.valueOf(user.getId()))
				.param("token", token).param("password", password).param("repeatPassword", repeated));
	}

	/** Pide la recuperación y devuelve la clave que lleva el enlace del correo */
	private String recoveryToken(User user) throws Exception {
		// The response only confirms that the mail was sent, so the token is read back from the
		// stored user.
		mvc.perform(get("/sendPasswordRecovery").param("email", user.getEmail()))
				.andExpect(flash().attribute("mailSend", true));
		return userService.getUser(user.getId()).getRecoveryToken();
	}

	@Test
	public void passwordRecoveryMailsLinkAndChangesPassword() throws Exception {
		User user = registerConfirmed(unique("recover"));
		String token = recoveryToken(user);
		MimeMessage[] mails = greenMail.getReceivedMessages();
		// registerConfirmed already sent one mail, so the recovery mail is taken as the last one
		// received.
		assertTrue(((String) mails[mails.length - 1].getContent())
				.contains("/passwordRecovery?userId=" + user.getId() + "&token=" + token));

		// Following the link puts the token in the flash so the form can post it back.
		mvc.perform(get("/passwordRecovery").param("userId", String.valueOf(user.getId())).param("token", token))
				.andExpect(flash().attribute("passwordRecovery", true)).andExpect(flash().attribute("token", token));
		changePassword(user, token, "Nueva99", "Nueva99").andExpect(content().string("success"));
		// A non-null session user proves that the new password logs in.
		assertNotNull(sessionUser(login(user.getEmail(), "Nueva99")));
		// El enlace sirve una sola vez
		changePassword(user, token, "Otra999", "Otra999").andExpect(content().string("fail"));
	}

	@Test
	public void passwordRecoveryRules() throws Exception {
		// A name from unique with no registration behind it belongs to no user.
		mvc.perform(get("/sendPasswordRecovery").param("email", unique("nadie") + "@example.com"))
				.andExpect(flash().attribute("emailNotUsed", "El correo electrónico especificado no pertenece a ningún usuario"));

		User user = registerConfirmed(unique("fail"));
		// Sin la clave del correo de recuperación no se cambia la contraseña de nadie
		changePassword(user, "otra", "Nueva99", "Nueva99").andExpect(content().string("fail"));
		String token = recoveryToken(user);
		// With a valid token, a new password with no uppercase letter and a repeat that doesn't
		// match are both refused.
		changePassword(user, token, "sinmayuscula1", "sinmayuscula1").andExpect(content().string("fail"));
		changePassword(user, token, "Nueva99", "Nueva98").andExpect(content().string("fail"));
		// None of the refused attempts changed the password, so logging in with it leaves no user
		// in the session.
		assertNull(sessionUser(login(user.getEmail(), "Nueva99")));
	}
}
