/*
 * Builds two players with known profiles and timetables before each test and runs /search as a
 * third user, checking which of the two the filters keep. The search helper reads the users list
 * from the model and keeps only these two ids, so other users in the database don't affect the
 * result. Filters are sent as name/value pairs, joined with concat and applied with withParams.
 */
package com.alroza.gameet;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alroza.gameet.entities.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Búsqueda de jugadores con SearchFormModel y sus filtros.
 */
public class SearchTest extends WebTestBase {

	/**
	 * Logged-in session that runs every search.
	 */
	private MockHttpSession searcher;
	private String prefix;
	/** juega a LoL (1), género 2, PC (1), español (1), 20 años, lunes 18-20 */
	private int monday;
	/** juega a Overwatch (3), género 1, PS4 (2), inglés (2), 40 años, sábado 10-14 y domingo 15-17 */
	private int saturday;

	@Before
	public void createPlayers() throws Exception {
		// A fresh prefix per test keeps the nicknames apart and lets the nickname filter pick one
		// player by its start.
		prefix = unique("s");
		searcher = completedUser(prefix + "searcher");
		monday = player(prefix + "monday", "20", "1", "2", "1", "1", "mon[]", "18:00-20:00");
		saturday = player(prefix + "saturday", "40", "3", "1", "2", "2", "sat[]", "10:00-14:00", "sun[]", "15:00-17:00");
	}

	/** timetable: pares día, franja */
	private int player(String nickname, String age, String game, String genre, String platform, String language,
			String... timetable) throws Exception {
		// The extra save after completedUser gives each player the requested age. Each later call
		// adds one preference, and the last one sets the timetable.
		MockHttpSession session = completedUser(nickname);
		perform(session, post("/user/save").param("nickname", nickname).param("age", age).param("country", "1"));
		perform(session, post("/user/addGame").param("idGame", game));
		perform(session, post("/user/addGenre").param("idGenre", genre));
		perform(session, post("/user/addPlatform").param("idPlatform", platform));
		perform(session, post("/user/addLanguage").param("idLanguage", language));
		perform(session, withParams(post("/user/saveTimetable"), timetable));
		return sessionUser(session).getId();
	}

	/** Ids de los dos jugadores de este test que devuelve la búsqueda */
	@SuppressWarnings("unchecked")
	private List<Integer> search(String... params) throws Exception {
		// The _anyDay and _anyTime markers follow Spring's checkbox binding: a checkbox sent only
		// as its marker binds as false. Both switches therefore stay off unless the pairs also
		// send anyDay or anyTime as on.
		MockHttpServletRequestBuilder request = withParams(get("/search").param("_anyDay", "on").param("_anyTime", "on"),
				params);
		List<User> users = (List<User>) perform(searcher, request).andReturn().getModelAndView().getModel().get("users");
		List<Integer> found = new ArrayList<>();
		for (User user : users) {
			// Ids are compared as ints, and the result keeps the order of the model's list.
			if (user.getId() == monday || user.getId() == saturday) {
				found.add(user.getId());
			}
		}
		return found;
	}

	@Test
	public void firstVisitListsCompletedProfilesButOwn() throws Exception {
		// This user is registered and confirmed but never completes a profile. The first visit,
		// with no filters, must leave it out, along with the searcher.
		User incomplete = registerConfirmed(prefix + "incomplete");
		@SuppressWarnings("unchecked")
		List<User> users = (List<User>) perform(searcher, get("/search")).andReturn().getModelAndView().getModel().get("users");
		List<Integer> ids = new ArrayList<>();
		for (User user : users) {
			ids.add(user.getId());
		}
		assertTrue(ids.contains(monday));
		assertTrue(ids.contains(saturday));
		assertFalse(ids.contains(sessionUser(searcher).getId()));
		assertFalse(ids.contains(incomplete.getId()));
	}

	@Test
	public void profileFiltersNarrowTheList() throws Exception {
		String[] any = { "anyDay", "on", "anyTime", "on" };
		// Each filter is chosen so exactly one player matches: the prefix plus mon for the
		// nickname, 30 to 50 for the 40-year-old, and each player's own game, genre, platform and
		// language ids.
		assertEquals(asList(monday), search(concat(any, "nickname", prefix + "mon")));
		assertEquals(asList(saturday), search(concat(any, "ageFrom", "30", "ageTo", "50")));
		assertEquals(asList(monday), search(concat(any, "game", "1")));
		assertEquals(asList(saturday), search(concat(any, "genre", "1")));
		assertEquals(asList(monday), search(concat(any, "platform", "1")));
		assertEquals(asList(saturday), search(concat(any, "languages", "2")));
	}

	@Test
	public void dayAndHourFiltersUseTheTimetable() throws Exception {
		// Hours are minutes from midnight: 600-840 is 10:00-14:00, which matches the Saturday
		// range exactly.
		assertEquals(asList(monday), search("days", "MONDAY", "anyTime", "on"));
		assertEquals(asList(saturday), search("days", "SATURDAY", "hourFrom", "600", "hourTo", "840"));
		// From 660 onwards on Saturday nothing matches, because the only Saturday range starts at
		// 600.
		assertEquals(asList(), search("days", "SATURDAY", "hourFrom", "660"));
		// From 1080 on any day only Monday's 1080-1200 qualifies; the other player's ranges start
		// at 600 and 900.
		assertEquals(asList(monday), search("anyDay", "on", "hourFrom", "1080"));
		// Up to 900 only the 600-840 range fits, since Monday's range ends at 1200.
		assertEquals(asList(saturday), search("anyDay", "on", "hourTo", "900"));
		// Desde y hasta en la misma franja: ninguna de 11 a 15
		assertEquals(asList(), search("anyDay", "on", "hourFrom", "660", "hourTo", "900"));
	}

	/** Añade los parámetros dados en pares nombre, valor */
	private static MockHttpServletRequestBuilder withParams(MockHttpServletRequestBuilder request, String... pairs) {
		// Expects an even count; with an odd count, pairs[i + 1] runs past the end of the array.
		for (int i = 0; i < pairs.length; i += 2) {
			request.param(pairs[i], pairs[i + 1]);
		}
		return request;
	}

	private static String[] concat(String[] first, String... rest) {
		// copyOf keeps first and pads the tail with nulls, which arraycopy then fills with rest.
		// Example: the four any values plus game and 1 give six entries.
		String[] all = Arrays.copyOf(first, first.length + rest.length);
		System.arraycopy(rest, 0, all, first.length, rest.length);
		return all;
	}
}
