/*
 * Hands out the shared DatabaseHelper; each read of databaseHelper calls
 * DatabaseHelper.getHelper() again.
 */
package guide.app.core.managers

import guide.app.core.db.DatabaseHelper

/** Gives screens the app's database. */
class DatabaseManager {
    val databaseHelper: DatabaseHelper get() = DatabaseHelper.getHelper()

    companion object {
        @JvmField
        var instance: DatabaseManager? = null
    }
}
