<%-- Lista de mensajes recibidos o enviados, sin los que el usuario ha borrado --%>
<%@ tag pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ attribute name="messages" required="true" type="java.util.Collection"%>
<%@ attribute name="received" required="true" type="java.lang.Boolean"%>
<table>
	<c:forEach items="${messages}" var="m">
		<c:if test="${received ? not m.user2Deleted : not m.user1Deleted}">
			<tr>
				<td><c:out value="${received ? m.fromUserName : m.toUserName}"/></td>
				<td><c:out value="${m.title}"/></td>
				<td>${m.parsedDate}</td>
				<td><button type="button" onclick="readMessage(${m.id})">Leer</button>
					<a href="${pageContext.request.contextPath}/inbox/deleteMessage?id=${m.id}">Borrar</a></td>
			</tr>
		</c:if>
	</c:forEach>
</table>
