/*
 * Mutable bean that Spring binds from the search request parameters. The controller then sets
 * userSearchingId and hands the whole object to the user service. A filter missing from the
 * request stays null, apart from the defaults set on the fields below.
 */
package com.alroza.gameet.helpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Modelo del formulario de búsqueda de jugadores. Las horas se expresan en
 * minutos desde medianoche, como en el horario (Timetable).
 */
public class SearchFormModel {

	private String nickname;
	private Integer ageFrom;
	private Integer ageTo;
	private Integer game;
	private Integer genre;
	private Integer platform;
	private List<Integer> games;
	private List<Integer> genres;
	private List<Integer> platforms;
	private List<Integer> languages;
	/**
	 * Starts as an empty list rather than null, so it can be iterated when no day is sent, unless
	 * setDays is called with null.
	 */
	private List<Day> days = new ArrayList<Day>();
	/**
	 * Both flags stay true when the request does not carry them.
	 */
	private boolean anyDay = true;
	private boolean anyTime = true;
	/**
	 * For example, 18:30 is sent as 18 * 60 + 30 = 1110.
	 */
	private Integer hourFrom;
	private Integer hourTo;
	/**
	 * Set by the controller from the session user, after binding, so any value sent in the request
	 * is replaced.
	 */
	private Integer userSearchingId;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Integer getAgeFrom() {
		return ageFrom;
	}

	public void setAgeFrom(Integer ageFrom) {
		this.ageFrom = ageFrom;
	}

	public Integer getAgeTo() {
		return ageTo;
	}

	public void setAgeTo(Integer ageTo) {
		this.ageTo = ageTo;
	}

	public Integer getGame() {
		return game;
	}

	public void setGame(Integer game) {
		this.game = game;
	}

	public Integer getGenre() {
		return genre;
	}

	public void setGenre(Integer genre) {
		this.genre = genre;
	}

	public Integer getPlatform() {
		return platform;
	}

	public void setPlatform(Integer platform) {
		this.platform = platform;
	}

	public List<Integer> getGames() {
		return games;
	}

	public void setGames(List<Integer> games) {
		this.games = games;
	}

	public List<Integer> getGenres() {
		return genres;
	}

	public void setGenres(List<Integer> genres) {
		this.genres = genres;
	}

	public List<Integer> getPlatforms() {
		return platforms;
	}

	public void setPlatforms(List<Integer> platforms) {
		this.platforms = platforms;
	}

	public List<Integer> getLanguages() {
		return languages;
	}

	public void setLanguages(List<Integer> languages) {
		this.languages = languages;
	}

	/**
	 * Returns the stored list itself, so changes made by callers change the form.
	 */
	public List<Day> getDays() {
		return days;
	}

	public void setDays(List<Day> days) {
		this.days = days;
	}

	public boolean isAnyDay() {
		return anyDay;
	}

	public void setAnyDay(boolean anyDay) {
		this.anyDay = anyDay;
	}

	public boolean isAnyTime() {
		return anyTime;
	}

	public void setAnyTime(boolean anyTime) {
		this.anyTime = anyTime;
	}

	public Integer getHourFrom() {
		return hourFrom;
	}

	public void setHourFrom(Integer hourFrom) {
		this.hourFrom = hourFrom;
	}

	public Integer getHourTo() {
		return hourTo;
	}

	public void setHourTo(Integer hourTo) {
		this.hourTo = hourTo;
	}

	public Integer getUserSearchingId() {
		return userSearchingId;
	}

	public void setUserSearchingId(Integer userSearchingId) {
		this.userSearchingId = userSearchingId;
	}
}
