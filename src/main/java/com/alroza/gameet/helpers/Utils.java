package com.alroza.gameet.helpers;

import com.alroza.gameet.entities.Timetable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

/**
 * Utilidades comunes: configuración, cifrado de contraseñas y horarios.
 */
public class Utils {

	/** Fichero de configuración de la aplicación */
	public static final String SETTINGS_FILE = "gameet.properties";

	private static final Properties settings = new Properties();

	static {
		try (InputStream in = Utils.class.getClassLoader().getResourceAsStream(SETTINGS_FILE)) {
			settings.load(in);
		} catch (IOException ex) {
			throw new IllegalStateException("No se puede leer " + SETTINGS_FILE, ex);
		}
	}

	/**
	 * Valor de la configuración; una propiedad del sistema con el mismo nombre
	 * tiene preferencia sobre el fichero.
	 */
	public static String getSetting(String key) {
		return System.getProperty(key, settings.getProperty(key));
	}

	/**
	 * Carpeta donde se guardan los avatares de los usuarios
	 */
	public static String getImagePath() {
		return getSetting("avatar.path");
	}

	/**
	 * Cifra la contraseña (SHA-256 en hexadecimal). Siempre da el mismo
	 * resultado para la misma contraseña, así se puede comparar con la guardada.
	 */
	public static String getEncryptedPassword(String password) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest(password.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Crea una franja del horario a partir de un rango "HH:mm-HH:mm"; las horas
	 * se guardan en minutos desde medianoche.
	 */
	public static Timetable createTimetable(String range, String day) {
		String[] times = range.split("-");
		Timetable timetable = new Timetable();
		timetable.setDay(day);
		timetable.setInitialTime(toMinutes(times[0]));
		timetable.setEndingTime(toMinutes(times[1]));
		return timetable;
	}

	private static int toMinutes(String time) {
		String[] parts = time.trim().split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}
}
