<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="g" tagdir="/WEB-INF/tags"%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Gameet - Perfil</title>
</head>
<body>
	<%@ include file="common.jspf"%>
	<h1>Mi perfil</h1>
	<c:if test="${not profileComplete}"><p>Completa tu perfil (nombre de usuario, edad y país) para buscar jugadores.</p></c:if>
	<c:if test="${success}"><p class="success">Perfil guardado.</p></c:if>
	<c:if test="${not empty passwordError}"><p class="error"><c:out value="${passwordError}"/></p></c:if>
	<c:if test="${not empty newPasswordError}"><p class="error"><c:out value="${newPasswordError}"/></p></c:if>
	<c:forEach items="${requestScope['org.springframework.validation.BindingResult.authenticatedUser'].fieldErrors}" var="error">
		<p class="error">Valor no válido en <c:out value="${error.field}"/></p>
	</c:forEach>

	<img src="${ctx}/user/avatar/${authenticatedUser.id}" alt="Avatar" width="100"/>
	<form id="avatar">
		<input type="hidden" name="userId" value="${authenticatedUser.id}"/>
		<input type="file" name="file" accept="image/*"/>
		<button type="submit">Subir avatar</button>
	</form>

	<form action="${ctx}/user/save" method="post">
		<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/>
		<label>Nombre de usuario <input type="text" name="nickname" value="<c:out value='${authenticatedUser.nickname}'/>"/></label>
		<label>Edad <input type="number" name="age" value="${authenticatedUser.age}"/></label>
		<label>País
			<select name="country">
				<c:forEach items="${countries}" var="country">
					<option value="${country.id}" ${authenticatedUser.country.id == country.id ? 'selected' : ''}><c:out value="${country.name}"/></option>
				</c:forEach>
			</select>
		</label>
		<h3>Cambiar contraseña</h3>
		<label>Contraseña actual <input type="password" name="confirmedPassword"/></label>
		<label>Nueva contraseña <input type="password" name="newPassword"/></label>
		<label>Repite la nueva contraseña <input type="password" name="repeatedPassword"/></label>
		<button type="submit">Guardar</button>
	</form>

	<g:preferences title="Juegos" kind="Game" selected="${authenticatedUser.gamesToPlay}" all="${games}"/>
	<g:preferences title="Géneros" kind="Genre" selected="${authenticatedUser.genresPrefered}" all="${genres}"/>
	<g:preferences title="Plataformas" kind="Platform" selected="${authenticatedUser.platformsPrefered}" all="${platforms}"/>
	<g:preferences title="Idiomas" kind="Language" selected="${authenticatedUser.languages}" all="${languages}"/>

	<h3>Avisos por correo</h3>
	<form id="notifications">
		<label><input type="checkbox" name="friends" ${authenticatedUser.notificationsFriends ? 'checked' : ''}/> Peticiones de amistad</label>
		<label><input type="checkbox" name="news" ${authenticatedUser.notificationsNews ? 'checked' : ''}/> Noticias</label>
		<label><input type="checkbox" name="messages" ${authenticatedUser.notificationsMessages ? 'checked' : ''}/> Mensajes</label>
		<label><input type="checkbox" name="events" ${authenticatedUser.notificationsEvents ? 'checked' : ''}/> Invitaciones para jugar</label>
		<button type="submit">Guardar avisos</button> <span id="notificationsResult"></span>
	</form>

	<h3>Horario semanal</h3>
	<p>Franjas por día como 18:00-20:00, separadas por comas.</p>
	<form id="timetable">
		<c:forEach items="${['mon:Lunes', 'tue:Martes', 'wed:Miércoles', 'thu:Jueves', 'fri:Viernes', 'sat:Sábado', 'sun:Domingo']}" var="day">
			<label>${day.split(':')[1]} <input type="text" name="${day.split(':')[0]}"/></label><br/>
		</c:forEach>
		<button type="submit">Guardar horario</button> <span id="timetableResult"></span>
	</form>

	<script>
	document.getElementById('avatar').onsubmit = function(e) {
		e.preventDefault();
		postAndReload('/file/uploadFile', new FormData(this));
	};
	document.getElementById('notifications').onsubmit = function(e) {
		e.preventDefault();
		var form = this, params = {};
		['friends', 'news', 'messages', 'events'].forEach(function(name) { params[name] = form[name].checked; });
		postAndShow('/user/saveNotificationConfig', params, 'notificationsResult', 'Guardado');
	};
	function time(minutes) {
		return ('0' + Math.floor(minutes / 60)).slice(-2) + ':' + ('0' + minutes % 60).slice(-2);
	}
	var timetable = document.getElementById('timetable');
	postJson('/user/getTimetable').then(function(ranges) {
		ranges.forEach(function(range) {
			var input = timetable[range.day.toLowerCase()];
			input.value += (input.value ? ', ' : '') + time(range.initialTime) + '-' + time(range.endingTime);
		});
	});
	timetable.onsubmit = function(e) {
		e.preventDefault();
		var params = [];
		['mon', 'tue', 'wed', 'thu', 'fri', 'sat', 'sun'].forEach(function(day) {
			timetable[day].value.split(',').forEach(function(range) {
				if (range.trim()) params.push([day + '[]', range.trim()]);
			});
		});
		postAndShow('/user/saveTimetable', params, 'timetableResult', 'Guardado');
	};
	</script>
</body>
</html>
