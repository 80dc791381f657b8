/*
 * Stand-in for the Unity engine's player (the engine is not served here): UnitySendMessage
 * records each message the game sends to a script object, in the order sent.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UnityPlayer {
    private static final List<String> MESSAGES = Collections.synchronizedList(new ArrayList<String>());

    private UnityPlayer() {
    }

    /** Sends message to the method of the named game object. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only records it here; Unity calls that method on the named game object.
        MESSAGES.add(gameObject + "." + method + "(" + message + ")");
    }

    /** The messages sent so far, as "object.method(message)". */
    public static List<String> sentMessages() {
        return new ArrayList<String>(MESSAGES);
    }
}
