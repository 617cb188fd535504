/*
 * Contract for a migration step that takes a context and reports to a listener.
 */
package com.lannorix.fm.business.migration;

import android.content.Context;

public interface Migrator {

    void migrate(Context context, MigrationListener listener);

}
