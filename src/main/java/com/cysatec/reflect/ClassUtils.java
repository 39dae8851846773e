/*
 * Reflection helpers that collect every interface a class implements, including inherited
 * interfaces and super-interfaces. The file also provides a null-or-empty text check and
 * stack-trace printing.
 */
package com.cysatec.reflect;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

final class ClassUtils {

	static final Object[] EMPTY_OBJECTS = new Object[0];

	static final Class<?>[] EMPTY_CLASSES = new Class[0];	

	public static List<Class<?>> getAllInterfaces(Class<?> cls) {
		if (cls == null) {
			return null;
		}

		// Insertion order keeps the interfaces in the order they are found, and the set drops
		// repeats.
		LinkedHashSet<Class<?>> interfacesFound = new LinkedHashSet<Class<?>>();
		collectInterfaces(cls, interfacesFound);

		return new ArrayList<Class<?>>(interfacesFound);
	}
        
	/**
	 * Walks the superclass chain. Each interface is recursed into only the first time add accepts
	 * it, so an interface reached by two paths is expanded only once.
	 */
	private static void collectInterfaces(Class<?> cls, HashSet<Class<?>> interfacesFound) {
		while (cls != null) {
			Class<?>[] interfaces = cls.getInterfaces();

			for (Class<?> i : interfaces) {
				if (interfacesFound.add(i)) {
					collectInterfaces(i, interfacesFound);
				}                
			}

			cls = cls.getSuperclass();
		}
	}
	
	public static boolean isEmpty(CharSequence sequence) {
		return sequence == null || sequence.length() == 0;		
	}
	
    public static void printError(Throwable throwable) {                	
		throwable.printStackTrace();        
    }
}
