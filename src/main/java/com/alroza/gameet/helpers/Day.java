package com.alroza.gameet.helpers;

/**
 * Dias de la semana con el código que se guarda en el horario (Timetable.day)
 */
public enum Day {

	MONDAY("Mon", "Lunes"),
	TUESDAY("Tue", "Martes"),
	WEDNESDAY("Wed", "Miércoles"),
	THURSDAY("Thu", "Jueves"),
	FRIDAY("Fri", "Viernes"),
	SATURDAY("Sat", "Sábado"),
	SUNDAY("Sun", "Domingo");

	private final String code;
	private final String name;

	Day(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
