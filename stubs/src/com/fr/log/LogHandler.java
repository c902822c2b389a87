package com.fr.log;

/**
 * Stand-in for the platform's log handler: hands the logger an appender.
 */
public interface LogHandler<T> {

    T getHandler();
}
