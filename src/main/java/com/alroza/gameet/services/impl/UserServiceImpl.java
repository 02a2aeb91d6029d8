package com.alroza.gameet.services.impl;

import com.alroza.gameet.entities.Notification;
import com.alroza.gameet.entities.User;
import com.alroza.gameet.entities.UserRelation;
import com.alroza.gameet.entities.UserRelationActual;
import com.alroza.gameet.entities.UserRelationHistoric;
import com.alroza.gameet.entities.UserType;
import com.alroza.gameet.helpers.EmailSender;
import com.alroza.gameet.helpers.SearchFormModel;
import com.alroza.gameet.helpers.Utils;
import com.alroza.gameet.repositories.UserRelationActualRepository;
import com.alroza.gameet.repositories.UserRelationHistoricRepository;
import com.alroza.gameet.repositories.UserRepository;
import com.alroza.gameet.repositories.UserStatusRepository;
import com.alroza.gameet.repositories.UserTypeRepository;
import com.alroza.gameet.services.UserService;
import com.alroza.gameet.specifications.UserRelationActualSpecifications;
import com.alroza.gameet.specifications.UserSpecifications;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.apache.commons.validator.routines.EmailValidator;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementación de la interfaz UserService que incluye las operaciones
 * necesarias para manipular los objetos User en la base de datos
 */

@Service("userService")
@Transactional
public class UserServiceImpl implements UserService {

	/** Repositorio de peticiones para la entidad User */
	@Resource
	private UserRepository userRepository;
	/** Repositorio de peticiones para la entidad UserRelationActual */
	@Resource
	private UserRelationActualRepository userRelationActualRepository;
	/** Repositorio de peticiones para la entidad UserRelationHistoric */
	@Resource
	private UserRelationHistoricRepository userRelationHistoricRepository;
	/** Repositorio de peticiones para la entidad UserStatus */
	@Resource
	private UserStatusRepository userStatusRepository;
	/** Repositorio de peticiones para la entidad UserType */
	@Resource
	private UserTypeRepository userTypeRepository;

	/**
	 * Metodo que se utiliza para crear un usuario en la base de datos
	 * 
	 * @param user
	 *            Usuario a registrar en la base de datos
	 * @return Usuario persistido en la base de datos
	 * 
	 */
	@Override
	public User createUser(final User user) {
		// Only fills the date when it is missing, so a date the caller already set is kept.
		if (user.getCreationDate() == null) {
			user.setCreationDate(new Date());
		}
		// Flushing here makes the insert run at once, so a database error surfaces in this call
		// rather than at commit.
		return userRepository.saveAndFlush(user);
	}

	/**
	 * @see UserService#deleteUser(User)
	 */
	@Override
	public void deleteUser(final User user) {
		userRepository.delete(user);

	}

	/**
	 * @see UserService#getAllUsers()
	 */
	@Override
	public List<User> getAllUsers() {
		return userRepository.findAll();
	}

	/**
	 * Metodo que se utiliza para actualizar un usuario en la base de datos
	 * 
	 * @param user
	 *            Usuario a actualizar en la base de datos
	 * @return Usuario persistido en la base de datos
	 * 
	 */
	@Override
	public User updateUser(final User user) {
		// Runs before the save, so anything it changes on the user is written in the same flush.
		user.checkIfProfileCompleted();
		User updatedUser = userRepository.saveAndFlush(user);
		userRepository.flush();
		return updatedUser;
	}

	/**
	 * @see UserService#getUser(Integer)
	 */
	@Override
	public User getUser(final Integer id) {
		// findOne returns null for an unknown id, and the null is passed straight back to the
		// caller.
		User user = userRepository.findOne(id);
		if (user != null) {
			if (user.getUserRelations() != null) {
				// Walking the relations and notifications inside this transactional method makes
				// the collections load before the user is returned. Callers that read them after
				// the transaction has ended rely on this loop.
				for (UserRelationActual rel : user.getUserRelations()) {
					rel.getUser1().getId();
					rel.getUser2().getId();
				}
			}
			if (user.getUserNotifications() != null) {
				for (Notification notif : user.getUserNotifications()) {
					notif.getUser1().getId();
					notif.getUser2().getId();
					notif.getGame().getId();
				}
			}
		}

		return user;
	}

	/**
	 * @see UserService#findUserByCredentials(String, String)
	 */
	@Override
	public User findUserByCredentials(final String email,
			final String password) {
		return null;
	}

	/**
	 * @see UserService#getFriendList(Integer)
	 */
	@Override
	public List<User> getFriendList(final Integer user) {
		return userRepository
				.findAll(UserSpecifications.addUserRelation(user));
	}

	/**
	 * @see UserService#addNewUserRelation(UserRelationActual)
	 */
	@Override
	public UserRelationActual addNewUserRelation(
			final UserRelationActual userRelation) {
		return userRelationActualRepository.saveAndFlush(userRelation);
	}

