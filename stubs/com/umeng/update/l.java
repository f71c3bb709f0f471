/* Stand-in for the update service's result listener: status and the update's details. */
package com.umeng.update;

public interface l {
	void a(int status, p update);
}
