/*
 * Wraps camera2 CameraCharacteristics so helpers such as ModeSupport can read its keys.
 */
package camerainfo;

import android.hardware.camera2.CameraCharacteristics;

public final class CharacteristicsView {
    public final CameraCharacteristics characteristics;

    public CharacteristicsView(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }
}
