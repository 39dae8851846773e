/*
 * Reflection support: tables that map primitive types to their wrapper classes and back, a test
 * for public non-synthetic members, and a step that opens access to public members of
 * package-private classes.
 */
package com.cysatec.reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

final class ReflectionHelper {
	private static final Class<?>[] primitiveTypes = { 
		byte.class, 
		short.class,
		char.class,
		int.class,
		long.class, 
		float.class, 
		double.class };       

	/**
	 * Filled in by the static block; void maps to itself.
	 */
	private static final Map<Class<?>, Class<?>> primitiveToWrapper =
			new HashMap<Class<?>, Class<?>>();         

	private static final Map<Class<?>, Class<?>> wrapperToPrimitive;         

	static {
		primitiveToWrapper.put(Boolean.TYPE, Boolean.class);
		primitiveToWrapper.put(Byte.TYPE, Byte.class);
		primitiveToWrapper.put(Character.TYPE, Character.class);
		primitiveToWrapper.put(Short.TYPE, Short.class);
		primitiveToWrapper.put(Integer.TYPE, Integer.class);
		primitiveToWrapper.put(Long.TYPE, Long.class);
		primitiveToWrapper.put(Double.TYPE, Double.class);
		primitiveToWrapper.put(Float.TYPE, Float.class);
		primitiveToWrapper.put(Void.TYPE, Void.TYPE);
		wrapperToPrimitive = new HashMap<Class<?>, Class<?>>();
		for (Class<?> primitive : primitiveToWrapper.keySet()) {
			Class<?> wrapper = primitiveToWrapper.get(primitive);
			// void is the only entry whose wrapper equals its key, so it is left out of the
			// reverse map. The other eight pairs are reversed.
			if (!primitive.equals(wrapper)) {
				wrapperToPrimitive.put(wrapper, primitive);
			}
		}
	}       

	static boolean isPublicMember(Member member) {
		return member != null && Modifier.isPublic(member.getModifiers()) && !member.isSynthetic();
	}       

	/**
	 * Returns true only when it switched access on. Null input, an object that is already
	 * accessible, and a denied setAccessible all return false.
	 */
	static boolean makeAccessible(AccessibleObject accessibleObject) {
		if (accessibleObject == null || accessibleObject.isAccessible()) {
			return false;
		} else {            
			// The cast assumes the object is a Member, as Field, Method and Constructor are.
			Member member = (Member) accessibleObject;
			// public member of a package-private declaring class
			if (!accessibleObject.isAccessible() && Modifier.isPublic(member.getModifiers())
					&& (member.getDeclaringClass().getModifiers() & 7) == 0) {
				// The mask 7 covers the public, private and protected bits (1, 2 and 4), so a
				// result of zero means the declaring class has package access.
				try {
					accessibleObject.setAccessible(true);
					return true;
				} catch (SecurityException e) {
					return false;
				}
			}
			return false;
		}

	}       
}
