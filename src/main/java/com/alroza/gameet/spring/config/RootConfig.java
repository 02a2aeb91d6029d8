/*
 * Root Spring context. It builds the MariaDB DataSource from the settings file and a Hibernate
 * entity manager factory that updates the schema from the entity classes. It then runs data.sql,
 * which @DependsOn keeps after the schema step. It also provides a JPA transaction manager and
 * in-memory caches, and scans the repositories and services that the web context's controllers
 * use.
 */
package com.alroza.gameet.spring.config;

import com.alroza.gameet.helpers.Utils;

import java.util.Properties;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.concurrent.ConcurrentMapCacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.DataSourceInitializer;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Configuración raíz: base de datos, JPA, repositorios, transacciones, cachés
 * y servicios.
 */
@Configuration
@PropertySource("classpath:" + Utils.SETTINGS_FILE)
@EnableTransactionManagement
@EnableJpaRepositories("com.alroza.gameet.repositories")
@EnableCaching
@ComponentScan("com.alroza.gameet.services")
public class RootConfig {

	@Autowired
	private Environment env;

	@Bean
	public DataSource dataSource() {
		// DriverManagerDataSource opens a new JDBC connection each time one is requested and keeps
		// no pool.
		DriverManagerDataSource dataSource = new DriverManagerDataSource(env.getProperty("db.url"),
				env.getProperty("db.user"), env.getProperty("db.password"));
		// The MariaDB JDBC driver must be on the classpath or connections fail.
		dataSource.setDriverClassName("org.mariadb.jdbc.Driver");
		return dataSource;
	}

	/**
	 * El esquema se crea a partir de las entidades. El usuario de la sesión
	 * queda fuera de su petición, por eso se permite cargar sus relaciones
	 * después.
	 */
	@Bean
	public LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource) {
		LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
		factory.setDataSource(dataSource);
		factory.setPackagesToScan("com.alroza.gameet.entities");
		factory.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
		Properties props = new Properties();
		props.put("hibernate.dialect", "org.hibernate.dialect.MariaDB53Dialect");
		// "update" adds missing tables and columns to match the entities but does not drop
		// existing ones.
		props.put("hibernate.hbm2ddl.auto", "update");
		props.put("hibernate.id.new_generator_mappings", "false");
		// Lazy collections of an entity outside a transaction are loaded in a temporary session
		// instead of failing with LazyInitializationException.
		props.put("hibernate.enable_lazy_load_no_trans", "true");
		factory.setJpaProperties(props);
		return factory;
	}

	/**
	 * Datos iniciales (estados, tipos de usuario, países, juegos...), después de
	 * crear el esquema
	 */
	@Bean
	@DependsOn("entityManagerFactory")
	public DataSourceInitializer dataSourceInitializer(DataSource dataSource) {
		DataSourceInitializer initializer = new DataSourceInitializer();
		initializer.setDataSource(dataSource);
		// data.sql runs at every startup, and by default a failing statement aborts
		// initialization, so the script must succeed against a database that already has its data.
		initializer.setDatabasePopulator(new ResourceDatabasePopulator(new ClassPathResource("data.sql")));
		return initializer;
	}

	@Bean
	public PlatformTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
		// Receives the EntityManagerFactory produced by the factory bean above, so @Transactional
		// methods share its persistence context.
		return new JpaTransactionManager(entityManagerFactory);
	}

	@Bean
	public CacheManager cacheManager() {
		// Creates each named cache on first use, holds entries in memory without a limit, and
		// loses them on restart.
		return new ConcurrentMapCacheManager();
	}
}
