/*
 * Reads the AE, AF and AWB available-mode arrays from a camera's characteristics and turns each
 * into a list of boxed ints through one shared converter. aeMode then chooses from its list using
 * a fixed fallback order, while the AF and AWB lists are returned as they are.
 */
package camerautil;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;

import java.util.ArrayList;
import java.util.List;

import camerainfo.CharacteristicsView;

/** The 3A modes a camera lists. */
public final class ModeSupport {
    private ModeSupport() {
    }

    /** The preferred AE mode when listed, else ON, else OFF. */
    public static Integer aeMode(CharacteristicsView view, int preferred) {
        List<Integer> modes = modes(view.characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES));
        // For example, a preferred mode that is not listed, with OFF and ON listed, yields ON;
        // with nothing listed the result is OFF even though OFF was never listed.
        return modes.contains(preferred) ? preferred
                : modes.contains(CameraMetadata.CONTROL_AE_MODE_ON) ? CameraMetadata.CONTROL_AE_MODE_ON : CameraMetadata.CONTROL_AE_MODE_OFF;
    }

    public static List<Integer> afModes(CharacteristicsView view) {
        return modes(view.characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES));
    }

    public static List<Integer> awbModes(CharacteristicsView view) {
        return modes(view.characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES));
    }

    private static List<Integer> modes(int[] values) {
        List<Integer> modes = new ArrayList<>();
        // A missing key yields null, which becomes an empty list rather than an error, so callers
        // never receive null.
        if (values != null) {
            for (int value : values) {
                modes.add(value);
            }
        }
        return modes;
    }
}
