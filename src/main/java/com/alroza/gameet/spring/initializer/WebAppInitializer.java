package com.alroza.gameet.spring.initializer;

import com.alroza.gameet.spring.config.RootConfig;
import com.alroza.gameet.spring.config.SecurityConfig;
import com.alroza.gameet.spring.config.WebConfig;

import javax.servlet.MultipartConfigElement;
import javax.servlet.ServletRegistration;

import org.springframework.web.servlet.support.AbstractAnnotationConfigDispatcherServletInitializer;

/**
 * Arranque de la aplicación: contexto raíz (datos, servicios y seguridad) y
 * DispatcherServlet con la configuración web.
 */
public class WebAppInitializer extends AbstractAnnotationConfigDispatcherServletInitializer {

	@Override
	protected Class<?>[] getRootConfigClasses() {
		return new Class<?>[] { RootConfig.class, SecurityConfig.class };
	}

	@Override
	protected Class<?>[] getServletConfigClasses() {
		return new Class<?>[] { WebConfig.class };
	}

	@Override
	protected String[] getServletMappings() {
		return new String[] { "/" };
	}

	/**
	 * El MultipartFilter de SpringSecurityInitializer lee las subidas de
	 * ficheros con la configuración multipart del servlet
	 */
	@Override
	protected void customizeRegistration(ServletRegistration.Dynamic registration) {
		registration.setMultipartConfig(new MultipartConfigElement(""));
	}
}
