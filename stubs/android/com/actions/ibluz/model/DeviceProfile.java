// Stand-in for the missing parts of the Actions ibluz Bluetooth SDK (no registry serves it), just enough for the in-tree com.actions.ibluz.bluetooth classes; a profile holder that the in-tree classes only name.
package com.actions.ibluz.model;

public class DeviceProfile {
}
