/* Stand-in for the update service's details of one update. */
package com.umeng.update;

public class p {
	final String version;
	final String log;

	public p(String version, String log) {
		this.version = version;
		this.log = log;
	}
}
