/*
 * Stand-in for the runtime of the tool that compiled the plugin's methods to native code. It does
 * nothing: here those methods have Kotlin bodies.
 */
package npdcc0.hidden;

public final class Hidden0 {
    public static void special_clinit_1_00(Class<?> type) {
    }
}
