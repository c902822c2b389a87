package com.fr.third.springframework.web;

import java.util.Set;

import javax.servlet.ServletContainerInitializer;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

/**
 * Stand-in for the container initializer that the platform bundles: creates each class it is
 * handed and calls its onStartup(ServletContext).
 */
public class SpringServletContainerInitializer implements ServletContainerInitializer {

    @Override
    public void onStartup(Set<Class<?>> classes, ServletContext context) throws ServletException {
        // Every class handed in is instantiated, unlike Spring, which skips interfaces, abstract
        // classes and non-initializers.
        for (Class<?> type : classes) {
            try {
                type.getMethod("onStartup", ServletContext.class).invoke(type.getDeclaredConstructor().newInstance(), context);
            } catch (ReflectiveOperationException e) {
                throw new ServletException(e);
            }
        }
    }
}
