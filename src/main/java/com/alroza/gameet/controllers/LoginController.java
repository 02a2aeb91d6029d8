/*
 * Handles the public side of the app: the welcome page, routing after login, logout, registration,
 * email confirmation and password recovery. After Spring Security authenticates a user, index
 * looks up the User by the principal's username, treated as an email. It then puts that User into
 * the model, and @SessionAttributes keeps it in the session as "authenticatedUser". The
 * registration and recovery handlers redirect to /welcome and pass their results as flash
 * attributes. Password recovery runs in order: sendPasswordRecovery stores a random token and
 * mails it, passwordRecovery passes the user id and token to the welcome view, and changePassword
 * saves a new password only when the token matches, then clears it.
 */
package com.alroza.gameet.controllers;

import com.alroza.gameet.entities.User;
import com.alroza.gameet.helpers.EmailSender;
import com.alroza.gameet.helpers.Utils;
import com.alroza.gameet.services.UserService;

import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.authentication.logout.SecurityContextLogoutHandler;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;
import org.springframework.web.servlet.view.RedirectView;

/** Controlador que se encarga de llevar la lógica para el login de los usuarios.
 */
@RequestMapping
@Controller
@SessionAttributes("authenticatedUser")
public class LoginController {

	/**
	 * Used for lookup, registration checks, email confirmation and password updates.
	 */
	@Autowired
	@Qualifier("userService")
	UserService userService;

	/********************** REQUEST *******************************************/
	
	@RequestMapping("/welcome")
	public ModelAndView welcome(Model model) {
		// An empty User is bound both to the registration form and to the authenticatedUser
		// attribute, so the view has objects to read.
		ModelAndView mv = new ModelAndView("welcome");
		mv.addObject("registrationForm", new User());
		mv.addObject("authenticatedUser",new User());
		return mv;
	}
	

	@RequestMapping("")
	public ModelAndView index(Model model) {
		ModelAndView mv = null;

		try {
			// This assumes the principal is a UserDetails whose username is an email. A missing
			// authentication, a principal of another type or a null lookup result throws in this
			// block and ends in the catch, which redirects to welcome.
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			UserDetails user = (UserDetails)auth.getPrincipal();
			
			User authenticatedUser =  userService.findUserByEmail(user.getUsername());
			System.out.println("Usuario logueado: "+authenticatedUser.getEmail()+", completado? "+authenticatedUser.isProfileCompleted());
			// A complete profile goes to search; an incomplete one is sent to finish its profile
			// first.
			if (authenticatedUser.isProfileCompleted()) {
				mv = new ModelAndView("redirect:search"); // Si, ya está completo
			} else {
				mv = new ModelAndView("redirect:user/profile"); // No, redireccionamos a completar el profile
			}
			// Adding the user to the model stores it in the session through @SessionAttributes.
			model.addAttribute("authenticatedUser", authenticatedUser);
		} catch (Exception ex) {
			mv = new ModelAndView("redirect:welcome"); // Caso excepcional, si no existe ese usuario
		}

		return mv;

	}
	
	@RequestMapping("/login")
	public ModelAndView login(@RequestParam(value = "error", required = false, defaultValue = "true") Boolean error) {
		
		ModelAndView mv = null;
		
		System.out.println(error.toString());
		
		// Because the parameter defaults to true, a bare /login redirects to welcome; only an
		// explicit error=false reaches search.
		if(error!=null && error) {
			// Error de autenticación. Volver a welcome y mostrar el error.
			mv = new ModelAndView("redirect:welcome");
		}else {
			// Ok. Permitir acceso
			mv = new ModelAndView("redirect:search");
		}
		
		return mv;
	}


	/**
	 * Petición get donde se gestiona el logout de la aplicación.
	 * @param request request
	 * @param response response
	 * @return redirección a login
	 */
	@RequestMapping(value = "/logout", method = RequestMethod.GET)
	public String logoutPage(HttpServletRequest request, HttpServletResponse response) {
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		if (auth != null) {

			// SecurityContextLogoutHandler invalidates the HTTP session by default and clears the
			// security context.
			new SecurityContextLogoutHandler().logout(request, response, auth);

		}
		return "redirect:/login?logout";
	}

