/*
 * Builds the player search page for the user kept in the HTTP session. The request parameters are
 * bound into a SearchFormModel, the session user's id is stamped onto it, and the form is passed
 * to the user service, whose result becomes the "users" list of the view. The same view also
 * receives every game, genre, platform, language, day and recommendation parameter, plus the user
 * and whether their profile is complete. A request with no session user gets a redirect to the
 * welcome page instead.
 */
package com.alroza.gameet.controllers;

import com.alroza.gameet.entities.User;
import com.alroza.gameet.helpers.Day;
import com.alroza.gameet.helpers.SearchFormModel;
import com.alroza.gameet.services.GameService;
import com.alroza.gameet.services.GenreService;
import com.alroza.gameet.services.LanguageService;
import com.alroza.gameet.services.PlatformService;
import com.alroza.gameet.services.RecomendationParameterService;
import com.alroza.gameet.services.UserService;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controlador que se encarga de llevar la lógica de la búsqueda de jugadores.
 *
 */
@RequestMapping("/search")
@Controller
@SessionAttributes("authenticatedUser")
@Secured({ "ROLE_USER"})
public class SearchController {

	// All six services are injected by bean name, so each qualifier must match the name under
	// which its implementation is registered.
	@Autowired
	@Qualifier("userService")
	UserService userService;

	@Autowired
	@Qualifier("gameService")
	GameService gameService;

	@Autowired
	@Qualifier("genreService")
	GenreService genreService;

	@Autowired
	@Qualifier("platformService")
	PlatformService platformService;

	@Autowired
	@Qualifier("languageService")
	LanguageService languageService;

	@Autowired
	@Qualifier("recomendationParameterService")
	RecomendationParameterService recomendationParameterService;

	/*********************************************** REQUESTS ***********************************************************/

	@RequestMapping("")
	public ModelAndView search(@ModelAttribute("searchForm") SearchFormModel searchForm, HttpSession session) {
		ModelAndView mv = new ModelAndView("search");

		// Having ROLE_USER does not guarantee that this session attribute exists, and the page
		// needs the user, so without it the request is sent to the welcome page.
		if (session.getAttribute("authenticatedUser") == null) {
			mv = new ModelAndView("redirect:/welcome");
		} else {
			User authenticatedUser = (User) session.getAttribute("authenticatedUser");
			// This overwrites any userSearchingId bound from the request, so the search always
			// runs for the session user, and it must happen before searchUsers reads the form.
			searchForm.setUserSearchingId(authenticatedUser.getId());
			mv.addObject("profileComplete", authenticatedUser.isProfileCompleted());
			mv.addObject("authenticatedUser", authenticatedUser);
			mv.addObject("users", userService.searchUsers(searchForm));
			mv.addObject("games", gameService.getAllGames());
			mv.addObject("genres", genreService.getAllGenre());
			mv.addObject("platforms", platformService.getAllPlatforms());
			mv.addObject("languages", languageService.getAllLanguage());
			// Day.values() lists the days in declaration order, Monday through Sunday.
			mv.addObject("days", Day.values());
			mv.addObject("parameters", recomendationParameterService.getAllRecomendationParameters());
		}

		return mv;
	}
}
