/*
 * Serves the events page and the AJAX calls through which a logged-in user invites another user to
 * play a game on a given day and hour, and through which the invited user accepts or rejects. Each
 * handler reads the User stored in the session under "authenticatedUser". Because that name is
 * declared with @SessionAttributes, putting the user into the model keeps the session copy in
 * step. An invite is saved as a Notification with status 1, sent from the inviter (user1) to the
 * invitee (user2). Accepting sets it to status 2 and creates a mirrored status-2 Notification with
 * the users swapped, while rejecting sets status 3.
 */
package com.alroza.gameet.controllers;

import com.alroza.gameet.entities.Notification;
import com.alroza.gameet.entities.User;
import com.alroza.gameet.helpers.EmailSender;
import com.alroza.gameet.services.GameService;
import com.alroza.gameet.services.NotificationService;
import com.alroza.gameet.services.UserService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.access.annotation.Secured;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controlador que se encarga de llevar la lógica de los eventos.
 *
 */
@RequestMapping("/events")
@Controller
@PreAuthorize("hasRole('ROLE_USER')")
@SessionAttributes("authenticatedUser")
@Secured({ "ROLE_USER"})
public class EventController {
	// Loads the invitee in sendEventInvite and reloads the inviter in acceptEvent.
	@Autowired
	@Qualifier("userService")
	UserService userService;
	

	// Creates, updates and looks up the Notification records behind invites.
	@Autowired
	@Qualifier("notificationService")
	NotificationService notificationService;
	
	// Supplies the full game list for the page and resolves gameId when an invite is created.
	@Autowired
	@Qualifier("gameService")
	GameService gameService;
	
	
	/*********************************************** REQUESTS ***********************************************************/

	@RequestMapping("")
	public ModelAndView events(HttpSession session) {
		// The events view is the default; it is replaced by a redirect when the session holds no
		// user.
		ModelAndView mv = new ModelAndView("events");

		if (session.getAttribute("authenticatedUser") == null) {
			mv = new ModelAndView("redirect:/welcome");
		}else {
			User authenticatedUser = (User)session.getAttribute("authenticatedUser");
			// The view gets the profile-completion flag and the full game list used by the invite
			// form.
			mv.addObject("profileComplete", authenticatedUser.isProfileCompleted());
			mv.addObject("authenticatedUser", authenticatedUser);
			mv.addObject("games",gameService.getAllGames());
		}
		
		return mv;
	}

	@RequestMapping(value = "/getEvents", method = RequestMethod.POST)
	public @ResponseBody List<Notification> getEvents(HttpSession session) {
		User authenticatedUser = (User)session.getAttribute("authenticatedUser");
		// The session user's notification set is copied into a new list for the JSON response, in
		// the set's iteration order.
		List<Notification> userNotifications = new ArrayList<Notification>();
		for(Notification notif : authenticatedUser.getUserNotifications()) {
			userNotifications.add(notif);
		}
		return userNotifications;
	}
	
	@RequestMapping(value = "/getPendingEvents", method = RequestMethod.POST)
	public @ResponseBody List<Notification> getPendingEvents(HttpSession session) {
		User authenticatedUser = (User)session.getAttribute("authenticatedUser");
		// Unlike getEvents, this asks the service by user id instead of reading the session copy.
		return notificationService.getNotificationsPending(authenticatedUser.getId());
	}
	
