package com.platform.common.util.reflect;

/**
 * Class.forName that also knows the primitive types and void, under the names Class.getName()
 * gives them, since a method's parameter and return types may be primitive.
 */
public final class ClassResolver {

    public static Class<?> forName(String name) throws ClassNotFoundException {
        // Class.forName("int") throws ClassNotFoundException, so the primitive names
        // Class.getName() gives are mapped here.
        switch (name) {
            case "boolean": return Boolean.TYPE;
            case "byte": return Byte.TYPE;
            case "char": return Character.TYPE;
            case "short": return Short.TYPE;
            case "int": return Integer.TYPE;
            case "long": return Long.TYPE;
            case "float": return Float.TYPE;
            case "double": return Double.TYPE;
            case "void": return Void.TYPE;
            // Arrays ("[I") and reference types go to Class.forName; an unknown name throws
            // ClassNotFoundException.
            default: return Class.forName(name);
        }
    }
}
