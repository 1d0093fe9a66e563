// Stands in for the push SDK's stored-config files: one JSON file per DataId in a folder.
package com.vk.push.core.remote.config.omicron.storage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

import config.CachedData;
import config.DataId;
import config.DataListener;
import model.DataBuilder;

public final class DataStorage {
    public final File dir;
    public final DataListener logger;

    public DataStorage(File dir, DataListener logger) {
        this.dir = dir;
        this.logger = logger;
    }

    private File file(DataId dataId) {
        return new File(this.dir, Integer.toHexString(dataId.hashCode()) + ".json");
    }

    /** What the last fetch stored for dataId, or null when none was stored or it cannot be read. */
    public CachedData load(DataId dataId) {
        File file = file(dataId);
        if (!file.exists()) {
            return null;
        }
        try {
            return new CachedData(new DataBuilder(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))));
        } catch (IOException | JSONException e) {
            this.logger.onLogError("cannot read stored data for " + dataId, e);
            return null;
        }
    }

    public void store(DataId dataId, CachedData data) throws IOException, JSONException {
        JSONObject json = new JSONObject().put("version", data.version).put("payload", data.payload);
        if (data.headers != null) {
            json.put("headers", new JSONObject(data.headers));
        }
        if (data.extras != null) {
            json.put("extras", new JSONObject(data.extras));
        }
        this.dir.mkdirs();
        Files.write(file(dataId).toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
