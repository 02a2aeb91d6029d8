<%-- Lista de juegos, géneros, plataformas o idiomas del usuario, con quitar, y los demás para añadir --%>
<%@ tag pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ attribute name="title" required="true"%>
<%@ attribute name="kind" required="true" description="Game, Genre, Platform o Language"%>
<%@ attribute name="selected" required="true" type="java.util.Collection"%>
<%@ attribute name="all" required="true" type="java.util.Collection"%>
<h3>${title}</h3>
<ul>
	<c:forEach items="${selected}" var="item">
		<li><c:out value="${item.name}"/>
			<button type="button" onclick="postAndReload('/user/remove${kind}', {id${kind}: ${item.id}})">Quitar</button></li>
	</c:forEach>
</ul>
<select id="add${kind}">
	<c:forEach items="${all}" var="item">
		<c:set var="added" value="false"/>
		<c:forEach items="${selected}" var="userItem">
			<c:if test="${userItem.id == item.id}"><c:set var="added" value="true"/></c:if>
		</c:forEach>
		<c:if test="${not added}"><option value="${item.id}"><c:out value="${item.name}"/></option></c:if>
	</c:forEach>
</select>
<button type="button" onclick="postAndReload('/user/add${kind}', {id${kind}: document.getElementById('add${kind}').value})">Añadir</button>
