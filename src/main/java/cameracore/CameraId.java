package cameracore;

import camerainfo.CharacteristicsView;

/** A camera by its system id, with its characteristics when known. */
public final class CameraId {
    public final String id;
    public final String physicalId;
    public final CharacteristicsView characteristics;

    public CameraId(String id, String physicalId, CharacteristicsView characteristics) {
        this.id = id;
        this.physicalId = physicalId;
        this.characteristics = characteristics;
    }

    @Override
    public String toString() {
        return id;
    }
}
