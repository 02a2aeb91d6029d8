package com.alroza.gameet;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.setup.SecurityMockMvcConfigurers.springSecurity;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alroza.gameet.entities.User;
import com.alroza.gameet.services.UserService;
import com.alroza.gameet.spring.config.RootConfig;
import com.alroza.gameet.spring.config.SecurityConfig;
import com.alroza.gameet.spring.config.WebConfig;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.util.Map;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * Base de los tests: la configuración real de la aplicación (contexto raíz con
 * seguridad y contexto web), MockMvc con el filtro de seguridad, la base de
 * datos gameet_test y un servidor SMTP GreenMail.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({ @ContextConfiguration(classes = { RootConfig.class, SecurityConfig.class }),
		@ContextConfiguration(classes = WebConfig.class) })
public abstract class WebTestBase {

	protected static final String PASSWORD = "Secret1";

	@Rule
	public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP);

	@Autowired
	private WebApplicationContext wac;

	@Autowired
	protected UserService userService;

	@Autowired
	private DataSource dataSource;

	protected MockMvc mvc;

	/** Para comprobar en la base de datos lo que la aplicación no muestra */
	protected JdbcTemplate jdbc;

	@Before
	public void setUpMvc() {
		mvc = MockMvcBuilders.webAppContextSetup(wac).apply(springSecurity()).build();
		jdbc = new JdbcTemplate(dataSource);
	}

	/** Nombre distinto en cada llamada: la base de datos de test se conserva */
	protected static String unique(String name) {
		return name + System.nanoTime();
	}

	protected ResultActions register(String email, String nickname, String password, String repeated)
			throws Exception {
		return mvc.perform(post("/register").with(csrf()).param("email", email).param("nickname", nickname)
				.param("password", password).param("repeatedPassword", repeated));
	}

	/** Registra un usuario y confirma su correo, como lo haría él desde la web */
	protected User registerConfirmed(String nickname) throws Exception {
		register(nickname + "@example.com", nickname, PASSWORD, PASSWORD);
		User user = userService.findUserByEmail(nickname + "@example.com");
		mvc.perform(get("/confirmEmail").param("id", String.valueOf(user.getId())).param("token", user.getConfirmationToken()));
		return user;
	}

	/** Login con el formulario y paso por "/", que deja authenticatedUser en la sesión */
	protected MockHttpSession login(String email, String password) throws Exception {
		MockHttpSession session = (MockHttpSession) mvc
				.perform(post("/login").with(csrf()).param("email", email).param("password", password))
				.andReturn().getRequest().getSession();
		mvc.perform(get("/").session(session));
		return session;
	}

	protected MockHttpSession login(User user) throws Exception {
		return login(user.getEmail(), PASSWORD);
	}

	/** Un usuario nuevo con el perfil completo, identificado */
	protected MockHttpSession completedUser(String nickname) throws Exception {
		MockHttpSession session = login(registerConfirmed(nickname));
		perform(session, post("/user/save").param("nickname", nickname).param("age", "25").param("country", "1"));
		return session;
	}

	protected ResultActions perform(MockHttpSession session, MockHttpServletRequestBuilder request)
			throws Exception {
		return mvc.perform(request.session(session).with(csrf()));
	}

	/** La lista JSON que devuelve una petición AJAX (POST) */
	protected Map<?, ?>[] postForJson(MockHttpSession session, String url) throws Exception {
		String json = perform(session, post(url)).andReturn().getResponse().getContentAsString();
		return new ObjectMapper().readValue(json, Map[].class);
	}

	protected static User sessionUser(MockHttpSession session) {
		return (User) session.getAttribute("authenticatedUser");
	}
}
