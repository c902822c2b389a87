package com.fr.module;

import com.fr.event.Event;

/**
 * Stand-in for the platform's module events.
 */
public enum ModuleEvent implements Event {
    MajorModuleStarting
}
