/*
 * Covers the profile of a logged-in user: personal data and password, preferred games, genres,
 * platforms and languages, notification switches, the weekly timetable and the avatar file. Each
 * test changes state through MockMvc requests on a session. It then reads the result back through
 * userService, the session user or a JSON endpoint. Several tests follow a change with a plain
 * profile save, which must keep what the earlier requests added.
 */
package com.alroza.gameet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.flash;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import com.alroza.gameet.entities.Game;
import com.alroza.gameet.entities.Language;
import com.alroza.gameet.entities.Platform;
import com.alroza.gameet.entities.User;
import com.alroza.gameet.helpers.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Trabajos del perfil: datos y contraseña, preferencias, avisos, horario y
 * avatar.
 */
public class ProfileTest extends WebTestBase {

	private MockHttpServletRequestBuilder save(String nickname, String age, String current, String newPassword,
			String repeated) {
		// Builds the profile form with the country fixed to 2; the current password goes in
		// confirmedPassword and the new one is sent twice.
		return post("/user/save").param("nickname", nickname).param("age", age).param("country", "2")
				.param("confirmedPassword", current).param("newPassword", newPassword)
				.param("repeatedPassword", repeated);
	}

	@Test
	public void saveProfileCompletesItAndChangesPassword() throws Exception {
		User user = registerConfirmed(unique("profile"));
		MockHttpSession session = login(user);
		// Saving with the right current password and a valid new one repeated exactly both fills
		// the profile and changes the password.
		perform(session, save("Perfil", "30", PASSWORD, "Cambiada7", "Cambiada7"))
				.andExpect(flash().attribute("success", true));

		User saved = userService.getUser(user.getId());
		assertEquals("Perfil", saved.getNickname());
		assertEquals(Integer.valueOf(30), saved.getAge());
		assertEquals(2, saved.getCountry().getId());
		// Nickname, age and country are all set, so the profile counts as complete.
		assertTrue(saved.isProfileCompleted());
		MockHttpSession again = login(user.getEmail(), "Cambiada7");
		// With a complete profile the home page sends the user to search instead of user/profile.
		mvc.perform(get("/").session(again)).andExpect(redirectedUrl("search"));
	}

	@Test
	public void passwordChangeRules() throws Exception {
		User user = registerConfirmed(unique("pwd"));
		MockHttpSession session = login(user);
		// The current password must match before anything changes; here it doesn't.
		perform(session, save("Pwd", "30", "Incorrecta1", "Cambiada7", "Cambiada7"))
				.andExpect(flash().attribute("passwordError", "La contraseña no es correcta"));
		// The new password needs an uppercase letter and a digit; this one has neither.
		perform(session, save("Pwd", "30", PASSWORD, "sindigito", "sindigito"))
				.andExpect(flash().attribute("newPasswordError", "La contraseña debe contener almenos 1 letra mayúscula y 1 número"));
		perform(session, save("Pwd", "30", PASSWORD, "Cambiada7", "Cambiada8"))
				.andExpect(flash().attribute("newPasswordError", "La contraseña no coincide"));
		// After the three refused saves the new password still fails and the old one still logs
		// in.
		assertNull(sessionUser(login(user.getEmail(), "Cambiada7")));
		assertNotNull(sessionUser(login(user)));
	}

	@Test
	public void profileIsCompleteOnlyWithNicknameAgeAndCountry() throws Exception {
		User user = registerConfirmed(unique("incomplete"));
		MockHttpSession session = login(user);
		// An empty age leaves the profile incomplete even though nickname and country are given.
		perform(session, post("/user/save").param("nickname", "Sin edad").param("age", "").param("country", "1"));
		assertFalse(userService.getUser(user.getId()).isProfileCompleted());
		mvc.perform(get("/").session(session)).andExpect(redirectedUrl("user/profile"));
	}

	@Test
	public void addAndRemovePreferencesSurviveALaterSave() throws Exception {
		MockHttpSession session = completedUser(unique("prefs"));
		// The profile page must offer the lists to choose from.
		perform(session, get("/user/profile")).andExpect(model().attributeExists("games", "genres", "platforms", "languages"));
		// Games 1, 3 and 4 are added and 4 is removed again, which leaves 1 and 3.
		for (String id : new String[] { "1", "3", "4" }) {
			perform(session, post("/user/addGame").param("idGame", id)).andExpect(content().string("success"));
		}
		perform(session, post("/user/removeGame").param("idGame", "4")).andExpect(content().string("success"));
		perform(session, post("/user/addGenre").param("idGenre", "2"));
		for (String id : new String[] { "1", "2" }) {
			perform(session, post("/user/addPlatform").param("idPlatform", id)).andExpect(content().string("success"));
			perform(session, post("/user/addLanguage").param("idLanguage", id)).andExpect(content().string("success"));
		}
		// Languages 1 and 2 were added, so removing 1 leaves only 2.
		perform(session, post("/user/removeLanguage").param("idLanguage", "1"));
		// A plain profile save without any preference fields must not clear the lists built above.
		perform(session, post("/user/save").param("nickname", "Prefs").param("age", "20").param("country", "1"));

		// Both the session copy and a fresh read from the service must show the same preferences.
		for (User user : new User[] { sessionUser(session), userService.getUser(sessionUser(session).getId()) }) {
			Set<Integer> games = new HashSet<>(), platforms = new HashSet<>(), languages = new HashSet<>();
			for (Game game : user.getGamesToPlay()) games.add(game.getId());
			for (Platform platform : user.getPlatformsPrefered()) platforms.add(platform.getId());
			for (Language language : user.getLanguages()) languages.add(language.getId());
			assertEquals(new HashSet<>(Arrays.asList(1, 3)), games);
			assertEquals(new HashSet<>(Arrays.asList(1, 2)), platforms);
			assertEquals(new HashSet<>(Arrays.asList(2)), languages);
			assertEquals(1, user.getGenresPrefered().size());
		}
	}

