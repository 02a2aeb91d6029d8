<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="g" tagdir="/WEB-INF/tags"%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Gameet - Mensajes</title>
</head>
<body>
	<%@ include file="common.jspf"%>
	<h1>Mensajes</h1>
	<c:if test="${not empty userNameError}"><p class="error"><c:out value="${userNameError}"/></p></c:if>
	<c:if test="${not empty titleError}"><p class="error"><c:out value="${titleError}"/></p></c:if>
	<c:if test="${not empty contentError}"><p class="error"><c:out value="${contentError}"/></p></c:if>

	<details ${isNewMessage ? 'open' : ''}>
		<summary>Nuevo mensaje</summary>
		<form action="${ctx}/inbox/sendMessage" method="post">
			<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/>
			<label>Para <input type="text" name="toUserName" value="<c:out value='${toThisUser}'/>"/></label><br/>
			<label>Título <input type="text" name="title" value="<c:out value='${newMessage.title}'/>"/></label><br/>
			<textarea name="message" rows="5" cols="60"><c:out value="${newMessage.message}"/></textarea><br/>
			<button type="submit">Enviar</button>
		</form>
	</details>

	<div id="reader">
		<c:if test="${not empty messageReceived and not messageReceived.user2Deleted}">
			<h3><c:out value="${messageReceived.title}"/></h3>
			<p>De <c:out value="${messageReceived.fromUserName}"/>, ${messageReceived.parsedDate}</p>
			<p><c:out value="${messageReceived.message}"/></p>
		</c:if>
	</div>

	<h2>Recibidos</h2>
	<c:if test="${noMessages}"><p>No tienes mensajes.</p></c:if>
	<g:messages messages="${authenticatedUser.messagesReceived}" received="true"/>
	<h2>Enviados</h2>
	<g:messages messages="${authenticatedUser.messagesSent}" received="false"/>

	<script>
	function readMessage(id) {
		fetch('${ctx}/inbox/getMessage?id=' + id, {credentials: 'same-origin'})
			.then(function(r) { return r.json(); })
			.then(function(m) {
				document.getElementById('reader').innerHTML = '<h3>' + esc(m.title) + '</h3><p>De ' + esc(m.fromUserName)
					+ ' para ' + esc(m.toUserName) + ', ' + esc(m.parsedDate) + '</p><p>' + esc(m.message) + '</p>';
			});
	}
	</script>
</body>
</html>
