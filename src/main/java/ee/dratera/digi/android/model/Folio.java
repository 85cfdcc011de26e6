/*
 * A library folio that ORMLite stores in the folio table, keyed by id. It signals title changes to
 * its listeners and carries a key of its own for removal from the library.
 */
package ee.dratera.digi.android.model;

import com.google.common.base.Objects;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ee.dratera.digi.android.MainApplication;
import ee.dratera.digi.android.persistence.PersistenceManager;
import ee.dratera.digi.android.signal.Signal;
import ee.dratera.digi.android.signal.SignalFactory;
import ee.dratera.digi.android.utils.ModificationKey;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(tableName = "folio")
public class Folio
{
	// Members --------------------------------------------------------------------------------------------------------------------------------
	@DatabaseField(id = true)
	private String _id;
	@DatabaseField
	private String _title;
	/**
	 * Starts at -1 for folios built by either constructor.
	 */
	@DatabaseField
	private int _installedVersion = -1;
	/**
	 * True for folios from the server list; the no-argument constructor leaves it false until the
	 * database fills it in.
	 */
	@DatabaseField
	private boolean _shouldPersist;

	/**
	 * Not a database field, so each object, even one loaded again from the database, gets its own
	 * key.
	 */
	private final ModificationKey _modificationKey = new ModificationKey();
	private final SignalFactory.SignalImpl<List<PropertyChange<Folio>>> _changedSignal = new SignalFactory.SignalImpl<List<PropertyChange<Folio>>>();

	// Constructors ---------------------------------------------------------------------------------------------------------------------------
	Folio() {
	}

	/**
	 * A folio of the library list, kept in the database.
	 */
	public Folio(String id, String title) {
		_id = id;
		_title = title;
		_shouldPersist = true;
	}

	// Methods --------------------------------------------------------------------------------------------------------------------------------
	public static Dao<Folio, String> getDao() throws SQLException {
		// Resolved through the application graph on each call, so it works only after the
		// application's onCreate has run.
		return MainApplication.getApplication().getApplicationGraph().get(PersistenceManager.class).getDao(Folio.class);
	}

	public String getId() {
		return _id;
	}

	public String getTitle() {
		return _title;
	}

	public void setTitle(String title) {
		String oldTitle = _title;
		_title = title;
		// Setting the same title again, including null to null, dispatches nothing.
		if (!Objects.equal(oldTitle, title)) {
			_changedSignal.dispatch(PropertyChange.createList(this, "title", oldTitle, title));
		}
	}

	/**
	 * -1 when the folio is not installed.
	 */
	public int getInstalledVersion() {
		return _installedVersion;
	}

	public boolean shouldPersist() {
		return _shouldPersist;
	}

	public Signal<List<PropertyChange<Folio>>> getChangedSignal() {
		return _changedSignal;
	}

	/**
	 * The folio's own key, which lets its holder remove it from the library.
	 */
	public ModificationKey getModificationKey() {
		return _modificationKey;
	}

	public boolean validateKey(ModificationKey modificationKey) {
		// Compares by identity, so only this folio's own key object passes.
		return modificationKey == _modificationKey;
	}

	public void persist() throws SQLException {
		// createOrUpdate inserts a row or overwrites the one with the same id.
		getDao().createOrUpdate(this);
	}

	public void unpersist() throws SQLException {
		// The row to delete is matched by id.
		getDao().delete(this);
	}
}
