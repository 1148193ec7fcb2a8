/*
 * Declares the storage operations for excluded players: read all or by sport and slate, insert,
 * delete, and purge older rows.
 */
package com.nortaza.dailyfantasyshared;

import java.util.List;

public interface ExcludedPlayerDao {
    List<ExcludedPlayer> getAll();
    List<ExcludedPlayer> getAllFromSlate(int sportId, int slateId);
    void purgeOldData(long purgeKey);
    void insertAll(ExcludedPlayer... excludedPlayers);
    void delete(ExcludedPlayer excludedPlayer);
    void delete(int sportID, int salaryId, int slateId);
}
