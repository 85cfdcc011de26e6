/*
 * An operation that fetches the server's folio list, sent as a conditional request based on the
 * last stored Last-Modified value, and merges it into the library model. New ids are added, known
 * ones take the server's title, and ids no longer listed are removed from the model and the
 * database. The new Last-Modified value is then persisted.
 */
package ee.dratera.digi.android.library.operation;

import ee.dratera.digi.android.configuration.SettingsService;
import ee.dratera.digi.android.debug.log.DpsLog;
import ee.dratera.digi.android.debug.log.DpsLogCategory;
import ee.dratera.digi.android.library.model.LibraryModel;
import ee.dratera.digi.android.model.Folio;
import ee.dratera.digi.android.model.FolioFactory;
import ee.dratera.digi.android.utils.HttpUtils;

import java.net.HttpURLConnection;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

/**
 * Brings the model's folios in line with the library server's folio list.
 */
public class LibraryUpdate extends Operation<Void>
{
	private final LibraryModel _libraryModel;
	private final HttpUtils _httpUtils;
	private final SettingsService _settingsService;
	private final FolioFactory _folioFactory;

	LibraryUpdate(LibraryModel libraryModel, HttpUtils httpUtils, SettingsService settingsService, FolioFactory folioFactory) {
		super(libraryModel);
		_libraryModel = libraryModel;
		_httpUtils = httpUtils;
		_settingsService = settingsService;
		_folioFactory = folioFactory;
	}

	@Override
	public boolean isStateChanging() {
		return true;
	}

	@Override
	protected void doWork() throws Exception {
		String lastModified = _libraryModel.getServerLastModifiedDate();
		// With no stored value this is 0; otherwise the RFC 1123 header text becomes epoch
		// milliseconds for the conditional request.
		long ifModifiedSince = lastModified == null ? 0 : ZonedDateTime.parse(lastModified, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
		HttpURLConnection connection = _httpUtils.createConnection(_settingsService.getString("Endpoints/Library"), Collections.<NameValuePair>emptyList(), null,
				Collections.<Header>emptyList(), null, "GET", ifModifiedSince);
		// Without a connection, the model is left untouched.
		if (connection == null) {
			return;
		}
		try {
			int responseCode = connection.getResponseCode();
			// 304 Not Modified leaves the library as it is
			if (!HttpUtils.isHttpSuccessful(responseCode)) {
				DpsLog.v(DpsLogCategory.MODEL, "Library list not updated: response code [%d]", responseCode);
				return;
			}
			List<Folio> folios = _folioFactory.createFolios(connection.getInputStream());
			// Checked after parsing and before any change to the model, so cancelling never leaves
			// a half-merged library.
			if (isCancelled()) {
				return;
			}

			// A copy, so removing matches does not touch the model; whatever remains afterwards is
			// the folios the server no longer lists.
			Map<String, Folio> knownFolios = _libraryModel.getFolios().clone();
			List<Folio> addedFolios = new ArrayList<Folio>();
			// Example: the model holds a and b and the server lists b and c; c is added, b keeps
			// its object and takes the server's title, and a is removed.
			for (Folio folio : folios) {
				Folio knownFolio = knownFolios.remove(folio.getId());
				if (knownFolio == null) {
					addedFolios.add(folio);
				} else {
					knownFolio.setTitle(folio.getTitle());
				}
			}
			List<Folio> removedFolios = new ArrayList<Folio>(knownFolios.values());
			_libraryModel.addFolios(_modificationKey, addedFolios);
			_libraryModel.removeFolios(_modificationKey, removedFolios);
			for (Folio folio : removedFolios) {
				// Each folio is deleted from the database only after it has left the model.
				folio.unpersist();
			}
			// Stored so that the next run sends it as its If-Modified-Since value.
			_libraryModel.setServerLastModifiedDate(_modificationKey, connection.getHeaderField("Last-Modified"));
			_libraryModel.persist();
		} finally {
			connection.disconnect();
		}
	}
}
