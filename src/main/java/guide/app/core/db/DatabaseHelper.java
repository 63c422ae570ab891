/*
 * Opens the app's SQLite database, guide.db at version 1, through ORMLite. The problem report and
 * problem type tables are created on the first open. One helper is kept per application object,
 * and problem reports are saved through its DAO.
 */
package guide.app.core.db;

import android.database.sqlite.SQLiteDatabase;

import com.evvitra.guide.app.App;
import com.evvitra.guide.model.db.ReportProblem;
import com.evvitra.guide.model.db.ReportProblemType;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/** The app's database (ORMLite): problem reports and problem types. */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static DatabaseHelper helper;

    private final App app;

    private DatabaseHelper(App app) {
        super(app, "guide.db", null, 1);
        this.app = app;
    }

    /** The helper of the running application (a new application, as in each test, gets a new one). */
    public static synchronized DatabaseHelper getHelper() {
        // A stored helper from an earlier application object is replaced, so the returned helper
        // always belongs to the current one.
        if (helper == null || helper.app != App.getApp()) helper = new DatabaseHelper(App.getApp());
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ReportProblem.class);
            TableUtils.createTable(connectionSource, ReportProblemType.class);
        } catch (SQLException e) {
            // onCreate cannot throw the checked SQLException, so a failure to create a table is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // one version so far
    }

    public void saveReportProblem(ReportProblem reportProblem) throws SQLException {
        // createOrUpdate inserts a new report, or updates the row that has the same id.
        getDao(ReportProblem.class).createOrUpdate(reportProblem);
    }
}