	@RequestMapping("/register")
	public ModelAndView registerUser(@ModelAttribute("registrationForm") User user, BindingResult result, HttpServletRequest request,
			RedirectAttributes ra) {

		// The redirect path is resolved against the application context, and disabling exposed
		// model attributes keeps them out of the query string.
		RedirectView view = new RedirectView("/welcome", true);
		view.setExposeModelAttributes(false);

		ModelAndView mv = new ModelAndView(view);
		


		// The result maps a key to an error message; each entry becomes a flash attribute under
		// the same key for the welcome view.
		Map<String, String> errors = userService.verifyFirstRegistration(user);

		if (errors.size() > 0) {

			for (String key : errors.keySet()) {
				ra.addFlashAttribute(key, errors.get(key));
			}

		} else {

			try {

				// The link base handed to the service is the request URL with "/register" removed.
				userService.registerUser(user,
						request.getRequestURL().toString().replace("/register", ""));
				ra.addFlashAttribute("registration", "success");
				
			}catch(Exception ex) {
				System.out.println(ex);
				// Any registration exception is shown under the emailError key with a generic
				// message.
				ra.addFlashAttribute("emailError", "Se ha producido un error interno");
			}
		}

		// The submitted form is flashed back in every outcome so the welcome view can refill it.
		ra.addFlashAttribute("registrationForm", user);

		return mv;

	}

	@RequestMapping("/confirmEmail")
	public ModelAndView confirmEmail(@RequestParam("id") Integer id,
			@RequestParam(value = "token", required = false) String token) {

		ModelAndView mv = new ModelAndView("welcome");

		// A User carrying only the id and the optional, possibly null token is passed to the
		// service, which decides the result; the boolean is shown as emailConfirmed.
		User user = new User();
		user.setId(id);
		user.setConfirmationToken(token);

		boolean result = userService.confirmUserEmail(user);

		mv.addObject("emailConfirmed", result);
		mv.addObject("registrationForm", new User());

		return mv;

	}

	@RequestMapping("/sendPasswordRecovery")
	public ModelAndView sendPasswordRecovery(@RequestParam("email") String email, HttpServletRequest request,
			RedirectAttributes ra) {

		RedirectView view = new RedirectView("/welcome", true);
		view.setExposeModelAttributes(false);

		ModelAndView mv = new ModelAndView(view);

		User user = userService.findUserByEmail(email);

		// An unknown email only sets a flash message; no token is created.
		if (user == null) {
			ra.addFlashAttribute("emailNotUsed", "El correo electrónico especificado no pertenece a ningún usuario");
		} else {

			// A new random UUID overwrites any earlier token, so only the token from the newest
			// mail matches in changePassword.
			user.setRecoveryToken(UUID.randomUUID().toString());
			userService.updateUser(user);
			EmailSender.sendEmail("Gameet - Recuperación de password", user.getEmail(),
					EmailSender.passwordRecovery(user,
							request.getRequestURL().toString().replace("/sendPasswordRecovery", "")));

			ra.addFlashAttribute("mailSend", true);

		}

		return mv;
	}

	@RequestMapping("/passwordRecovery")
	public ModelAndView passwordRecovery(@RequestParam("userId") String userId, HttpServletRequest request,
			RedirectAttributes ra, @RequestParam(value = "token", required = false) String token) {

		RedirectView view = new RedirectView("/welcome", true);
		view.setExposeModelAttributes(false);

		ModelAndView mv = new ModelAndView(view);

		// Nothing is checked here; the id and token are simply handed to the welcome view to show
		// the reset form.
		ra.addFlashAttribute("userId", userId);
		ra.addFlashAttribute("token", token);
		ra.addFlashAttribute("passwordRecovery", true);

		return mv;

	}

	@RequestMapping(value = "/changePassword", method = RequestMethod.POST)
	public @ResponseBody String changePassword(@RequestParam("userId") Integer userId, 
			@RequestParam("password") String password,
			@RequestParam("repeatPassword") String repeatPassword,
			@RequestParam("token") String token,
			HttpServletRequest request

	) {

		User user = userService.getUser(userId);
		// The token sent must equal the stored one. Because it is cleared after a successful
		// change, the same token fails on a second use, since equals against null is false.
		if (!token.equals(user.getRecoveryToken())) {
			return "fail"; // Sin la clave del correo de recuperación no se cambia
		}
		user.setNewPassword(password);
		user.setRepeatedPassword(repeatPassword);
		

		// Any entry in the result map, for example passwords that differ, makes the call return
		// "fail".
		Map<String, String> errors = userService.verifyPasswords(user);
		if (errors.keySet().size() > 0) {
		
			return "fail";
		} else {
			
			// The new password is encrypted through Utils before it is stored.
			user.setPassword(Utils.getEncryptedPassword(user.getNewPassword()));
			user.setRecoveryToken(null);
			userService.updateUser(user);
			return "success";
		}
		
	}

}
