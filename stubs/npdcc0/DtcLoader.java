/*
 * Stand-in for the runtime of the tool that compiled the plugin's methods to native code. It does
 * nothing: here those methods have Kotlin bodies.
 */
package npdcc0;

public final class DtcLoader {
    public static void registerNativesForClass(int index, Class<?> type) {
    }
}
