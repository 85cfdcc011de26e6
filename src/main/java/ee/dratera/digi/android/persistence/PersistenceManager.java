/*
 * Defines the app's SQLite database through the OrmLite helper, which calls onCreate on first open
 * to build the folio and subscription tables. Schema version 1 is passed to the helper, and
 * onUpgrade does nothing.
 */
package ee.dratera.digi.android.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import ee.dratera.digi.android.model.Folio;
import ee.dratera.digi.android.model.Subscription;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The library's SQLite database, with a table for folios and one for subscriptions.
 */
@Singleton
public class PersistenceManager extends OrmLiteSqliteOpenHelper
{
	@Inject
	public PersistenceManager(Context context) {
		// The null is the cursor factory and 1 is the schema version that the helper compares with
		// the stored one.
		super(context, "library.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Folio.class);
			TableUtils.createTable(connectionSource, Subscription.class);
		} catch (SQLException e) {
			// A failed create is rethrown unchecked, so it surfaces from whatever call first
			// opened the database.
			throw new IllegalStateException("Can't create the library tables", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}
