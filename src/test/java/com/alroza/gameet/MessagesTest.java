/*
 * Sends messages between completed users through /inbox and checks what each side sees afterwards.
 * Sent and received messages are read from the user held in a freshly logged-in session. Rows are
 * looked up in MessageMail by sender and title, and validation errors come back as flash
 * attributes. Deleting is checked from both the recipient's side and the sender's side.
 */
package com.alroza.gameet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.flash;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;

import com.alroza.gameet.entities.MessageMail;
import com.alroza.gameet.entities.User;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.hamcrest.CoreMatchers;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Mensajes entre jugadores: escribir, leer y borrar.
 */
public class MessagesTest extends WebTestBase {

	private ResultActions send(MockHttpSession session, String to, String title, String message) throws Exception {
		// Posts the form with the recipient's nickname, a title and the body.
		return perform(session, post("/inbox/sendMessage").param("toUserName", to).param("title", title)
				.param("message", message));
	}

	private static Set<String> titles(Set<MessageMail> messages) {
		// Titles go into a sorted set, so the comparison ignores order and the collection type of
		// the user's messages.
		Set<String> titles = new TreeSet<>();
		for (MessageMail message : messages) {
			titles.add(message.getTitle());
		}
		return titles;
	}

	private int messageId(User from, String title) {
		// Finds one message by sender and title, so each test gives a sender titles that differ.
		return jdbc.queryForObject("SELECT id FROM MessageMail WHERE user1 = ? AND title = ?", Integer.class,
				from.getId(), title);
	}

	@Test
	public void playersWriteReadAndDeleteMessages() throws Exception {
		MockHttpSession a = completedUser(unique("ma"));
		User userB = sessionUser(completedUser(unique("mb")));
		// Opening a new message for a user fills in the recipient with that user's nickname.
		perform(a, get("/inbox/newMessage").param("userId", String.valueOf(userB.getId())))
				.andExpect(model().attribute("toThisUser", userB.getNickname()));
		send(a, userB.getNickname(), "Partida", "¿Jugamos esta noche?");
		send(a, userB.getNickname(), "Torneo", "El sábado hay torneo");

		// B logs in after both messages were sent, so its session user already holds them.
		MockHttpSession b = login(userB);
		perform(b, get("/inbox")).andExpect(model().attribute("noMessages", false));
		assertEquals(new TreeSet<>(Arrays.asList("Partida", "Torneo")), titles(sessionUser(b).getMessagesReceived()));
		int id = messageId(sessionUser(a), "Partida");
		// The message comes back as JSON with its body in the message field.
		perform(b, get("/inbox/getMessage").param("id", String.valueOf(id)))
				.andExpect(content().string(CoreMatchers.containsString("\"message\":\"¿Jugamos esta noche?\"")));

		perform(b, get("/inbox/deleteMessage").param("id", String.valueOf(id)));
		// After B deletes the message, B keeps only the other one while A still counts both as
		// sent.
		assertEquals(new TreeSet<>(Arrays.asList("Torneo")), titles(sessionUser(login(userB)).getMessagesReceived()));
		assertEquals(2, sessionUser(login(sessionUser(a))).getMessagesSent().size());
	}

	@Test
	public void sendShowsEachErrorAndSendsNothing() throws Exception {
		MockHttpSession a = completedUser(unique("ea"));
		String to = sessionUser(completedUser(unique("eb"))).getNickname();
		// An unknown recipient name is refused. The flash is then passed on to /inbox to check
		// that the typed title survives the redirect.
		MvcResult error = send(a, unique("nadie"), "Hola", "Contenido")
				.andExpect(flash().attribute("userNameError", "El nombre no pertenece a ningún usuario")).andReturn();
		assertEquals("Hola", ((MessageMail) perform(a, get("/inbox").flashAttrs(error.getFlashMap())).andReturn()
				.getModelAndView().getModel().get("newMessage")).getTitle());
		send(a, to, "", "Contenido").andExpect(flash().attribute("titleError", "El título es obligatorio"));
		// A missing body keeps the recipient in the flash so the form can be shown again, filled
		// in.
		send(a, to, "Hola", "").andExpect(flash().attribute("contentError", "El contenido es obligatorio"))
				.andExpect(flash().attribute("toThisUser", to));
		// None of the refused sends stored a row for this sender.
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM MessageMail WHERE user1 = ?",
				Integer.class, sessionUser(a).getId()));
	}

	@Test
	public void senderDeletingHidesTheMessageOnlyForTheSender() throws Exception {
		MockHttpSession a = completedUser(unique("sa"));
		User userA = sessionUser(a);
		User userB = sessionUser(completedUser(unique("sb")));
		send(a, userB.getNickname(), "Borrado", "Lo borra quien lo envía");

		// When the sender deletes the message it disappears from the sender's sent list, while the
		// recipient still has it.
		perform(a, get("/inbox/deleteMessage").param("id", String.valueOf(messageId(userA, "Borrado"))));
		assertTrue(sessionUser(login(userA)).getMessagesSent().isEmpty());
		assertEquals(1, sessionUser(login(userB)).getMessagesReceived().size());
	}
}
