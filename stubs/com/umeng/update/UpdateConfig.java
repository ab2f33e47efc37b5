// Stand-in for the update SDK's settings: keeps the debug switch (UmengUpdateAgent logs its checks when it is on).
package com.umeng.update;

public class UpdateConfig {

	private static boolean debug;

	public static void setDebug(boolean debug) {
		UpdateConfig.debug = debug;
	}

	static boolean isDebug() {
		return debug;
	}
}
