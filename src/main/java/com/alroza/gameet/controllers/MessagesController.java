/*
 * Backs the inbox page and the message actions of a logged-in user, working on the received and
 * sent sets held by the session User instead of reloading them. inbox and newMessage build the
 * same messages view; newMessage also opens the compose form with a recipient filled in.
 * getMessage looks a message up by id in those sets, and deleteMessage sets a per-side deleted
 * flag and saves it. sendMessage checks the form and then either stores the message and adds it to
 * the session user's sent set, or flashes the errors and the form back. A failed send returns
 * through inbox, which detects the flashed form and keeps it instead of building a blank one.
 */
package com.alroza.gameet.controllers;

import com.alroza.gameet.entities.MessageMail;
import com.alroza.gameet.entities.User;
import com.alroza.gameet.services.MessagingService;
import com.alroza.gameet.services.UserService;

import java.util.Date;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.access.annotation.Secured;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;
import org.springframework.web.servlet.view.RedirectView;

/**
 * Controller que se encarga de llevar la lógica de los mensajes.
 *
 */
@PreAuthorize("hasRole('ROLE_USER')")
@RequestMapping("/inbox")
@Controller
@SessionAttributes("authenticatedUser")
@Secured({ "ROLE_USER"})
public class MessagesController {
    
    // Resolves recipients by id in newMessage and by nickname in sendMessage.
    @Autowired
    @Qualifier("userService")
    UserService userService;
    
    // Saves new messages and the deleted flags.
    @Autowired
    @Qualifier("messagingService")
    MessagingService messageService;
	
	/********************************************* REQUESTS *************************************************************/

	@RequestMapping("")
	public ModelAndView inbox(HttpSession session, Model model) {
            
            // The messages view is the default; it is replaced by a redirect when the session
            // holds no user.
            ModelAndView mv = new ModelAndView("messages");

            if (session.getAttribute("authenticatedUser") == null) {
                    mv = new ModelAndView("redirect:/welcome");
            }else {
                User authenticatedUser = (User)session.getAttribute("authenticatedUser");
                mv.addObject("profileComplete", authenticatedUser.isProfileCompleted());
                mv.addObject("authenticatedUser", authenticatedUser);
                // A blank message whose user2 is an empty User gives the compose form an object
                // for its recipient fields.
                MessageMail message = new MessageMail();
                User premounted = new User();
                message.setUser2(premounted);
                // When sendMessage flashed back a failed form, that form is kept so the user's
                // input and errors survive the redirect.
                if(!model.containsAttribute("newMessage")){
                    mv.addObject("newMessage", message);
                }
                mv.addObject("noMessages", authenticatedUser.getMessagesReceived().size() == 0);
                if(authenticatedUser.getMessagesReceived()!=null && !authenticatedUser.getMessagesReceived().isEmpty()){
                    // The first received message, in the set's iteration order, is preselected for
                    // display; null is used when there are none.
                    mv.addObject("messageReceived", authenticatedUser.getMessagesReceived().toArray()[0]);
                }else{
                    mv.addObject("messageReceived",null);
                }
            }

            return mv;
	}
        
        @RequestMapping("/newMessage")
	public ModelAndView newMessage(@RequestParam("userId") Integer userId, HttpSession session) {
            
            ModelAndView mv = new ModelAndView("messages");

            if (session.getAttribute("authenticatedUser") == null) {
                    mv = new ModelAndView("redirect:/welcome");
            }else {
                User authenticatedUser = (User)session.getAttribute("authenticatedUser");
                mv.addObject("profileComplete", authenticatedUser.isProfileCompleted());
                mv.addObject("authenticatedUser", authenticatedUser);
                MessageMail message = new MessageMail();
                User premounted = new User();
                message.setUser2(premounted);
                mv.addObject("newMessage", message);
                mv.addObject("noMessages", authenticatedUser.getMessagesReceived().size() == 0);
                // isNewMessage tells the view to open the compose form.
                mv.addObject("isNewMessage", true);
                User user = userService.getUser(userId);
                // The recipient's nickname fills the form; an id that matches no user gives null.
                mv.addObject("toThisUser", user == null ? null : user.getNickname());
                if(authenticatedUser.getMessagesReceived()!=null && !authenticatedUser.getMessagesReceived().isEmpty()){
                    mv.addObject("messageReceived", authenticatedUser.getMessagesReceived().toArray()[0]);
                }else{
                    mv.addObject("messageReceived",null);
                }
            }

            return mv;
	}
        
	
	@RequestMapping("/getMessage")
	public @ResponseBody MessageMail getMessage(@RequestParam("id") Integer id, HttpSession session) {
		User authenticatedUser = (User)session.getAttribute("authenticatedUser");
		MessageMail messageSelected = null;
		// Received messages are searched first and the last match wins. Sent messages are searched
		// only when nothing was found, and null is returned when neither set holds the id.
		for(MessageMail mail : authenticatedUser.getMessagesReceived()) {
			if(mail.getId()==id) {
				messageSelected = mail;
			}
		}
		if(messageSelected==null) {
			for(MessageMail mail : authenticatedUser.getMessagesSent()) {
				if(mail.getId()==id) {
					messageSelected = mail;
				}
			}
			return messageSelected;
		}else {
			return messageSelected;
		}
		
	}
	
