// Stand-in for the ChipsGuide Bluetooth speaker SDK, which no registry serves: no speaker device here; an obfuscated holder of the FM-distance callback interface.
package com.chipsguide.lib.bluetooth.c.a;

public final class a_2 {
    private a_2() {
    }

    public interface d {
        void a(int distance);
    }
}
