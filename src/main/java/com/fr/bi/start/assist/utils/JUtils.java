/*
 * Helper actions for the starter. getProjectUrl builds the local address from the port and web app
 * name that ServerUtils records when it sets up Tomcat, plus the configured servlet name. The
 * other methods open help pages, report the heap ceiling, shut down, or check an activation key.
 */
package com.fr.bi.start.assist.utils;

import com.fr.base.ServerConfig;
import com.fr.bi.start.FineBI;
import com.fr.bi.start.assist.StarterConstants;
import com.fr.bi.start.assist.active.ActiveKeyGenerator;
import com.fr.bi.start.assist.core.StarterEnvManager;
import com.fr.general.SiteCenter;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.OperatingSystem;

/**
 * Tools for FineBI starter
 *
 */
public class JUtils {

	public boolean isMacOS = OperatingSystem.isMacOS();
	public String projectUrl;

	public String getProjectUrl() {
		return "http://localhost:" + ServerUtils.getPort() + "/" + ServerUtils.getWebAppName() + "/" + ServerConfig.getInstance().getServletName();
	}

	public String getMemory() {
		// Integer division of the byte count, so a 2147483648-byte ceiling reads "2048M" and any
		// remainder is dropped.
		return Runtime.getRuntime().maxMemory() / 1024 / 1024 + "M";
	}

	public void openHelpUrl() {
		Utils.showDocument(SiteCenter.getInstance().acquireUrlByKind(StarterConstants.HELP_URL));
	}

	public void openVideoHelpUrl() {
		Utils.showDocument(SiteCenter.getInstance().acquireUrlByKind("bbs.bilearn"));
	}

	public void openProjectUrl() {
		Utils.showDocument(getProjectUrl());
	}

	public void getActiveKey() {
		Utils.showDocument(SiteCenter.getInstance().acquireUrlByKind("bilogin.cn"));

	}

	public void exitProgram() {
		try {
			// A failed stop is only logged, so the process still exits.
			ServerUtils.stopServer();
		} catch (Exception e) {
			FineLoggerFactory.getLogger().error(e.getMessage(), e);
		}
		System.exit(0);
	}

	/**
	 * 校验激活码，正确则启动服务并保存激活码，否则弹出激活提示
	 * @param key 激活码
	 */
	public void successRegist(String key) throws Exception {
		if (ActiveKeyGenerator.localVerify(key)) {
			// The server is started before the key is stored, so if startServer throws, the key is
			// not saved.
			FineBI.startServer();
			// 输入正确的
			StarterEnvManager.getEnvManager().setActivationKey(key);
			StarterEnvManager.getEnvManager().saveXMLFile();
		} else {
			FineBI.showActiveMessage();
		}
	}
}
