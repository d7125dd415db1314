/*
 * Receives the parsed update answer from PublicApiUtils.checkVersion, and only when that request
 * succeeds.
 */
package com.ixrorix.akxx.publics;

import com.ixrorix.akxx.entity.UpdateEntity;

public interface VersionResult {
    void newVersion(UpdateEntity updateEntity);
}
