/*
 * Returns the Kotlin standard library version reported at runtime, or null when the Kotlin classes
 * are missing.
 */
package com.google.firebase.platforminfo;

import kotlin.KotlinVersion;

/** Obtains Kotlin version at runtime */
public final class KotlinDetector {

    // Ignore calls that fail to obtain Kotlin version, possibly project is not using Kotlin
    public static String detectVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        }
        catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