	@RequestMapping(value = "/eventInvite", method = RequestMethod.POST)
	public @ResponseBody String sendEventInvite(@RequestParam(value = "userId") Integer userId,
			@RequestParam(value = "date") String date,
			@RequestParam(value = "gameId") Integer gameId,
			@RequestParam(value = "hour") String hour,
			HttpSession session, Model model, HttpServletRequest request) {
		User authenticatedUser = (User) session.getAttribute("authenticatedUser");
		User user = userService.getUser(userId);
		
		// Creating the set here lets the add after a successful invite work even when the user had
		// no notifications.
		if(authenticatedUser.getUserNotifications() == null) {
			authenticatedUser.setUserNotifications(new HashSet<Notification>());
		}
		
		// An unknown userId returns "failure" and nothing is saved.
		if (user != null) {

			Notification notif = new Notification();
			// Status 1 marks a pending invite; acceptEvent moves it to 2 and rejectEvent to 3.
			notif.setStatus(1);
			notif.setUser1(authenticatedUser);
			notif.setUser2(user);
			// The date must come as day/month/four-digit year with slashes. SimpleDateFormat is
			// lenient by default, so a day of 32 in January rolls over to the first of February.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			try {
				Date eventDate = sdf.parse(date);
				notif.setDay(eventDate);
			} catch (ParseException e) {
				// A parse failure returns "failure" before anything is stored.
				System.out.println("Error al parsear la fecha. "+e.getStackTrace());
				e.printStackTrace();
				return "failure";
			}
			
			// The hour is stored as the raw string it was sent as.
			notif.setHour(hour);
			notif.setGame(gameService.getGame(gameId));
			
			// The instance returned by the service replaces the local one, so the session set
			// holds the stored notification.
			notif=notificationService.create(notif);
			authenticatedUser.getUserNotifications().add(notif);

			// Mail goes out only if the invitee has event notifications enabled. The link base is
			// the request URL with "/events/eventInvite" removed, which leaves the application
			// root.
			if (user.getNotificationsEvents()) {
				EmailSender.sendEmail("Gameet - Invitación para jugar", user.getEmail(),
						EmailSender.eventRequest(authenticatedUser, user, request.getRequestURL().toString().replace("/events/eventInvite", "")));
			}

			// Putting the user into the model writes it back to the session through
			// @SessionAttributes.
			model.addAttribute("authenticatedUser", authenticatedUser);
			return "success";
		}


		return "failure";

	}
	
	@RequestMapping(value = "/acceptEvent", method = RequestMethod.POST)
	public @ResponseBody String acceptEvent(@RequestParam(value = "eventId") Integer eventId,
			HttpSession session, Model model) {
		User authenticatedUser = (User) session.getAttribute("authenticatedUser");
		Notification notification = notificationService.getNotification(eventId);
		
		if(authenticatedUser.getUserNotifications() == null) {
			authenticatedUser.setUserNotifications(new HashSet<Notification>());
		}
		
		// Solo el invitado puede aceptar la invitación
		if (notification != null && notification.getUser2().getId() == authenticatedUser.getId()) {
			// Status 2 marks the original invite as accepted.
			notification.setStatus(2);
			notification=notificationService.update(notification);
			// The inviter is reloaded by id so the mirrored notification refers to a freshly
			// loaded entity.
			User user = userService.getUser(notification.getUser1().getId());
			// The mirror copies day, hour and game, but its user1 is the accepting user and its
			// user2 is the inviter. As a result, each side has an accepted entry in which it is
			// user1.
			Notification inverseNotification = new Notification();
			inverseNotification.setHour(notification.getHour());
			inverseNotification.setStatus(2);
			inverseNotification.setDay(notification.getDay());
			inverseNotification.setGame(notification.getGame());
			inverseNotification.setUser1(authenticatedUser);
			inverseNotification.setUser2(user);
			inverseNotification = notificationService.create(inverseNotification);
			// Only the accepting user's session set gets the mirror; the inviter's session is not
			// changed here.
			authenticatedUser.getUserNotifications().add(inverseNotification);
			

			model.addAttribute("authenticatedUser", authenticatedUser);
			return "success";
		}

		// Reached when the id matches no notification or the current user is not its invitee.
		return "failure";

	}
	
	@RequestMapping(value = "/rejectEvent", method = RequestMethod.POST)
	public @ResponseBody String rejectEvent(@RequestParam(value = "eventId") Integer eventId,
			HttpSession session, Model model) {
		User authenticatedUser = (User) session.getAttribute("authenticatedUser");
		Notification notification = notificationService.getNotification(eventId);
		
		if(authenticatedUser.getUserRelations() == null) {
			authenticatedUser.setUserRelations(new HashSet<>());
		}
		
		// Solo el invitado puede rechazar la invitación
		if (notification != null && notification.getUser2().getId() == authenticatedUser.getId()) {
			// Status 3 marks rejection; no mirror is created and the session user is not put back
			// into the model.
			notification.setStatus(3);
			notification=notificationService.update(notification);

			return "success";
		}

		return "failure";

	}

}
