/*
 * Script template: formatting %s with a dotted name such as "a.b.c" creates any missing empty
 * objects for window.a.b.c.
 */
package com.fr.bi.start.design;

class ModernUI {
    static final String SCRIPT_STRING = "var arr = \"%s\".split(\".\").reverse();\n" +
            "var create = function(obj, names) {\n" +
            "var name = names.pop();\n" +
            "if (!name) {return;}\n" +
            "if (!obj[name]) {obj[name] = {};}\n" +
            "    create(obj[name], names);\n" +
            "}\n" +
            "create(window, arr);";
}
