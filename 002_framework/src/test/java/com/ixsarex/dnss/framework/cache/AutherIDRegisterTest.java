/*
 * Checks that targets registered under ID, operation and type are kept once each, that one can be
 * dropped by the key joined with '*', and that removing the whole key returns the rest in order,
 * then "all".
 */
package com.ixsarex.dnss.framework.cache;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class AutherIDRegisterTest {

	@Test
	public void targetsAreTakenOnceThenAll() {
		AutherIDRegister register = AutherIDRegister.getInstance();
		register.register("3001", "query", "alarm", "c1");
		register.register("3001", "query", "alarm", "c2");
		register.register("3001", "query", "alarm", "c1");
		register.register("3001", "query", "alarm", "c3");
		register.remove("3001*query*alarm", "c3");
		assertArrayEquals(new String[] { "c1", "c2" }, register.remove("3001", "query", "alarm"));
		assertArrayEquals(new String[] { "all" }, register.remove("3001", "query", "alarm"));
	}
}
