package com.fr.startup;

import com.finebi.base.constant.ProductConstants;
import com.fr.base.ServerConfig;
import com.fr.event.EventDispatcher;
import com.fr.general.Inter;
import com.fr.module.ModuleEvent;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the platform's web app: reports each module it starts, then serves a small page
 * under the servlet name.
 */
public class FineWebApplicationInitializer {
    private static final String[] MODULES = {"Fine-Core_Module", "Fine-Datasource_Module",
            "Fine-Engine_Report_Write_Module", "Fine-Engine_Report_Write_Enhance_Module", "Fine-Decision_Module"};

    public void onStartup(ServletContext context) {
        for (String module : MODULES) {
            EventDispatcher.fire(ModuleEvent.MajorModuleStarting, Inter.getLocText(module));
        }
        String name = ServerConfig.getInstance().getServletName();
        context.addServlet(name, new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                resp.setContentType("text/html;charset=UTF-8");
                resp.getWriter().print("<html><body><h1>" + ProductConstants.APP_NAME + "</h1><p>The web app is running.</p></body></html>");
            }
        }).addMapping("/" + name + "/*");
    }
}
