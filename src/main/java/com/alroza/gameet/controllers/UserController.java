/*
 * Serves the signed-in user's own account over HTTP: the profile page and its save, adding and
 * removing games, genres, platforms and languages, notification flags, the weekly timetable, the
 * avatar image, and friend requests. Most handlers start from the User kept in the session under
 * authenticatedUser, change it or reload it through UserService, and persist it. They then put the
 * result back into the model so @SessionAttributes refreshes the session copy. Friendships are
 * UserRelationActual rows. A request is one pending row from sender to receiver, accepting adds a
 * second accepted row the other way, and deleting archives both rows as UserRelationHistoric
 * before removing them.
 */
package com.alroza.gameet.controllers;

import com.alroza.gameet.entities.Game;
import com.alroza.gameet.entities.Genre;
import com.alroza.gameet.entities.Language;
import com.alroza.gameet.entities.Platform;
import com.alroza.gameet.entities.RecomendationParameter;
import com.alroza.gameet.entities.RequestStatus;
import com.alroza.gameet.entities.Timetable;
import com.alroza.gameet.entities.User;
import com.alroza.gameet.entities.UserRelationActual;
import com.alroza.gameet.entities.UserRelationHistoric;
import com.alroza.gameet.helpers.EmailSender;
import com.alroza.gameet.helpers.Utils;
import com.alroza.gameet.services.CountryService;
import com.alroza.gameet.services.GameService;
import com.alroza.gameet.services.GenreService;
import com.alroza.gameet.services.LanguageService;
import com.alroza.gameet.services.PlatformService;
import com.alroza.gameet.services.RecomendationParameterService;
import com.alroza.gameet.services.RequestStatusService;
import com.alroza.gameet.services.TimetableService;
import com.alroza.gameet.services.UserLoginService;
import com.alroza.gameet.services.UserService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;
import org.springframework.web.servlet.view.RedirectView;

@RequestMapping("/user")
@Controller
@SessionAttributes("authenticatedUser")
@Secured({ "ROLE_USER"})
public class UserController {

	// Services are injected by bean name through @Qualifier, so each qualifier string must match
	// the name of a registered bean.
	@Autowired
	@Qualifier("userLoginService")
	UserLoginService userLoginService;

	@Autowired
	@Qualifier("userService")
	UserService userService;

	@Autowired
	@Qualifier("countryService")
	CountryService countryService;

	@Autowired
	@Qualifier("genreService")
	GenreService genreService;

	@Autowired
	@Qualifier("platformService")
	PlatformService platformService;

	@Autowired
	@Qualifier("gameService")
	GameService gameService;
	
	@Autowired
	@Qualifier("languageService")
	LanguageService languageService;
	
	@Autowired
	@Qualifier("timetableService")
	TimetableService timetableService;
	
	// Request statuses are fetched as a full list and searched by id. The handlers use id 1 for a
	// pending request, 2 for accepted and 3 for rejected.
	@Autowired
	@Qualifier("requestStatusService")
	RequestStatusService requestStatusService;
	
	@Autowired
	@Qualifier("recomendationParameterService")
	RecomendationParameterService recomendationParameterService;

	// Renders the profile form together with the reference lists it needs, or redirects to
	// /welcome when the session holds no user.
	@RequestMapping("/profile")
	public ModelAndView userProfile(HttpSession session, Model model) {
		ModelAndView mv = new ModelAndView("profile");
		loadModelAndViewItems(mv);
		// The lists loaded just above are dropped when mv is replaced by the redirect.
		if (session.getAttribute("authenticatedUser") == null) {
			mv = new ModelAndView("redirect:/welcome");
		} else {
			User authenticatedUser = (User) session.getAttribute("authenticatedUser");
			// profileComplete is taken from the session copy, so it reflects the last save rather
			// than the database.
			mv.addObject("profileComplete", authenticatedUser.isProfileCompleted());
			mv.addObject("authenticatedUser", authenticatedUser);
		}
		return mv;
	}

