/*
 * Registers the single GateKeeper bean in three roles: as an MVC handler interceptor, as a
 * Callable processing interceptor for async requests, and as a servlet filter. It also enables
 * async method execution.
 */
package com.alberio.edge.encryption.api.config;

import com.alberio.edge.encryption.api.GateKeeper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.web.servlet.config.annotation.AsyncSupportConfigurer;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@EnableAsync
@Configuration
public class ApiSpringConfig implements WebMvcConfigurer {

    @Autowired
    private GateKeeper gateKeeper;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(gateKeeper);
    }

    @Override
    public void configureAsyncSupport(AsyncSupportConfigurer configurer) {
        // Without this registration the store and load steps around worker threads would not run
        // for Callable results.
        configurer.registerCallableInterceptors(gateKeeper);
    }

    @Bean
    public FilterRegistrationBean registerFilter(final GateKeeper gateKeeper) {
        FilterRegistrationBean reg = new FilterRegistrationBean(gateKeeper);
        // Order 0 gives this filter high precedence among registered filters, so monitoring starts
        // before filters with larger order values run.
        reg.setOrder(0);
        return reg;
    }

}
