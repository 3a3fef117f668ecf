/*
 * Stand-in for the game's native side (the C++ half, not in this repository). The shadows beside
 * this file receive every call that the Java side makes into native; each call is recorded here
 * with its arguments and printed. The host (the example or a test) sets what native answers:
 * the ad unit id per ad type and the banner position per handle.
 */
package com.solvibex.nativeside;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NativeSide {
    public static final List<String> calls = new ArrayList<String>();
    public static final Map<Integer, String> adUnitIds = new HashMap<Integer, String>();
    public static final Map<Long, Integer> bannerPositions = new HashMap<Long, Integer>();

    private NativeSide() {
    }

    static void received(String name, Object... arguments) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < arguments.length; i++) {
            call.append(i == 0 ? "" : ", ").append(arguments[i]);
        }
        calls.add(call.append(')').toString());
        System.out.println("native side received " + call);
    }

    /**
     * Forgets the calls and the configuration; Robolectric keeps these statics between tests.
     */
    public static void reset() {
        calls.clear();
        adUnitIds.clear();
        bannerPositions.clear();
    }
}