	// Spring binds the submitted form onto the session's authenticatedUser, so fields left out of
	// the form keep their session values. The result always goes back to the profile page through
	// a redirect.
	@RequestMapping("/save")
	public ModelAndView saveUserInformation(@Valid @ModelAttribute("authenticatedUser") User authenticatedUser,
			BindingResult result, RedirectAttributes ra, Model model) {
		// The second argument makes the path relative to the context. Turning off model exposure
		// keeps model attributes out of the redirect's query string.
		RedirectView view = new RedirectView("/user/profile", true);
		view.setExposeModelAttributes(false);
		ModelAndView mv = new ModelAndView(view);
		Map<String, String> errors = null;
		// Password checks run only when a new password was typed, so a blank field leaves the
		// stored password as it is.
		if (authenticatedUser.getNewPassword() != null && !authenticatedUser.getNewPassword().isEmpty()) {
			errors = userService.verifyPasswords(authenticatedUser);
			// Each error message from verifyPasswords becomes a flash attribute under its own key,
			// so the profile page can show it after the redirect. This loop expects a non-null
			// map.
			for (String key : errors.keySet()) {
				ra.addFlashAttribute(key, errors.get(key));
			}
		}
		// Saving needs both clean form binding and no password errors. Either kind of error skips
		// the update.
		if (!result.hasErrors() && (errors == null || errors.isEmpty())) {
			if (authenticatedUser.getNewPassword() != null && !authenticatedUser.getNewPassword().isEmpty()) {
				// Only the encrypted form of newPassword is stored in password.
				authenticatedUser.setPassword(Utils.getEncryptedPassword(authenticatedUser.getNewPassword()));
			}
			ra.addFlashAttribute("success", true);
			authenticatedUser = userService.updateUser(authenticatedUser);
			// The user returned by updateUser replaces the session copy.
			model.addAttribute("authenticatedUser", authenticatedUser);
		} else {
			// This key is the one Spring's form tags look up for the binding errors of the
			// authenticatedUser attribute, so field errors survive the redirect.
			ra.addFlashAttribute("org.springframework.validation.BindingResult.authenticatedUser", result);
		}
		// Both branches flash the user and its completion flag, so the next request's model has
		// the submitted values even when nothing was saved.
		ra.addFlashAttribute("profileComplete", authenticatedUser.isProfileCompleted());
		ra.addFlashAttribute("authenticatedUser", authenticatedUser);
		return mv;
	}

