/*
 * Throws IllegalArgumentException, with a message built by String.format, when the expression is
 * false.
 */
package com.cysatec.reflect;

final class Preconditions {

	static void checkArgument(boolean expression, String format, Object... args) {
		if(!expression){
			throw new IllegalArgumentException(String.format(format, args));
		}       
	}
}