	/**
	 * @see UserService#deleteUserRelation(UserRelationActual)
	 */
	@Override
	public void deleteUserRelation(final UserRelationActual userRelation) {
		userRelationActualRepository.delete(userRelation);
	}

	/**
	 * @see UserService#getCurrentUserRelationsByUser(User)
	 */
	@Override
	public List<UserRelation> getCurrentUserRelationsByUser(final User user) {
		return null;
	}

	/**
	 * @see UserService#getHistoricUserRelationsByUser(User)
	 */
	@Override
	public List<UserRelation> getHistoricUserRelationsByUser(final User user) {
		return null;
	}

	/**
	 * @see UserService#updateUserRelation(UserRelationActual)
	 */
	@Override
	public UserRelationActual updateUserRelation(UserRelationActual userRelation) {
		return userRelationActualRepository.saveAndFlush(userRelation);
	}

	/**
	 * @see UserService#findUserByEmail(String)
	 */
	@Override
	public User findUserByEmail(final String email) {
		// A single user is expected for an email. The loops below load the user's associations for
		// the same reason as in getUser.
		User user = userRepository.findOne(UserSpecifications
				.addEmailFilter(email));
		if (user != null) {
			if (user.getUserRelations() != null) {
				for (UserRelationActual rel : user.getUserRelations()) {
					rel.getUser1().getId();
					rel.getUser2().getId();
				}
			}
			if (user.getUserNotifications() != null) {
				for (Notification notif : user.getUserNotifications()) {
					notif.getUser1().getId();
					notif.getUser2().getId();
					notif.getGame().getId();
				}
			}
		}
		return user;
	}

	@Override
	public Map<String, String> verifyFirstRegistration(User user) {

		// An empty map means every check passed. Each field keeps at most one message: the first
		// rule it fails, in the order written.
		Map<String, String> errors = new HashMap<>();
		// Verificamos los campos
		// Verificar la contraseña;
		if (user.getPassword() == null || user.getPassword().isEmpty()) {
			errors.put("passwordError", "La contraseña es obligatoria");
		} else if (!verifyPasswordPattern(user.getPassword())) {
			errors.put("passwordError",
					"La contraseña debe contener almenos 1 letra mayúscula y 1 número");
		} else if (!user.getPassword().equals(user.getRepeatedPassword())) {
			errors.put("passwordError", "La contraseña no coincide");
		}

		// Verificar el email
		if (user.getEmail() == null || user.getEmail().isEmpty()) {
			errors.put("emailError", "El email es obligatorio");
		} else if (!verifyEmailPattern(user.getEmail())) {
			errors.put("emailError", "No és un email válido");
		} else if (userRepository.findByEmail(user.getEmail()) != null) {
			errors.put("emailError", "El email ya está en uso");
		}
		// Verificar que el nickname no esta vacio
		if (user.getNickname() == null || user.getNickname().isEmpty()) {
			errors.put("nicknameError", "El nombre de usuario es obligatorio");
		}

		return errors;
	}

	/**
	 * @see UserService#verifyPasswords(User)
	 */
	@Override
	public Map<String, String> verifyPasswords(User user) {
		// TODO PENSAR SI ES NECESARIO LA REPITIDA o SI SOLO CON LA NUEVA
		// ES SUFICIENTE
		Map<String, String> errors = new HashMap<>();
		// Only the first failing rule is reported. The new password is checked only after the
		// current one matches confirmedPassword. A null password or new password throws here or in
		// verifyPasswordPattern.
		if (!user.getPassword().equals(user.getConfirmedPassword())) {
			errors.put("passwordError", "La contraseña no es correcta");
		} else if (!verifyPasswordPattern(user.getNewPassword())) {
			errors.put("newPasswordError",
					"La contraseña debe contener almenos 1 letra mayúscula y 1 número");
		} else if (!user.getNewPassword().equals(user.getRepeatedPassword())) {
			errors.put("newPasswordError", "La contraseña no coincide");
		}

		return errors;
	}

