<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="g" tagdir="/WEB-INF/tags"%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Gameet - Buscar jugadores</title>
</head>
<body>
	<%@ include file="common.jspf"%>
	<h1>Buscar jugadores</h1>
	<form action="${ctx}/search" method="get">
		<label>Nombre <input type="text" name="nickname" value="<c:out value='${searchForm.nickname}'/>"/></label>
		<label>Edad de <input type="number" name="ageFrom" value="${searchForm.ageFrom}"/></label>
		<label>a <input type="number" name="ageTo" value="${searchForm.ageTo}"/></label><br/>
		<g:select label="Juego" name="game" items="${games}" value="${searchForm.game}"/>
		<g:select label="Género" name="genre" items="${genres}" value="${searchForm.genre}"/>
		<g:select label="Plataforma" name="platform" items="${platforms}" value="${searchForm.platform}"/><br/>
		Idiomas:
		<c:forEach items="${languages}" var="language">
			<label><input type="checkbox" name="languages" value="${language.id}" ${searchForm.languages.contains(language.id) ? 'checked' : ''}/> <c:out value="${language.name}"/></label>
		</c:forEach><br/>
		<input type="hidden" name="_anyDay" value="on"/>
		<label><input type="checkbox" name="anyDay" ${searchForm.anyDay ? 'checked' : ''}/> Cualquier día</label>
		<c:forEach items="${days}" var="day">
			<label><input type="checkbox" name="days" value="${day}" ${searchForm.days.contains(day) ? 'checked' : ''}/> ${day.name}</label>
		</c:forEach><br/>
		<input type="hidden" name="_anyTime" value="on"/>
		<label><input type="checkbox" name="anyTime" ${searchForm.anyTime ? 'checked' : ''}/> Cualquier hora</label>
		<c:forEach items="${['hourFrom:Desde', 'hourTo:Hasta']}" var="hour">
			<c:set var="field" value="${hour.split(':')[0]}"/>
			<label>${hour.split(':')[1]}
				<select name="${field}">
					<option value="0">--</option>
					<c:forEach begin="1" end="24" var="h">
						<option value="${h * 60}" ${searchForm[field] == h * 60 ? 'selected' : ''}>${h}:00</option>
					</c:forEach>
				</select>
			</label>
		</c:forEach>
		<button type="submit">Buscar</button>
	</form>

	<h2>Jugadores</h2>
	<c:if test="${empty users}"><p>No hay jugadores con esos filtros.</p></c:if>
	<table>
		<c:forEach items="${users}" var="user">
			<tr>
				<td><img src="${ctx}/user/avatar/${user.id}" alt="" width="40"/></td>
				<td><c:out value="${user.nickname}"/></td>
				<td>${user.age} años</td>
				<td><c:out value="${user.country.name}"/></td>
				<td><c:forEach items="${user.gamesToPlay}" var="game" varStatus="s"><c:out value="${game.name}"/>${s.last ? '' : ', '}</c:forEach></td>
				<td>
					<button type="button" onclick="postAndReload('/user/friendInvite', {userId: ${user.id}})">Pedir amistad</button>
					<a href="${ctx}/inbox/newMessage?userId=${user.id}">Escribir mensaje</a>
					<a href="${ctx}/events?userId=${user.id}&amp;nickname=<c:out value='${user.nickname}'/>">Invitar a jugar</a>
				</td>
			</tr>
		</c:forEach>
	</table>

	<h2>Peticiones de amistad</h2>
	<ul id="pending"></ul>
	<h2>Amigos</h2>
	<ul id="friends"></ul>
	<label>Motivo para recomendar
	<select id="parameter">
		<c:forEach items="${parameters}" var="parameter">
			<option value="${parameter.id}"><c:out value="${parameter.name}"/></option>
		</c:forEach>
	</select>
	</label>

	<script>
	postJson('/user/getPendingFriendRequests').then(function(requests) {
		document.getElementById('pending').innerHTML = requests.map(function(r) {
			return '<li>' + esc(r.user1Nickname)
				+ ' <button onclick="postAndReload(\'/user/acceptFriend\', {userId: ' + r.user1Id + '})">Aceptar</button>'
				+ ' <button onclick="postAndReload(\'/user/rejectFriend\', {userId: ' + r.user1Id + '})">Rechazar</button></li>';
		}).join('') || '<li>No tienes peticiones pendientes.</li>';
	});
	postJson('/user/getFriendList').then(function(friends) {
		document.getElementById('friends').innerHTML = friends.map(function(r) {
			return '<li>' + esc(r.user2Nickname) + (r.recommendated ? ' (recomendado)' : '')
				+ ' <button onclick="postAndReload(\'/user/recommendFriend\', {userId: ' + r.user2Id
				+ ', parameterId: document.getElementById(\'parameter\').value})">Recomendar</button>'
				+ ' <button onclick="postAndReload(\'/user/deleteFriend\', {userId: ' + r.user2Id + '})">Eliminar</button></li>';
		}).join('') || '<li>Todavía no tienes amigos.</li>';
	});
	</script>
</body>
</html>
