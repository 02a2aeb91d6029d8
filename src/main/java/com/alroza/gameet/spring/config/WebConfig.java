/*
 * Servlet context of the DispatcherServlet. It scans the controllers and maps view names to JSPs
 * under /WEB-INF/views. It enables @Secured and pre/post annotations on this context's beans,
 * which puts checks such as SearchController's ROLE_USER requirement into effect. It also
 * registers a converter that turns a submitted country id into a Country through CountryService.
 */
package com.alroza.gameet.spring.config;

import com.alroza.gameet.entities.Country;
import com.alroza.gameet.services.CountryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.convert.converter.Converter;
import org.springframework.format.FormatterRegistry;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.web.servlet.ViewResolver;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;
import org.springframework.web.servlet.view.InternalResourceViewResolver;
import org.springframework.web.servlet.view.JstlView;

/**
 * Configuración web: controladores, vistas JSP y seguridad de sus métodos.
 */
@Configuration
@EnableWebMvc
@EnableGlobalMethodSecurity(securedEnabled = true, prePostEnabled = true)
@ComponentScan("com.alroza.gameet.controllers")
public class WebConfig extends WebMvcConfigurerAdapter {

	/**
	 * CountryService is scanned in the root context and reaches this child context through it.
	 */
	@Autowired
	@Qualifier("countryService")
	CountryService countryService;

	@Bean
	public ViewResolver viewResolver() {
		// A view name such as "search" resolves to /WEB-INF/views/search.jsp.
		InternalResourceViewResolver resolver = new InternalResourceViewResolver("/WEB-INF/views/", ".jsp");
		resolver.setViewClass(JstlView.class);
		return resolver;
	}

	/**
	 * El país del perfil llega como su id
	 */
	@Override
	public void addFormatters(FormatterRegistry registry) {
		registry.addConverter(String.class, Country.class, new Converter<String, Country>() {
			@Override
			public Country convert(String id) {
				// Non-numeric text makes Integer.valueOf throw NumberFormatException, which Spring
				// reports as a conversion failure for that field.
				return countryService.findCountryById(Integer.valueOf(id));
			}
		});
	}
}