	/**
	 * Metodo que verifica si la contraseña cumple las normas
	 * 
	 * @param password
	 *            Contraseña a verificar
	 * @return True o False dependiendo si lo es o no
	 * 
	 */
	private boolean verifyPasswordPattern(String password) {
		// Only ASCII A to Z count as capitals, so a password whose only capital is an accented
		// letter fails. A null password throws.
		String regExCaps = "[A-Z]+";
		Pattern patternCaps = Pattern.compile(regExCaps);
		Matcher matcherCaps = patternCaps.matcher(password);
		int countCaps = 0;
		// Each match is a run of capitals, so "ABc1" adds 2 in one step. Only whether the count is
		// above zero matters.
		while (matcherCaps.find()) {
			countCaps += matcherCaps.group(0).length();
		}

		String regExNums = "[0-9]+";
		Pattern patternNums = Pattern.compile(regExNums);
		Matcher matcherNums = patternNums.matcher(password);
		int countNums = 0;
		while (matcherNums.find()) {
			countNums += matcherNums.group(0).length();
		}

		// "abc1" gives 0 capitals and fails. "Abc1" gives 1 capital and 1 digit and passes.
		if (countCaps > 0 && countNums > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Metodo que verifica si el email es correcto
	 * 
	 * @param email
	 *            Email a verificar
	 * @return True o False dependiendo si lo es o no
	 * 
	 */
	private boolean verifyEmailPattern(String email) {
		// Uses the Commons Validator email rules, which return false for null.
		return EmailValidator.getInstance().isValid(email);
	}

	/**
	 * @see UserService#registerUser(User, String)
	 */
	@Override
	public User registerUser(User user, String localAddr) {

		if (user.getCreationDate() == null) {
			user.setCreationDate(new Date());
		}
		// The password is replaced by its encrypted form before the first save, so the plain value
		// is never written by this method.
		user.setPassword(Utils.getEncryptedPassword(user.getPassword()));
		// Random token stored with the user. confirmUserEmail later needs the same value together
		// with the id.
		user.setConfirmationToken(UUID.randomUUID().toString());
		user.setVisible(true);
		user.setNotificationsEvents(true);
		user.setNotificationsFriends(true);
		user.setNotificationsMessages(true);
		user.setNotificationsNews(true);
		// The returned managed instance replaces the argument, so the type set next is applied to
		// the persisted user.
		user = userRepository.saveAndFlush(user);

		// The type is assigned after the first save and persisted by a second save.
		user.setType(userTypeRepository.findOne(1));
		userRepository.saveAndFlush(user);

		// En esta seccion se tiene que generar u enviar el email de
		// confirmacion
		System.out.println("CORREO: " + user.getEmail());
		// Sent after both saves so the email body is built from the stored user. If sending throws
		// an unchecked exception, Spring's default rollback undoes the saves.
		EmailSender.sendEmail("Gameet - Confirmación de correo electrónico",
				user.getEmail(),
				EmailSender.emailConfirmationBody(user, localAddr));
		return user;
	}

	/**
	 * @see UserService#confirmUserEmail(User)
	 */
	@Override
	public boolean confirmUserEmail(final User user) {

		// A count above zero means a row matched both the id and the token.
		if (userRepository.confirmMail(user.getId(), user.getConfirmationToken()) > 0) {
			return true;
		}

		return false;
	}

	/**
	 * @see UserService#getUserType(Integer)
	 */
	@Override
	public UserType getUserType(Integer id) {
		return userTypeRepository.findOne(id);
	}

	/**
	 * @see UserService#searchUsers(SearchFormModel)
	 */
	@Override
	public List<User> searchUsers(final SearchFormModel searchModel) {

		// The same association loading as in getUser is done for every user in the result.
		List<User> users = userRepository.findAll(UserSpecifications
				.addSearchFilters(searchModel));

		if (users != null) {
			for (User user : users) {
				if (user.getUserRelations() != null) {
					for (UserRelationActual rel : user.getUserRelations()) {
						rel.getUser1Id();
						rel.getUser2Id();
					}
				}
				if (user.getUserNotifications() != null) {
					for (Notification notif : user.getUserNotifications()) {
						notif.getUser1().getId();
						notif.getUser2().getId();
						notif.getGame().getId();
					}
				}
			}
		}
		return users;
	}

	/**
	 * @see UserService#getUserByNickname(String)
	 */
	@Override
	public User getUserByNickname(final String nickname) {
		return userRepository.findOne(UserSpecifications
				.addNicknameFilter(nickname));
	}

	/**
	 * @see UserService#addNewUserRelationHistoric(UserRelationHistoric)
	 */
	@Override
	public UserRelationHistoric addNewUserRelationHistoric(
			final UserRelationHistoric userRelationHistoric) {
		return userRelationHistoricRepository.saveAndFlush(userRelationHistoric);
	}

	/**
	 * @see UserService#getPendingFriendRequest(Integer)
	 */
	public List<UserRelationActual> getPendingFriendRequest(
			final Integer userId) {
		// Both users of every pending relation are touched so they are loaded before the list
		// leaves the transaction.
		List<UserRelationActual> rels = userRelationActualRepository.findAll(UserRelationActualSpecifications
				.getPendingRelations(userId));
		
		for(UserRelationActual rel : rels){
			rel.getUser1().getId();
			rel.getUser2().getId();
			System.out.println("USUARIO1: "+rel.getUser1().getId());
			System.out.println("USUARIO2: "+rel.getUser2().getId());
		}
		
		return rels;

		
	}
}
