/*
 * EmailSender sends HTML mail over SMTP and builds the body for each mail the application sends.
 * sendEmail reads the host, port and sender address from Utils.getSetting, and the body builders
 * join a user's nickname, id and token into links under the given base address. Callers build a
 * body with one method and pass it to sendEmail.
 */
package com.alroza.gameet.helpers;

import com.alroza.gameet.entities.User;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Envío de los correos de la aplicación por SMTP (servidor de la configuración)
 * y textos de cada correo.
 */
public class EmailSender {

	/**
	 * Envía un correo HTML. Si el servidor no responde se anota el error y se
	 * continúa: quien lo llama no depende del resultado.
	 */
	public static void sendEmail(String subject, String to, String body) {
		Properties props = new Properties();
		// getSetting prefers a system property of the same name, so host and port can be
		// overridden without editing the properties file.
		props.put("mail.smtp.host", Utils.getSetting("mail.smtp.host"));
		props.put("mail.smtp.port", Utils.getSetting("mail.smtp.port"));
		// Both timeouts are 5000 milliseconds, so an unreachable server fails after about five
		// seconds and ends up in the catch below instead of blocking the caller.
		props.put("mail.smtp.connectiontimeout", "5000");
		props.put("mail.smtp.timeout", "5000");
		try {
			MimeMessage message = new MimeMessage(Session.getInstance(props));
			message.setFrom(new InternetAddress(Utils.getSetting("mail.from")));
			// A malformed recipient raises AddressException, a subclass of MessagingException, so
			// it is logged the same way.
			message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
			message.setSubject(subject, "UTF-8");
			message.setContent(body, "text/html; charset=UTF-8");
			Transport.send(message);
		} catch (MessagingException ex) {
			// The exception is only printed, so the caller never learns that sending failed.
			System.out.println("No se ha podido enviar el correo a " + to + ": " + ex);
		}
	}

	public static String emailConfirmationBody(User user, String localAddr) {
		// The link carries the user id and the confirmation token, so the token must be set before
		// the body is built, otherwise the link holds the text null.
		return "<p>Hola " + user.getNickname() + ",</p><p>Confirma tu correo electrónico en Gameet: <a href=\""
				+ localAddr + "/confirmEmail?id=" + user.getId() + "&token=" + user.getConfirmationToken() + "\">confirmar correo</a></p>";
	}

	public static String passwordRecovery(User user, String localAddr) {
		return "<p>Hola " + user.getNickname() + ",</p><p>Para cambiar tu contraseña de Gameet entra en <a href=\""
				+ localAddr + "/passwordRecovery?userId=" + user.getId() + "&token=" + user.getRecoveryToken() + "\">recuperar contraseña</a></p>";
	}

	/**
	 * Addressed to the receiving user; the link points to the search page, where the request is
	 * answered.
	 */
	public static String friendRequest(User from, User to, String localAddr) {
		return "<p>Hola " + to.getNickname() + ",</p><p>" + from.getNickname()
				+ " quiere ser tu amigo en Gameet. Responde en <a href=\"" + localAddr + "/search\">Gameet</a></p>";
	}

	public static String eventRequest(User from, User to, String localAddr) {
		// The link points to the events page, where the invited user answers.
		return "<p>Hola " + to.getNickname() + ",</p><p>" + from.getNickname()
				+ " te invita a jugar. Responde en <a href=\"" + localAddr + "/events\">Gameet</a></p>";
	}
}
