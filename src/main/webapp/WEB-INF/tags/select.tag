<%-- Desplegable de un filtro de búsqueda; el valor 0 es "cualquiera" --%>
<%@ tag pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ attribute name="label" required="true"%>
<%@ attribute name="name" required="true"%>
<%@ attribute name="items" required="true" type="java.util.Collection"%>
<%@ attribute name="value" required="false" type="java.lang.Integer"%>
<label>${label}
	<select name="${name}">
		<option value="0">Cualquiera</option>
		<c:forEach items="${items}" var="item">
			<option value="${item.id}" ${item.id == value ? 'selected' : ''}><c:out value="${item.name}"/></option>
		</c:forEach>
	</select>
</label>
