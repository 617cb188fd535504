/*
 * Callbacks a migration reports through: progress for each item, then tracks moved, then
 * completion.
 */
package com.lannorix.fm.business.migration;

public interface MigrationListener {

    void onProgress(int completed, int total);

    void onTracksMoved();

    void onComplete();
}
