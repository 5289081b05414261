// Stand-in for the analytics hit builders: a screen view hit is an empty map that nothing sends.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            // Empty, unlike the library's builder, whose map carries the screenview hit type.
            return new HashMap<String, String>();
        }
    }
}