	// Adds the game with the given id to the user's games to play and answers "success", or
	// "failure" when no user is in the session or no such game exists.
	@RequestMapping(value = "/addGame", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
	public @ResponseBody String addGameToUser(@RequestParam(value = "idGame") Integer idGame, HttpSession session,
			Model model) {
		String result = "";
		if (session.getAttribute("authenticatedUser") == null) {
			result = "failure";
		} else {
			User authenticatedUser = (User) session.getAttribute("authenticatedUser");
			Game game = gameService.getGame(idGame);
			if (game != null) {
				// The user is reloaded by id so the change is applied to the stored state rather
				// than to the possibly stale session copy.
				authenticatedUser = userService.getUser(authenticatedUser.getId());
				// A user that has never had games gets an empty set first, so add() does not hit
				// null.
				if (authenticatedUser.getGamesToPlay() == null) {
					authenticatedUser.setGamesToPlay(new HashSet<Game>());
				}
				// Whether adding an id that is already present creates a second entry depends on
				// Game's equals and hashCode.
				authenticatedUser.getGamesToPlay().add(game);
				authenticatedUser = userService.updateUser(authenticatedUser);
				// The saved user replaces the session copy.
				model.addAttribute("authenticatedUser", authenticatedUser);
				result = "success";
			} else {
				result = "failure";
			}
		}
		return result;
	}

	// Removes the game by rebuilding the set without it. This runs on the session copy, not on a
	// reloaded user.
	@RequestMapping(value = "/removeGame", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
	public @ResponseBody String removeGameFromUser(@RequestParam(value = "idGame") Integer idGame, HttpSession session,
			Model model) {
		String result = "";
		if (session.getAttribute("authenticatedUser") == null) {
			result = "failure";
		} else {
			User authenticatedUser = (User) session.getAttribute("authenticatedUser");
			// A null set answers "failure" even though there is nothing to remove.
			if (authenticatedUser.getGamesToPlay() != null) {
				// Every game whose id differs from idGame is kept. For a set with ids {3, 7} and
				// idGame 7, the new set is {3}. An id that is not present leaves the contents
				// unchanged and still answers "success".
				Set<Game> newGameList = new HashSet<Game>();
				for (Game game : authenticatedUser.getGamesToPlay()) {
					if (game.getId() != idGame) {
						newGameList.add(game);
					}
				}
				authenticatedUser.setGamesToPlay(newGameList);
				authenticatedUser = userService.updateUser(authenticatedUser);
				model.addAttribute("authenticatedUser", authenticatedUser);
				result = "success";
			} else {
				result = "failure";
			}
		}
		return result;
	}

	// Follows the same reload, initialise, add and save sequence as addGameToUser, using
	// GenreService and the preferred-genre set.
	@RequestMapping(value = "/addGenre", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
	public @ResponseBody String addGenreToUser(@RequestParam(value = "idGenre") Integer idGenre, HttpSession session,
			Model model) {
		String result = "";
		if (session.getAttribute("authenticatedUser") == null) {
			result = "failure";
		} else {
			User authenticatedUser = (User) session.getAttribute("authenticatedUser");
			Genre genre = genreService.getGenre(idGenre);
			if (genre != null) {
				authenticatedUser = userService.getUser(authenticatedUser.getId());
				if (authenticatedUser.getGenresPrefered() == null) {
					authenticatedUser.setGenresPrefered(new HashSet<Genre>());
				}
				authenticatedUser.getGenresPrefered().add(genre);
				authenticatedUser = userService.updateUser(authenticatedUser);
				model.addAttribute("authenticatedUser", authenticatedUser);
				result = "success";
			} else {
				result = "failure";
			}
		}
		return result;
	}

	// Unlike removeGameFromUser, the saved user is not put into the model. The session object
	// itself already holds the filtered set.
	@RequestMapping(value = "/removeGenre", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
	public @ResponseBody String removeGenreFromUser(@RequestParam(value = "idGenre") Integer idGenre,
			HttpSession session) {
		String result = "";
		if (session.getAttribute("authenticatedUser") == null) {
			result = "failure";
		} else {
			User authenticatedUser = (User) session.getAttribute("authenticatedUser");
			if (authenticatedUser.getGenresPrefered() != null) {
				Set<Genre> newGenreList = new HashSet<Genre>();
				for (Genre genre : authenticatedUser.getGenresPrefered()) {
					if (genre.getId() != idGenre) {
						newGenreList.add(genre);
					}
				}
				authenticatedUser.setGenresPrefered(newGenreList);
				userService.updateUser(authenticatedUser);
				result = "success";
			} else {
				result = "failure";
			}
		}
		return result;
	}

	// Same pattern as addGenreToUser for platforms. The user returned by updateUser goes straight
	// into the model.
	@RequestMapping(value = "/addPlatform", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
	public @ResponseBody String addPlatformToUser(@RequestParam(value = "idPlatform") Integer idPlatform,
			HttpSession session, Model model) {
		String result = "";
		if (session.getAttribute("authenticatedUser") == null) {
			result = "failure";
		} else {
			User authenticatedUser = (User) session.getAttribute("authenticatedUser");
			Platform platform = platformService.getPlatform(idPlatform);
			if (platform != null) {
				authenticatedUser = userService.getUser(authenticatedUser.getId());
				if (authenticatedUser.getPlatformsPrefered() == null) {
					authenticatedUser.setPlatformsPrefered(new HashSet<Platform>());
				}
				authenticatedUser.getPlatformsPrefered().add(platform);
				model.addAttribute("authenticatedUser", userService.updateUser(authenticatedUser));
				result = "success";
			} else {
				result = "failure";
			}
		}
		return result;
	}

	// Filters the preferred platforms on the session copy and saves it, with no model refresh,
	// like removeGenreFromUser.
	@RequestMapping(value = "/removePlatform", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
	public @ResponseBody String removePlatformFromUser(@RequestParam(value = "idPlatform") Integer idPlatform,
			HttpSession session) {
		String result = "";
		if (session.getAttribute("authenticatedUser") == null) {
			result = "failure";
		} else {
			User authenticatedUser = (User) session.getAttribute("authenticatedUser");
			if (authenticatedUser.getPlatformsPrefered() != null) {
				Set<Platform> newPlatformList = new HashSet<Platform>();
				for (Platform platform : authenticatedUser.getPlatformsPrefered()) {
					if (platform.getId() != idPlatform) {
						newPlatformList.add(platform);
					}
				}
				authenticatedUser.setPlatformsPrefered(newPlatformList);
				userService.updateUser(authenticatedUser);
				result = "success";
			} else {
				result = "failure";
			}
		}
		return result;
	}

	// Same pattern as addPlatformToUser for languages.
	@RequestMapping(value = "/addLanguage", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
	public @ResponseBody String addLanguageToUser(@RequestParam(value = "idLanguage") Integer idLanguage, HttpSession session, Model model) {
		String result = "";
		if (session.getAttribute("authenticatedUser") == null) {
			result = "failure";
		} else {
			User authenticatedUser = (User) session.getAttribute("authenticatedUser");
			Language language = languageService.getLanguage(idLanguage);
			if (language != null) {
				authenticatedUser = userService.getUser(authenticatedUser.getId());
				if (authenticatedUser.getLanguages() == null) {
					authenticatedUser.setLanguages(new HashSet<Language>());
				}
				authenticatedUser.getLanguages().add(language);
				model.addAttribute("authenticatedUser", userService.updateUser(authenticatedUser));
				result = "success";
			} else {
				result = "failure";
			}
		}
		return result;
	}

	// Filters the session copy's languages by id and saves it. A null set answers "failure".
	@RequestMapping(value = "/removeLanguage", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
	public @ResponseBody String removeLanguageFromUser(@RequestParam(value = "idLanguage") Integer idLanguage, HttpSession session) {
		String result = "";
		if (session.getAttribute("authenticatedUser") == null) {
			result = "failure";
		} else {
			User authenticatedUser = (User) session.getAttribute("authenticatedUser");
			if (authenticatedUser.getLanguages() != null) {
				Set<Language> newLanguageList = new HashSet<Language>();
				for (Language language : authenticatedUser.getLanguages()) {
					if (language.getId() != idLanguage) {
						newLanguageList.add(language);
					}
				}
				authenticatedUser.setLanguages(newLanguageList);
				userService.updateUser(authenticatedUser);
				result = "success";
			} else {
				result = "failure";
			}
		}
		return result;
	}

	// All four flags are required request parameters. A request missing any of them is rejected by
	// Spring before this method runs.
	@RequestMapping("/saveNotificationConfig")
	public @ResponseBody String saveUserNotificationConfig( @RequestParam("friends") boolean friends,
			@RequestParam("news") boolean news, @RequestParam("messages") boolean messages,
			@RequestParam("events") boolean events, HttpSession session) {
		if (session.getAttribute("authenticatedUser") == null) {
			return "failure";
		}
		// The setters run before updateUser. If the update throws, the answer is "failure" but the
		// session object keeps the new flags.
		try {
			User authenticatedUser = (User) session.getAttribute("authenticatedUser");
			authenticatedUser.setNotificationsFriends(friends);
			authenticatedUser.setNotificationsNews(news);
			authenticatedUser.setNotificationsMessages(messages);
			authenticatedUser.setNotificationsEvents(events);
			userService.updateUser(authenticatedUser);
			return "success";
		} catch (Exception ex) {
			return "failure";
		}
	}
	
	// Returns the session copy's timetable as the response body. It requires a user in the session
	// and does not reload from the database.
	@RequestMapping(value = "/getTimetable", method = RequestMethod.POST)
	public @ResponseBody Set<Timetable> getUserTimetable(HttpSession session) {
		User authenticatedUser = (User) session.getAttribute("authenticatedUser");
		return authenticatedUser.getTimetable();
	}

	// Replaces the user's whole timetable with the slots sent for each day. Each day arrives as an
	// optional array parameter, and each entry is turned into a Timetable by Utils.createTimetable
	// with a three-letter day tag.
	@RequestMapping(value = "/saveTimetable", method = RequestMethod.POST)
	public @ResponseBody String saveUserTimetable(
			@RequestParam(value = "mon[]", required = false) String[] monday,
			@RequestParam(value = "tue[]", required = false) String[] tuesday,
			@RequestParam(value = "wed[]", required = false) String[] wednesday,
			@RequestParam(value = "thu[]", required = false) String[] thursday,
			@RequestParam(value = "fri[]", required = false) String[] friday,
			@RequestParam(value = "sat[]", required = false) String[] saturday,
			@RequestParam(value = "sun[]", required = false) String[] sunday,
			HttpSession session, Model model) throws Exception {
		try {
			User authenticatedUser = (User) session.getAttribute("authenticatedUser");
			// Only makes sure the session copy has a non-null set. The new rows are saved through
			// TimetableService, not through this set.
			if (authenticatedUser.getTimetable() == null) {
				authenticatedUser.setTimetable(new HashSet<Timetable>());
			}
			// All entries are built before anything is deleted, so if createTimetable throws on a
			// bad value, the stored timetable is left untouched. For example, two mon[] values and
			// one fri[] value give three entries. With no day parameters at all, the list stays
			// empty and the save below deletes every slot and creates none.
			List<Timetable> timetables = new ArrayList<Timetable>();
			if(monday != null) {
				for (int i = 0; i < monday.length; i++) {
					timetables.add(Utils.createTimetable(monday[i], "Mon"));
				}	
			}
			if(tuesday != null) {
				for (int i = 0; i < tuesday.length; i++) {
					timetables.add(Utils.createTimetable(tuesday[i], "Tue"));
				}	
			}
			if(wednesday != null) {
				for (int i = 0; i < wednesday.length; i++) {
					timetables.add(Utils.createTimetable(wednesday[i], "Wed"));
				}	
			}
			if(thursday != null) {
				for (int i = 0; i < thursday.length; i++) {
					timetables.add(Utils.createTimetable(thursday[i], "Thu"));
				}	
			}
			if(friday != null) {
				for (int i = 0; i < friday.length; i++) {
					timetables.add(Utils.createTimetable(friday[i], "Fri"));
				}	
			}
			if(saturday != null) {
				for (int i = 0; i < saturday.length; i++) {
					timetables.add(Utils.createTimetable(saturday[i], "Sat"));
				}	
			}
			if(sunday != null) {
				for (int i = 0; i < sunday.length; i++) {
					timetables.add(Utils.createTimetable(sunday[i], "Sun"));
				}	
			}
			
			// Old rows are deleted first, then each new row is created. This order makes the
			// result an exact replacement rather than a merge.
			timetableService.deleteAllByUser(authenticatedUser);
			System.out.println("HORARIOS: " + timetables.size()); 
			for (Timetable timetable : timetables) {
				// Each row is linked to the session user before it is created.
				timetable.setUser(authenticatedUser);
				timetableService.create(timetable);
			}  
			// The user is reloaded so the session copy reflects the rows just created.
			authenticatedUser = userService.getUser(authenticatedUser.getId());
			model.addAttribute("authenticatedUser", authenticatedUser);
			return "success";
		} catch (Exception ex) {
			throw new Exception(ex);
		}
	}
	
	// Streams the avatar file of any user by id. The file is looked up under Utils.getImagePath()
	// by the name stored in the user's avatar field.
	@RequestMapping(value = "/avatar/{userId}", method = RequestMethod.GET)
	public @ResponseBody
	void downloadUserAvatarImage(@PathVariable Integer userId, HttpServletRequest request, HttpServletResponse response) {
		String appPath = Utils.getImagePath();
		User user = userService.getUser(userId);
		// A userId with no user makes getUser's result null here. This line runs outside the try,
		// so the error is not turned into a 404.
		String fullPath = appPath + File.separator + user.getAvatar();

		File avatar = new File(fullPath); 
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(avatar);
			System.out.println("mimeType:"+ Files.probeContentType(Paths.get(avatar.getPath())));
			// These three headers stop browsers and proxies from caching the image, so a newly
			// uploaded avatar shows at once.
			response.setHeader("Cache-Control", "no-store");
		    response.setHeader("Pragma", "no-cache");
		    response.setDateHeader("Expires", 0);
		    // The content type is probed from the file, so the header follows the stored file's
		    // type.
		    response.setContentType(Files.probeContentType(Paths.get(avatar.getPath())));
		    ServletOutputStream responseOutputStream = response.getOutputStream();
			// The whole file is read into memory and then written in one call.
			responseOutputStream.write(IOUtils.toByteArray(inputStream));
			responseOutputStream.flush();
			responseOutputStream.close();
		} catch (FileNotFoundException e) {
			 System.out.println("FileNotFoundException:" + e);
			 response.setStatus(HttpServletResponse.SC_NOT_FOUND);
		} catch (IOException e) {
			System.out.println("IOException:" + e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} finally {
			// closeQuietly also accepts the null stream left when opening the file failed.
			IOUtils.closeQuietly(inputStream);
		}
	}
	
	// Returns the session user's relations whose status id is 2, the id that acceptFriend sets. It
	// expects the user's relation set to be non-null.
	@RequestMapping(value = "/getFriendList", method = RequestMethod.POST)
	public @ResponseBody List<UserRelationActual> getFriendList(HttpSession session) {
		User authenticatedUser = (User) session.getAttribute("authenticatedUser");
		List<UserRelationActual> userRelationActual = new ArrayList<UserRelationActual>();
		for(UserRelationActual rel : authenticatedUser.getUserRelations()) {
			if(rel.getStatus().getId() == 2) {
				userRelationActual.add(rel);
			}
		}
		return userRelationActual;
	}
	
	// Creates a pending relation from the session user to userId, saves it, and emails the target
	// if they opted in. A new row is created on each call; no existing relation is looked up
	// first.
	@RequestMapping(value = "/friendInvite", method = RequestMethod.POST)
	public @ResponseBody String sendFriendInvite(@RequestParam("userId") Integer userId, HttpSession session, Model model, HttpServletRequest request) {
		User authenticatedUser = (User) session.getAttribute("authenticatedUser");
		User user = userService.getUser(userId);
		// Ensures the session copy has a relation set before the new relation is added to it
		// below.
		if (authenticatedUser.getUserRelations() == null) {
			authenticatedUser.setUserRelations(new HashSet<UserRelationActual>());
		}
		if(user != null) {
			// If no status with id 1 exists, pendingRequest stays null and the relation is saved
			// with a null status.
			List<RequestStatus> requestStatus = requestStatusService.getAllRequestStatus();
			RequestStatus pendingRequest = null;
			for(RequestStatus req : requestStatus ){
				if(req.getId() == 1) {
					pendingRequest = req;
				}
			}
			// The session user is always user1 (the sender) and the target user2. The new relation
			// starts neither recommended nor toxic.
			UserRelationActual rel = new UserRelationActual();
			rel.setRecommendated(false);
			rel.setStatus(pendingRequest);
			rel.setToxic(false);
			rel.setUser1(authenticatedUser);
			rel.setUser2(user);
			rel.setCreationDate(new Date());
			// The instance returned by addNewUserRelation is the one kept in the session's
			// relation set.
			rel = userService.addNewUserRelation(rel);
			authenticatedUser.getUserRelations().add(rel);
			// The link base is the request URL with /user/friendInvite stripped, so it points at
			// the application root the request came through.
			if(user.getNotificationsFriends()) {
				EmailSender.sendEmail("Gameet - Petición de amistad", user.getEmail(), EmailSender.friendRequest(authenticatedUser, user, request.getRequestURL().toString().replace("/user/friendInvite", "")));
			}
			model.addAttribute("authenticatedUser", authenticatedUser);
			return "success";
		} else {
			return "failure";
		}	
	}
	
	// Marks the session user's own relation to userId as recommended and attaches the
	// recommendation parameter with the given id.
	@RequestMapping(value = "/recommendFriend", method = RequestMethod.POST)
	public @ResponseBody String recommendFriend(@RequestParam("userId") Integer userId,  
			@RequestParam("parameterId") Integer parameterId, HttpSession session, Model model) {
		User authenticatedUser = (User) session.getAttribute("authenticatedUser");
		User user = userService.getUser(userId);
		if (authenticatedUser.getUserRelations() == null) {
			authenticatedUser.setUserRelations(new HashSet<UserRelationActual>());
		}
		if(user != null) {
			List<RecomendationParameter> parameters = recomendationParameterService.getAllRecomendationParameters();
			UserRelationActual rel = null;
			// Only relations where the session user is user1 and the target is user2 count. If
			// several match, the last one seen wins. The (int) cast makes the comparison numeric
			// whatever boxed type the getter returns.
			for (UserRelationActual relActual : authenticatedUser.getUserRelations()) {
				if (relActual.getUser1Id() == authenticatedUser.getId() && relActual.getUser2Id() == (int) userId) {
					rel = relActual;
				}
			}
			if (rel == null) {
				return "failure"; // Sin relación con ese usuario no hay nada que recomendar
			}
			rel.setRecommendated(true);
			// If no parameter has that id, the relation is still marked recommended and keeps its
			// previous parameter.
			for(RecomendationParameter param : parameters) {
				if(param.getId() == parameterId) {
					rel.setParameter(param);
				}
			}
			// The relation object inside the session set was changed in place, so the session copy
			// already shows the recommendation.
			rel = userService.updateUserRelation(rel);
			model.addAttribute("authenticatedUser", authenticatedUser);
			return "success";
		} else {
			return "failure";
		}	
	}
	
	// Accepts a pending request that userId sent to the session user. It looks the request up on
	// the sender's freshly loaded relations, because the request row belongs to the sender as
	// user1.
	@RequestMapping(value = "/acceptFriend", method = RequestMethod.POST)
	public @ResponseBody String acceptFriend(@RequestParam("userId") Integer userId, HttpSession session, Model model) {
		User authenticatedUser = (User) session.getAttribute("authenticatedUser");
		User user = userService.getUser(userId);
		if (authenticatedUser.getUserRelations() == null) {
			authenticatedUser.setUserRelations(new HashSet<UserRelationActual>());
		}
		if(user != null) {
			UserRelationActual rel = null;
			// A match needs sender as user1, session user as user2, and status id 1, so an already
			// accepted or rejected request is not found again.
			for (UserRelationActual relActual : user.getUserRelations()) {
				if (relActual.getUser2Id() == authenticatedUser.getId() && relActual.getUser1Id() == (int) userId
						&& relActual.getStatus().getId() == 1) {
					rel = relActual;
				}
			}
			if (rel == null) {
				return "failure"; // Ese usuario no ha enviado ninguna petición pendiente
			}
			// If no status with id 2 exists, acceptedRequest stays null and both rows below get a
			// null status.
			List<RequestStatus> requestStatus = requestStatusService.getAllRequestStatus();
			RequestStatus acceptedRequest = null;
			for(RequestStatus req : requestStatus ){
				if(req.getId() == 2) {
					acceptedRequest = req;
				}
			}
			// The sender's row is moved to accepted before the reverse row is created. Together
			// the two rows let each side find the friendship in its own relation set.
			rel.setStatus(acceptedRequest);
			rel = userService.updateUserRelation(rel);
			
			// The reverse row has the session user as user1, which matches how getFriendList and
			// deleteFriend look up the session user's side.
			UserRelationActual inverseRelation = new UserRelationActual();
			inverseRelation.setRecommendated(false);
			inverseRelation.setStatus(acceptedRequest);
			inverseRelation.setCreationDate(new Date());
			inverseRelation.setToxic(false);
			inverseRelation.setUser1(authenticatedUser);
			inverseRelation.setUser2(user);
			rel = userService.addNewUserRelation(inverseRelation);
			// Only the reverse row is added to the session copy. The sender's updated row lives in
			// the sender's set.
			authenticatedUser.getUserRelations().add(rel);
			model.addAttribute("authenticatedUser", authenticatedUser);
			return "success";
		} else {
			return "failure";
		}	
	}
	
	// Marks a pending request from userId to the session user with status id 3. Unlike acceptance,
	// it creates no reverse row, so the sender's row remains with the rejected status.
	@RequestMapping(value = "/rejectFriend", method = RequestMethod.POST)
	public @ResponseBody String rejectFriend(@RequestParam("userId") Integer userId, HttpSession session, Model model) {
		User authenticatedUser = (User) session.getAttribute("authenticatedUser");
		User user = userService.getUser(userId);
		if (authenticatedUser.getUserRelations() == null) {
			authenticatedUser.setUserRelations(new HashSet<UserRelationActual>());
		}
		if(user != null) {
			UserRelationActual rel = null;
			// Matching follows the same rule as acceptFriend: the sender's row, addressed to the
			// session user, still pending.
			for (UserRelationActual relActual : user.getUserRelations()) {
				if (relActual.getUser1Id() == user.getId() && relActual.getUser2Id() == authenticatedUser.getId()
						&& relActual.getStatus().getId() == 1) {
					rel = relActual;
				}
			}
			if (rel == null) {
				return "failure"; // Ese usuario no ha enviado ninguna petición pendiente
			}
			List<RequestStatus> requestStatus = requestStatusService.getAllRequestStatus();
			RequestStatus rejectedRequest = null;
			for(RequestStatus req : requestStatus ){
				if(req.getId() == 3) {
					rejectedRequest = req;
				}
			}
			rel.setStatus(rejectedRequest);
			rel = userService.updateUserRelation(rel);
			model.addAttribute("authenticatedUser", authenticatedUser);
			return "success";
		} else {
			return "failure";
		}	
	}
	
	// Removes the relation in both directions, whatever the status, archiving each removed row.
	// The first pass handles the other user's row, the second the session user's row.
	@RequestMapping(value = "/deleteFriend", method = RequestMethod.POST)
	public @ResponseBody String deleteFriend(@RequestParam("userId") Integer userId, HttpSession session, Model model) {
		User authenticatedUser = (User) session.getAttribute("authenticatedUser");
		User user = userService.getUser(userId);
		if (authenticatedUser.getUserRelations() == null) {
			authenticatedUser.setUserRelations(new HashSet<UserRelationActual>());
		}
		if(user != null) {
			UserRelationActual rel = null;
			Set<UserRelationActual> newRels = new HashSet<UserRelationActual>();
			// Rows that do not match are collected so the other user's set can be replaced by the
			// same set minus the removed row.
			for (UserRelationActual relActual : user.getUserRelations()) {
				if (relActual.getUser1Id() == user.getId() && relActual.getUser2Id() == authenticatedUser.getId()) {
					rel = relActual;
				} else {
					newRels.add(relActual);
				}
			}
			if(rel != null) {
				UserRelationHistoric historic = new UserRelationHistoric();
				historic.setCreationDate(new Date());
				historic.setParameter(rel.getParameter());
				historic.setRecommendated(rel.isRecommendated());
				historic.setStatus(rel.getStatus());
				historic.setToxic(rel.isToxic());
				historic.setUser1(rel.getUser1());
				historic.setUser2(rel.getUser2());
				// A recommended row from the other user lowers the session user's recommendation
				// level by one, for example from 5 to 4. The session user is saved right away.
				if(rel.isRecommendated()) {
					authenticatedUser.setRecommendationLevel(authenticatedUser.getRecommendationLevel() - 1);
					userService.updateUser(authenticatedUser);
				}
				// The archive copy is saved before the live row is deleted. The copy's creation
				// date is the time of deletion, not the original date.
				userService.addNewUserRelationHistoric(historic);
				userService.deleteUserRelation(rel);
				user.setUserRelations(newRels);
			}
			// The second pass mirrors the first for the row where the session user is user1. This
			// time any recommendation lowers the other user's level.
			rel = null;
			Set<UserRelationActual> newRelsAuth = new HashSet<UserRelationActual>();
			for (UserRelationActual relActual : authenticatedUser.getUserRelations()) {
				if (relActual.getUser1Id() == authenticatedUser.getId() && relActual.getUser2Id() == user.getId()) {
					rel = relActual;
				} else {
					newRelsAuth.add(relActual);
				}
			}
			if(rel != null) {
				UserRelationHistoric historic = new UserRelationHistoric();
				historic.setCreationDate(new Date());
				historic.setParameter(rel.getParameter());
				historic.setRecommendated(rel.isRecommendated());
				historic.setStatus(rel.getStatus());
				historic.setToxic(rel.isToxic());
				historic.setUser1(rel.getUser1());
				historic.setUser2(rel.getUser2());
				if(rel.isRecommendated()) {
					user.setRecommendationLevel(user.getRecommendationLevel() - 1);
					userService.updateUser(user);
				}
				userService.addNewUserRelationHistoric(historic);
				userService.deleteUserRelation(rel);
				authenticatedUser.setUserRelations(newRelsAuth);
			}
			// Success is answered even when neither direction had a row, so a repeated delete is
			// harmless.
			model.addAttribute("authenticatedUser", authenticatedUser);
			return "success";
		} else {
			return "failure";
		}	
	}
	
	// Delegates to UserService by the session user's id, so the list comes from the database
	// rather than the session copy.
	@RequestMapping(value = "/getPendingFriendRequests", method = RequestMethod.POST)
	public @ResponseBody List<UserRelationActual> getPendingFriendRequests(HttpSession session, Model model) {
		User authenticatedUser = (User) session.getAttribute("authenticatedUser");
		return userService.getPendingFriendRequest(authenticatedUser.getId());
	}
	
	// Fills the reference lists the profile view needs for its selectors: countries, genres,
	// platforms, games and languages.
	private void loadModelAndViewItems(ModelAndView mv) {
		mv.addObject("countries", countryService.getAllCountries());
		mv.addObject("genres", genreService.getAllGenre());
		mv.addObject("platforms", platformService.getAllPlatforms());
		mv.addObject("games", gameService.getAllGames());
		mv.addObject("languages", languageService.getAllLanguage());
	}
}
