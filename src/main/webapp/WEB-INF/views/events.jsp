<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Gameet - Eventos</title>
</head>
<body>
	<%@ include file="common.jspf"%>
	<h1>Eventos</h1>

	<h2>Invitar a jugar</h2>
	<form id="invite">
		<label>Jugador
			<select name="userId" id="player">
				<c:if test="${not empty param.userId}"><option value="<c:out value='${param.userId}'/>"><c:out value="${param.nickname}"/></option></c:if>
			</select>
		</label>
		<label>Juego
			<select name="gameId">
				<c:forEach items="${games}" var="game">
					<option value="${game.id}"><c:out value="${game.name}"/></option>
				</c:forEach>
			</select>
		</label>
		<label>Día <input type="date" name="day" required/></label>
		<label>Hora <input type="time" name="hour" required/></label>
		<button type="submit">Invitar</button> <span id="inviteResult"></span>
	</form>

	<h2>Invitaciones pendientes</h2>
	<ul id="pending"></ul>
	<h2>Mis eventos</h2>
	<table id="events"></table>

	<script>
	var states = {1: 'Pendiente', 2: 'Aceptado', 3: 'Rechazado'};
	function describe(event) {
		return esc(event.game.name) + ', ' + new Date(event.day).toLocaleDateString('es-ES') + ' a las ' + esc(event.hour);
	}
	postJson('/user/getFriendList').then(function(friends) {
		var player = document.getElementById('player');
		friends.forEach(function(friend) {
			if (player.querySelector('option[value="' + friend.user2Id + '"]') == null) {
				player.add(new Option(friend.user2Nickname, friend.user2Id));
			}
		});
	});
	postJson('/events/getPendingEvents').then(function(events) {
		document.getElementById('pending').innerHTML = events.map(function(e) {
			return '<li>' + esc(e.user1Nickname) + ' te invita: ' + describe(e)
				+ ' <button onclick="postAndReload(\'/events/acceptEvent\', {eventId: ' + e.id + '})">Aceptar</button>'
				+ ' <button onclick="postAndReload(\'/events/rejectEvent\', {eventId: ' + e.id + '})">Rechazar</button></li>';
		}).join('') || '<li>No tienes invitaciones pendientes.</li>';
	});
	postJson('/events/getEvents').then(function(events) {
		document.getElementById('events').innerHTML = events.map(function(e) {
			return '<tr><td>' + describe(e) + '</td><td>con ' + esc(e.user2Nickname) + '</td><td>' + states[e.status] + '</td></tr>';
		}).join('') || '<tr><td>Todavía no tienes eventos.</td></tr>';
	});
	document.getElementById('invite').onsubmit = function(e) {
		e.preventDefault();
		var day = this.day.value.split('-');
		postAndShow('/events/eventInvite', {userId: this.userId.value, gameId: this.gameId.value,
				date: day[2] + '/' + day[1] + '/' + day[0], hour: this.hour.value}, 'inviteResult', 'Invitación enviada');
	};
	</script>
</body>
</html>
