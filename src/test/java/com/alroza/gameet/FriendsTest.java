/*
 * Exercises friend requests between pairs of completed users through the /user endpoints. Results
 * are read both from JSON lists and straight from the UserRelation and UserRelationHistoric
 * tables. A sends a request with friendInvite, B answers with acceptFriend or rejectFriend, and
 * either side can later delete the friendship. Several checks use fresh logins so they see what
 * was stored, not only what the open session holds.
 */
package com.alroza.gameet;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.alroza.gameet.entities.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Amigos: petición, aceptar, rechazar, recomendar y eliminar.
 */
public class FriendsTest extends WebTestBase {

	/** Valores de un campo en la lista JSON que devuelve la petición */
	private List<Object> jsonField(MockHttpSession session, String url, String field) throws Exception {
		// Collects one field from each JSON object in list order; an empty list gives an empty
		// result.
		List<Object> values = new ArrayList<>();
		for (Map<?, ?> item : postForJson(session, url)) {
			values.add(item.get(field));
		}
		return values;
	}

	private void request(MockHttpSession session, String url, User user) throws Exception {
		// Posts the other user's id and fails unless the answer is success.
		perform(session, post(url).param("userId", String.valueOf(user.getId()))).andExpect(content().string("success"));
	}

	private int relations(User user1, User user2, String table) {
		// Counts rows in one direction only, user1 to user2; the table name goes into the SQL text
		// because a placeholder can only bind values.
		return jdbc.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE user1 = ? AND user2 = ?", Integer.class,
				user1.getId(), user2.getId());
	}

	@Test
	public void acceptedRequestMakesBothFriendsAfterLogin() throws Exception {
		MockHttpSession a = completedUser(unique("fa"));
		MockHttpSession b = completedUser(unique("fb"));
		User userA = sessionUser(a), userB = sessionUser(b);

		request(a, "/user/friendInvite", userB);
		MimeMessage[] mails = greenMail.getReceivedMessages();
		// The invite mail goes to the invited user and is taken as the last message received.
		assertEquals(userB.getEmail(), mails[mails.length - 1].getAllRecipients()[0].toString());
		// The pending request lists the inviter as user1.
		assertEquals(asList((Object) userA.getId()), jsonField(b, "/user/getPendingFriendRequests", "user1Id"));

		// A pending request is not yet a friendship.
		assertEquals(asList(), jsonField(b, "/user/getFriendList", "user2Id"));
		request(b, "/user/acceptFriend", userA);
		assertEquals(asList(), jsonField(b, "/user/getPendingFriendRequests", "user1Id"));
		assertEquals(asList((Object) userA.getId()), jsonField(b, "/user/getFriendList", "user2Id"));
		// After acceptance the friendship shows from both sides, with A seeing B and B seeing A.
		assertEquals(asList((Object) userB.getId()), jsonField(login(userA), "/user/getFriendList", "user2Id"));
		MockHttpSession b2 = login(userB);
		assertEquals(asList((Object) userA.getId()), jsonField(b2, "/user/getFriendList", "user2Id"));

		// Recommending with parameterId 2 marks B's row towards A as recommended and stores 2 as
		// its parameter.
		perform(b2, post("/user/recommendFriend").param("userId", String.valueOf(userA.getId())).param("parameterId", "2"));
		assertEquals(Integer.valueOf(2), jdbc.queryForObject(
				"SELECT parameter FROM UserRelation WHERE user1 = ? AND user2 = ? AND recommendated = 1", Integer.class,
				userB.getId(), userA.getId()));
	}

	@Test
	public void rejectedRequestLeavesNoFriend() throws Exception {
		MockHttpSession a = completedUser(unique("ra"));
		MockHttpSession c = completedUser(unique("rc"));
		User userA = sessionUser(a), userC = sessionUser(c);
		request(a, "/user/friendInvite", userC);
		// Once the request is rejected nothing is pending, so a later accept answers failure.
		request(c, "/user/rejectFriend", userA);
		// Sin petición pendiente no hay nada que aceptar
		perform(c, post("/user/acceptFriend").param("userId", String.valueOf(userA.getId())))
				.andExpect(content().string("failure"));

		assertEquals(asList(), jsonField(c, "/user/getPendingFriendRequests", "user1Id"));
		assertEquals(asList(), jsonField(login(userA), "/user/getFriendList", "user2Id"));
		assertEquals(asList(), jsonField(login(userC), "/user/getFriendList", "user2Id"));
	}

	@Test
	public void deletedFriendMovesBothRelationsToHistoric() throws Exception {
		MockHttpSession a = completedUser(unique("da"));
		MockHttpSession b = completedUser(unique("db"));
		User userA = sessionUser(a), userB = sessionUser(b);
		request(a, "/user/friendInvite", userB);
		request(b, "/user/acceptFriend", userA);

		request(login(userA), "/user/deleteFriend", userB);
		// Deleting removes the relation in both directions and keeps one historic row for each
		// direction.
		assertEquals(0, relations(userA, userB, "UserRelation") + relations(userB, userA, "UserRelation"));
		assertEquals(1, relations(userA, userB, "UserRelationHistoric"));
		assertEquals(1, relations(userB, userA, "UserRelationHistoric"));
		assertEquals(asList(), jsonField(login(userB), "/user/getFriendList", "user2Id"));
	}

	@Test
	public void inviteMailFollowsFriendNotificationSetting() throws Exception {
		MockHttpSession a = completedUser(unique("ma"));
		MockHttpSession b = completedUser(unique("mb"));
		perform(b, post("/user/saveNotificationConfig").param("friends", "false").param("news", "true")
				.param("messages", "true").param("events", "true"));
		int before = greenMail.getReceivedMessages().length;
		request(a, "/user/friendInvite", sessionUser(b));
		// With friend notifications off the invite sends no mail, yet the request row from A to B
		// is still created.
		assertEquals(before, greenMail.getReceivedMessages().length);
		assertEquals(1, relations(sessionUser(a), sessionUser(b), "UserRelation"));
	}
}
