package com.fr.bi.start.entrance;

import com.fr.bi.start.assist.LocaleHelper;
import com.fr.bi.start.assist.StarterContext;
import com.fr.bi.start.assist.utils.ServerUtils;
import com.fr.log.FineLoggerFactory;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class StarterConsole {

	public void run(String... args) {
		System.out.println(LocaleHelper.getLocText("BI-Starter_Staring"));
		// Prints a star every 500 ms until the server reports started, then opens the URL. It
		// falls back to "open" when Desktop browsing fails. As a daemon it doesn't keep the
		// process alive when the server fails to start.
		Thread t = new Thread(){
			public void run(){
				while(!StarterContext.isServerStarted()) {
					System.out.print("*");
					try {
						sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				System.out.println(LocaleHelper.getLocText("BI-Starter_Open_Url") + StarterContext.getBrowseUrl());
				try {
					Desktop.getDesktop().browse(new URI(StarterContext.getBrowseUrl()));
				} catch (Exception e1) {
					try {
						Runtime.getRuntime().exec(new String[]{"open", StarterContext.getBrowseUrl()});
					} catch (IOException e) {
						FineLoggerFactory.getLogger().error(e.getMessage(), e);
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		try {
			ServerUtils.startServer(()->{});
			// The thread starts before the server, so progress shows during init, and join keeps
			// run waiting until the browser step finishes.
			t.join();
		} catch (Exception e) {
			FineLoggerFactory.getLogger().error(e.getMessage(), e);
		}
	}

}
