/*
 * Holds no members; the private constructor prevents instances.
 */
package com.soltevel.statistics;

public final class RawResourceNames {

	private RawResourceNames() {
	}
	
}