	@RequestMapping("/deleteMessage")
	public ModelAndView deleteMessage(@RequestParam("id") Integer id, HttpSession session) {
		// Every outcome redirects back to the inbox, resolved against the application context.
		RedirectView view = new RedirectView("/inbox", true);
	    ModelAndView mv = new ModelAndView(view);
	    User authenticatedUser = (User)session.getAttribute("authenticatedUser");
		MessageMail messageToDelete = null;
		for(MessageMail mail : authenticatedUser.getMessagesReceived()) {
			// A received message gets its recipient-side flag and a sent one its sender-side flag.
			// The message itself is not removed, so each side hides it separately.
			if(mail.getId()==id && mail.getUser2() == authenticatedUser.getId()) {
				messageToDelete = mail;
				messageToDelete.setUser2Deleted(true);
			}
		}
		for(MessageMail mail : authenticatedUser.getMessagesSent()) {
			if(mail.getId()==id && mail.getUser1() == authenticatedUser.getId()) {
				messageToDelete = mail;
				messageToDelete.setUser1Deleted(true);
			}
		}
		try {
			// A failed update is only logged; the redirect happens either way.
			messageService.updateMessageMail(messageToDelete);
		}catch(Exception e) {
                    System.out.println("Error eliminando mensaje: "+e);
		}
		
		return mv;
	}
        
        
        @RequestMapping("/sendMessage")
        public ModelAndView sendMessage(@ModelAttribute("newMessage") MessageMail message, RedirectAttributes ra, HttpSession session) {
            
            RedirectView view = new RedirectView("/inbox", true);
            ModelAndView mv = new ModelAndView(view);
            
            if (session.getAttribute("authenticatedUser") == null) {
                    mv = new ModelAndView("redirect:/welcome");
            }else {
                User authenticatedUser = (User)session.getAttribute("authenticatedUser");
                // The recipient is found by the nickname typed into the form.
                User sendTo = userService.getUserByNickname(message.getToUserNameProp());     
                System.out.println("Titulo: "+message.getTitle());
                System.out.println("Usuario: "+message.getToUserNameProp());
                System.out.println("Contenido: "+message.getMessage());
                // All three checks run, so every error is reported in one round instead of only
                // the first.
                boolean error = false;
                if(sendTo == null){
                    ra.addFlashAttribute("userNameError", "El nombre no pertenece a ningún usuario");
                    error = true;
                }
                if(message.getTitle() == null || message.getTitle().isEmpty()){
                    ra.addFlashAttribute("titleError", "El título es obligatorio");
                    error = true;
                }
                if(message.getMessage() == null || message.getMessage().isEmpty()){
                    ra.addFlashAttribute("contentError", "El contenido es obligatorio");
                    error = true;
                }
                if(!error){
                    // The send time, sender, recipient and the unread and non-global flags are set
                    // here, replacing anything bound from the form.
                    message.setSent(new Date());
                    message.setUser1(authenticatedUser);
                    message.setUser2(sendTo);
                    message.setGlobal(false);
                    message.setRead(false);
                    // The message is added to the session sent set, and the session attribute is
                    // set again so later reads see it.
                    authenticatedUser.getMessagesSent().add(message);
                    messageService.createMessageMail(message);
                    session.setAttribute("authenticatedUser", authenticatedUser);
                }else{
                    // The failed form and recipient name are flashed so the inbox reopens the
                    // compose form already filled in.
                    ra.addFlashAttribute("newMessage", message);
                    ra.addFlashAttribute("isNewMessage", true);
                    ra.addFlashAttribute("toThisUser", message.getToUserNameProp());
                }
                				
            }

            return mv;
	}
}
