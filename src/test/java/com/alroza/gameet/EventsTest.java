/*
 * Checks event invitations end to end: one user posts an invitation, the invited user accepts or
 * rejects it, and both sides then read their lists as JSON. Results are compared as sorted sets of
 * short strings, so the order of the JSON list does not matter. Row ids come from the Notification
 * table and are used to address single events.
 */
package com.alroza.gameet;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.alroza.gameet.entities.User;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Eventos: invitaciones para jugar a un juego un día a una hora.
 */
public class EventsTest extends WebTestBase {

	/**
	 * Fails the test unless the invitation is answered with success; date is day/month/year and
	 * hour is HH:mm.
	 */
	private void invite(MockHttpSession session, User user, String gameId, String date, String hour) throws Exception {
		perform(session, post("/events/eventInvite").param("userId", String.valueOf(user.getId())).param("gameId", gameId)
				.param("date", date).param("hour", hour)).andExpect(content().string("success"));
	}

	/** Cada evento de la lista JSON como "juego hora estado invita>invitado" */
	private Set<String> events(MockHttpSession session, String url) throws Exception {
		// A TreeSet drops order and sorts, so two lists holding the same events compare equal.
		// Example: game 1 at 21:00 with status 1 sent by A to B becomes "1 21:00 1 A>B".
		Set<String> events = new TreeSet<>();
		for (Map<?, ?> event : postForJson(session, url)) {
			events.add(((Map<?, ?>) event.get("game")).get("id") + " "
					+ event.get("hour") + " " + event.get("status") + " " + event.get("user1Nickname") + ">"
					+ event.get("user2Nickname"));
		}
		return events;
	}

	private int eventId(User from, String hour) {
		// Picks the event by inviter and hour, which finds a single row because each test gives
		// its inviter distinct hours.
		return jdbc.queryForObject("SELECT id FROM Notification WHERE user1 = ? AND hour = ?", Integer.class,
				from.getId(), hour);
	}

	@Test
	public void invitedPlayerAcceptsOneAndRejectsTheOther() throws Exception {
		MockHttpSession a = completedUser(unique("ea"));
		MockHttpSession b = completedUser(unique("eb"));
		User userA = sessionUser(a), userB = sessionUser(b);
		String ab = userA.getNickname() + ">" + userB.getNickname(), ba = userB.getNickname() + ">" + userA.getNickname();
		int mails = greenMail.getReceivedMessages().length;
		invite(a, userB, "1", "24/12/2026", "21:00");
		invite(a, userB, "3", "31/12/2026", "18:30");
		// Each invitation sends one mail to the invited user while that user's event notifications
		// are on.
		assertEquals(mails + 2, greenMail.getReceivedMessages().length);

		// Both invitations are pending for B with status 1, inviter first.
		assertEquals(new TreeSet<>(Arrays.asList("1 21:00 1 " + ab, "3 18:30 1 " + ab)),
				events(b, "/events/getPendingEvents"));
		// Solo el invitado responde a la invitación
		for (String url : new String[] { "/events/acceptEvent", "/events/rejectEvent" }) {
			// The inviter is not allowed to answer its own invitation.
			perform(a, post(url).param("eventId", String.valueOf(eventId(userA, "21:00"))))
					.andExpect(content().string("failure"));
		}
		perform(b, post("/events/acceptEvent").param("eventId", String.valueOf(eventId(userA, "21:00"))));
		perform(b, post("/events/rejectEvent").param("eventId", String.valueOf(eventId(userA, "18:30"))));

		// Once answered, nothing stays pending; the accepted event becomes status 2 and the
		// rejected one status 3.
		assertEquals(new TreeSet<>(), events(b, "/events/getPendingEvents"));
		// B's list shows only the accepted event, with B's nickname first. A's list keeps A first
		// and also shows the rejected event. Fresh logins check the stored state as well as the
		// open sessions.
		assertEquals(new TreeSet<>(Arrays.asList("1 21:00 2 " + ba)), events(b, "/events/getEvents"));
		assertEquals(new TreeSet<>(Arrays.asList("1 21:00 2 " + ab, "3 18:30 3 " + ab)),
				events(login(userA), "/events/getEvents"));
		assertEquals(new TreeSet<>(Arrays.asList("1 21:00 2 " + ba)), events(login(userB), "/events/getEvents"));
	}

	@Test
	public void invitationMailFollowsEventNotificationSetting() throws Exception {
		MockHttpSession a = completedUser(unique("na"));
		MockHttpSession b = completedUser(unique("nb"));
		perform(b, post("/user/saveNotificationConfig").param("friends", "true").param("news", "true")
				.param("messages", "true").param("events", "false"));
		int mails = greenMail.getReceivedMessages().length;
		invite(a, sessionUser(b), "2", "01/01/2027", "12:00");
		// With events set to false no mail goes out, but the invitation is still stored as
		// pending.
		assertEquals(mails, greenMail.getReceivedMessages().length);
		assertEquals(1, events(b, "/events/getPendingEvents").size());
	}
}
