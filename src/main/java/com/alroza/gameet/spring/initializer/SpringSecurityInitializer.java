/*
 * Registers Spring's MultipartFilter ahead of the Spring Security filter chain, so multipart
 * request bodies are parsed before the security filters read request parameters.
 */
package com.alroza.gameet.spring.initializer;

import javax.servlet.FilterRegistration;
import javax.servlet.ServletContext;

import org.springframework.security.web.context.AbstractSecurityWebApplicationInitializer;
import org.springframework.web.multipart.support.MultipartFilter;

public class SpringSecurityInitializer
        extends AbstractSecurityWebApplicationInitializer {
    
    @Override
    protected void beforeSpringSecurityFilterChain(ServletContext servletContext) {
        super.beforeSpringSecurityFilterChain(servletContext);
        FilterRegistration.Dynamic springMultipartFilter = servletContext.addFilter("springMultipartFilter",
                new MultipartFilter());
        // A null dispatcher set means the default request dispatch, and false places this mapping
        // before the declared filter mappings.
        springMultipartFilter.addMappingForUrlPatterns(null, false, "/*");
    }
}
