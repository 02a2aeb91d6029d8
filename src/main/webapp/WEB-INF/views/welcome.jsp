<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Gameet</title>
</head>
<body>
	<h1>Gameet</h1>

	<c:if test="${registration == 'success'}"><p class="success">Registro completado. Te hemos enviado un correo para confirmar tu email.</p></c:if>
	<c:if test="${not empty emailConfirmed}">
		<c:choose>
			<c:when test="${emailConfirmed}"><p class="success">Tu correo electrónico está confirmado. Ya puedes entrar.</p></c:when>
			<c:otherwise><p class="error">No se ha podido confirmar el correo electrónico.</p></c:otherwise>
		</c:choose>
	</c:if>
	<c:if test="${mailSend}"><p class="success">Te hemos enviado un correo para recuperar la contraseña.</p></c:if>
	<c:if test="${not empty emailNotUsed}"><p class="error"><c:out value="${emailNotUsed}"/></p></c:if>

	<h2>Entrar</h2>
	<form action="${ctx}/login" method="post">
		<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/>
		<label>Email <input type="email" name="email" required/></label>
		<label>Contraseña <input type="password" name="password" required/></label>
		<button type="submit">Entrar</button>
	</form>

	<h2>Registro</h2>
	<form action="${ctx}/register" method="post">
		<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/>
		<label>Email <input type="text" name="email" value="<c:out value='${registrationForm.email}'/>"/></label>
		<c:if test="${not empty emailError}"><span class="error"><c:out value="${emailError}"/></span></c:if>
		<label>Nombre de usuario <input type="text" name="nickname" value="<c:out value='${registrationForm.nickname}'/>"/></label>
		<c:if test="${not empty nicknameError}"><span class="error"><c:out value="${nicknameError}"/></span></c:if>
		<label>Contraseña <input type="password" name="password"/></label>
		<label>Repite la contraseña <input type="password" name="repeatedPassword"/></label>
		<c:if test="${not empty passwordError}"><span class="error"><c:out value="${passwordError}"/></span></c:if>
		<button type="submit">Registrarse</button>
	</form>

	<h2>¿Has olvidado la contraseña?</h2>
	<form action="${ctx}/sendPasswordRecovery" method="get">
		<label>Email <input type="email" name="email" required/></label>
		<button type="submit">Recuperar contraseña</button>
	</form>

	<c:if test="${passwordRecovery}">
		<h2>Nueva contraseña</h2>
		<form id="changePassword" action="${ctx}/changePassword" method="post">
			<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/>
			<input type="hidden" name="userId" value="<c:out value='${userId}'/>"/>
			<input type="hidden" name="token" value="<c:out value='${token}'/>"/>
			<label>Nueva contraseña <input type="password" name="password"/></label>
			<label>Repite la contraseña <input type="password" name="repeatPassword"/></label>
			<button type="submit">Cambiar contraseña</button>
			<span id="changePasswordResult"></span>
		</form>
		<script>
		document.getElementById('changePassword').onsubmit = function(e) {
			e.preventDefault();
			fetch(this.action, {method: 'POST', body: new URLSearchParams(new FormData(this)), credentials: 'same-origin'})
				.then(function(r) { return r.text(); })
				.then(function(result) {
					document.getElementById('changePasswordResult').textContent = result == 'success'
						? 'Contraseña cambiada. Ya puedes entrar.'
						: 'La contraseña debe contener al menos 1 letra mayúscula y 1 número, y coincidir.';
				});
		};
		</script>
	</c:if>
</body>
</html>