	@Test
	public void notificationConfigIsSaved() throws Exception {
		MockHttpSession session = completedUser(unique("notif"));
		// Each of the four switches is posted as its own boolean and read back separately.
		perform(session, post("/user/saveNotificationConfig").param("friends", "false").param("news", "true")
				.param("messages", "false").param("events", "true")).andExpect(content().string("success"));
		User saved = userService.getUser(sessionUser(session).getId());
		assertFalse(saved.getNotificationsFriends());
		assertTrue(saved.getNotificationsNews());
		assertFalse(saved.getNotificationsMessages());
		assertTrue(saved.getNotificationsEvents());
	}

	@Test
	public void timetableIsSavedInMinutesAndReplaced() throws Exception {
		MockHttpSession session = completedUser(unique("timetable"));
		// This first timetable, one Sunday range, must disappear completely when the next save
		// replaces it.
		perform(session, post("/user/saveTimetable").param("sun[]", "08:00-09:00"));
		// Several ranges for one day are sent as repeated values of the same mon[] parameter.
		perform(session, post("/user/saveTimetable").param("mon[]", "18:00-20:00", "21:30-23:00")
				.param("sat[]", "10:00-14:00")).andExpect(content().string("success"));

		Set<String> ranges = new HashSet<>();
		for (Map<?, ?> range : postForJson(session, "/user/getTimetable")) {
			// Times come back as minutes from midnight, and endingTimeLocal holds the same end
			// time split into hour, minute and second. Example: Monday 18:00-20:00 becomes
			// 1080-1200 with an end of 20:0:0, since 18 × 60 = 1080.
			Map<?, ?> ending = (Map<?, ?>) range.get("endingTimeLocal");
			ranges.add(range.get("day") + " " + range.get("initialTime") + "-" + range.get("endingTime") + " "
					+ ending.get("hour") + ":" + ending.get("minute") + ":" + ending.get("second"));
		}
		// 21:30-23:00 gives 1290-1380 and Saturday's 10:00-14:00 gives 600-840; no Sunday entry
		// remains.
		assertEquals(new HashSet<>(Arrays.asList("Mon 1080-1200 20:0:0", "Mon 1290-1380 23:0:0", "Sat 600-840 14:0:0")),
				ranges);
	}

	@Test
	public void avatarIsUploadedShownAndKeptByALaterSave() throws Exception {
		MockHttpSession session = completedUser(unique("avatar"));
		String id = String.valueOf(sessionUser(session).getId());
		byte[] image = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		// The multipart part must be named file, and the userId parameter names the user the
		// upload belongs to.
		perform(session, fileUpload("/file/uploadFile").file(new MockMultipartFile("file", "yo.png", "image/png", image))
				.param("userId", id)).andExpect(content().string("success"));
		perform(session, post("/user/save").param("nickname", "Avatar").param("age", "20").param("country", "1"));

		// The avatar is stored as a path relative to the image folder: the user id, a separator
		// and the uploaded file name.
		assertEquals(id + File.separator + "yo.png", userService.getUser(Integer.valueOf(id)).getAvatar());
		// Downloading returns exactly the uploaded bytes.
		assertArrayEquals(image, perform(session, get("/user/avatar/" + id)).andReturn().getResponse().getContentAsByteArray());
		// La descarga no deja el fichero abierto
		File avatar = new File(Utils.getImagePath(), id + File.separator + "yo.png").getCanonicalFile();
		// Each entry of /proc/self/fd stands for a file this process has open. Resolving it with
		// getCanonicalFile gives that file's path, which must never be the avatar.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertFalse(avatar.equals(fd.getCanonicalFile()));
		}

		// Nadie cambia el avatar de otro usuario
		User other = registerConfirmed(unique("other"));
		// Uploading with another user's id is refused and leaves that user without an avatar.
		perform(session, fileUpload("/file/uploadFile").file(new MockMultipartFile("file", "yo.png", "image/png", image))
				.param("userId", String.valueOf(other.getId()))).andExpect(content().string("failure"));
		assertNull(userService.getUser(other.getId()).getAvatar());
	}
}
