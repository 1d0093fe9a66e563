/*
 * Checks a camera id before building a CameraId from it with the given physical id and
 * characteristics.
 */
package pipe;

import camerainfo.CharacteristicsView;
import cameracore.CameraId;

public final class Identifiers {
    private Identifiers() {
    }

    /** A blank system id is refused with IllegalArgumentException. */
    public static CameraId create(String id, String physicalId, CharacteristicsView characteristics) {
        // Null counts as blank, and isBlank also rejects whitespace-only ids such as "  "; the
        // message quotes the refused value.
        if (id == null || id.isBlank()) {
            throw new IllegalArgumentException("Camera id must not be blank: '" + id + "'");
        }
        return new CameraId(id, physicalId, characteristics);
    }
}
