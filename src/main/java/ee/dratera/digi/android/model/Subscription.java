/*
 * A subscription row that ORMLite stores, with an id the database generates and a signal for
 * end-date changes. getHashKey builds a key from the bundle and start date, so two objects for the
 * same subscription compare equal whether or not they have been stored.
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

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * A subscription to a bundle from its start date; it is active while it has no end date.
 */
@DatabaseTable(tableName = "subscription")
public class Subscription
{
	// Members --------------------------------------------------------------------------------------------------------------------------------
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	private String _bundleId;
	@DatabaseField
	private Date _startDate;
	@DatabaseField
	private Date _endDate;

	/**
	 * Not stored, so a subscription loaded from the database starts with no listeners.
	 */
	private final SignalFactory.SignalImpl<List<PropertyChange<Subscription>>> _changedSignal = new SignalFactory.SignalImpl<List<PropertyChange<Subscription>>>();

	// Constructors ---------------------------------------------------------------------------------------------------------------------------
	Subscription() {
	}

	public Subscription(String bundleId, Date startDate) {
		_bundleId = bundleId;
		_startDate = startDate;
	}

	// Methods --------------------------------------------------------------------------------------------------------------------------------
	public static Dao<Subscription, Integer> getDao() throws SQLException {
		// Like the folio DAO, this is resolved from the application graph on each call.
		return MainApplication.getApplication().getApplicationGraph().get(PersistenceManager.class).getDao(Subscription.class);
	}

	public SubscriptionHashKey getHashKey() {
		// The generated id is left out, so the key stays equal before and after the first save.
		return new SubscriptionHashKey(_bundleId, _startDate);
	}

	/**
	 * Null while the subscription is active.
	 */
	public Date getEndDate() {
		return _endDate;
	}

	public void setEndDate(Date endDate) {
		Date oldEndDate = _endDate;
		_endDate = endDate;
		// Dispatched on every call, even when the end date does not change.
		_changedSignal.dispatch(PropertyChange.createList(this, "endDate", oldEndDate, endDate));
	}

	public Signal<List<PropertyChange<Subscription>>> getChangedSignal() {
		return _changedSignal;
	}

	public void persist() throws SQLException {
		// With a generated id, the first call inserts the row and later calls update it.
		getDao().createOrUpdate(this);
	}

	// Nested classes -------------------------------------------------------------------------------------------------------------------------
	public static class SubscriptionHashKey
	{
		private final String _bundleId;
		private final Date _startDate;

		SubscriptionHashKey(String bundleId, Date startDate) {
			_bundleId = bundleId;
			_startDate = startDate;
		}

		@Override
		public int hashCode() {
			// Equal keys give equal hashes, because both methods read the same two fields.
			return Objects.hashCode(_bundleId, _startDate);
		}

		@Override
		public boolean equals(Object obj) {
			// Also false for null.
			if (!(obj instanceof SubscriptionHashKey)) {
				return false;
			}
			SubscriptionHashKey key = (SubscriptionHashKey) obj;
			// Dates compare by their millisecond value, so two Date objects for the same instant
			// match.
			return Objects.equal(_bundleId, key._bundleId) && Objects.equal(_startDate, key._startDate);
		}
	}
}
