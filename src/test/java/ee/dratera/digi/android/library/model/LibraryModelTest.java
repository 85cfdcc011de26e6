/*
 * Exercises LibraryModel from the application graph against a local HTTP server that
 * TestSupport.startStub opens on a temporary folder. State-changing calls such as update, signIn,
 * signOut and subscribe run as operations on the model's background executor, one at a time, and
 * the tests wait for getCurrentStateChangingOperation to become null before checking results. Each
 * change to the folio and subscription maps must carry the model's current ModificationKey, which
 * a completed operation replaces. Building a second graph from ApplicationModule reproduces a
 * restart and shows what persist leaves behind.
 */
package ee.dratera.digi.android.library.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import dagger.ObjectGraph;

import ee.dratera.digi.android.ApplicationModule;
import ee.dratera.digi.android.MainApplication;
import ee.dratera.digi.android.TestSupport;
import ee.dratera.digi.android.library.operation.LibraryUpdate;
import ee.dratera.digi.android.model.Folio;
import ee.dratera.digi.android.model.Subscription;
import ee.dratera.digi.android.purchasing.PurchasingService;
import ee.dratera.digi.android.utils.ModificationKey;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryModelTest
{
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	private HttpServer _server;
	private LibraryModel _model;

	@Before
	public void start() throws Exception {
		// The server reads from the temporary folder, so rewriting folios.xml there changes what
		// the next update receives.
		_server = TestSupport.startStub(_folder.getRoot().toPath());
		_model = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
	}

	@After
	public void stop() {
		_server.stop(0);
	}

	private void awaitIdle() throws InterruptedException {
		// The tests treat a null current operation as the background work being finished.
		TestSupport.await(() -> _model.getCurrentStateChangingOperation() == null);
	}

	private void update() throws InterruptedException {
		// update returns null when another operation is still registered, so the non-null check
		// proves this call started one.
		assertNotNull(_model.update());
		awaitIdle();
	}

	/**
	 * The TreeMap sorts ids, but the asserts compare with Map.equals, so only the id-to-title
	 * pairs matter.
	 */
	private static Map<String, String> titles(LibraryModel model) {
		Map<String, String> titles = new TreeMap<String, String>();
		for (Folio folio : model.getFolios().values()) {
			titles.put(folio.getId(), folio.getTitle());
		}
		return titles;
	}

	/**
	 * The model of a new graph, as after a restart.
	 */
	private static LibraryModel restartedModel() {
		// A fresh ObjectGraph gives a LibraryModel separate from the application's, so what it
		// shows must come from what the first model persisted.
		return ObjectGraph.create(new ApplicationModule(RuntimeEnvironment.getApplication())).get(LibraryModel.class);
	}

	/**
	 * Blocks the model's background executor until the latch is released.
	 */
	private CountDownLatch blockExecutor() {
		CountDownLatch release = new CountDownLatch(1);
		// This task occupies the executor until released, so operations submitted after it wait
		// behind it.
		_model._executor.execute(() -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				// Restores the interrupt flag that catching the exception cleared.
				Thread.currentThread().interrupt();
			}
		});
		return release;
	}

	@Test
	public void updateFollowsTheServerList() throws Exception {
		update();
		assertEquals(Map.of("issue-1", "Issue 1", "issue-2", "Issue 2"), titles(_model));

		Path folios = _folder.getRoot().toPath().resolve("folios.xml");
		Files.writeString(folios, "<folios><folio id=\"issue-1\" title=\"Issue 1, revised\"/><folio id=\"issue-3\" title=\"Issue 3\"/></folios>");
		// HTTP dates carry whole seconds, so a rewrite in the same second as the first update
		// could look unchanged; moving the file time 10 seconds ahead makes it strictly newer.
		Files.setLastModifiedTime(folios, FileTime.from(Instant.now().plusSeconds(10)));
		update();
		Map<String, String> expected = Map.of("issue-1", "Issue 1, revised", "issue-3", "Issue 3");
		assertEquals(expected, titles(_model));

		// Unchanged: the server answers 304
		String lastModified = _model.getServerLastModifiedDate();
		// The model must neither drop its folios nor overwrite the stored date when the answer
		// carries no list.
		update();
		assertEquals(expected, titles(_model));
		assertEquals(lastModified, _model.getServerLastModifiedDate());

		_server.stop(0);
		// With the server down, update still starts and finishes, and the failure must leave the
		// last list in place.
		update();
		assertEquals(expected, titles(_model));
	}

	@Test
	public void foliosAndSubscriptionsAreReadBackAfterARestart() throws Exception {
		update();
		// subscribe runs as an operation, so it must finish before the restart reads anything
		// back.
		_model.subscribe("bundle", new PurchasingService.PurchaseResponse(true));
		awaitIdle();

		LibraryModel restarted = restartedModel();
		assertEquals(Map.of("issue-1", "Issue 1", "issue-2", "Issue 2"), titles(restarted));
		// Both folios and subscription survive, so persist must write both maps.
		assertTrue(restarted.isCurrentlySubscribed());
	}

	@Test
	public void onlyAPurchaseSubscribes() throws Exception {
		// A response built with false must add no subscription; only the one built with true does.
		_model.subscribe("bundle", new PurchasingService.PurchaseResponse(false));
		awaitIdle();
		assertFalse(_model.isCurrentlySubscribed());

		_model.subscribe("bundle", new PurchasingService.PurchaseResponse(true));
		awaitIdle();
		assertTrue(_model.isCurrentlySubscribed());
	}

	@Test
	public void persistIteratesUnderTheModelLock() throws Exception {
		update();
		_model.getSubscriptions();
		Thread persist = new Thread(_model::persist);
		// While another thread holds the lock to change the maps, persist must wait for it
		synchronized (_model) {
			persist.start();
			// BLOCKED means persist is waiting on this same monitor, which shows it synchronizes
			// on the model; leaving the block lets it run, and join checks that it ends.
			TestSupport.await(() -> persist.getState() == Thread.State.BLOCKED);
		}
		persist.join();
	}

	@Test
	public void modificationKeysGuardTheFolios() {
		Folio folio = new Folio("issue-9", "Issue 9");
		ModificationKey staleKey = _model._modificationKey;
		_model.addFolios(staleKey, List.of(folio));
		// A completed state-changing operation leaves a new key behind
		_model.registerOperation(_model._operationFactory.createSignOut());
		_model.operationComplete(_model.getCurrentStateChangingOperation());

		// Every mutator rejects a key that is no longer current with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> _model.addFolios(staleKey, List.of(new Folio("issue-8", "Issue 8"))));
		assertThrows(IllegalArgumentException.class, () -> _model.removeFolios(staleKey, List.of(folio)));
		assertThrows(IllegalArgumentException.class, () -> _model.setServerLastModifiedDate(staleKey, "date"));
		// The folio's own key is accepted where the stale one was not, and the empty result shows
		// issue-9 was removed and issue-8 never added.
		_model.removeFolios(folio.getModificationKey(), List.of(folio));
		assertTrue(titles(_model).isEmpty());
	}

	@Test
	public void oneStateChangingOperationAtATime() throws Exception {
		CountDownLatch release = blockExecutor();
		// While the executor is held, the first update registers; a second update and signIn
		// return null instead of queuing, and registerOperation throws while one is registered.
		assertNotNull(_model.update());
		assertNull(_model.update());
		assertNull(_model.signIn("reader@example.com", "secret"));
		assertThrows(IllegalArgumentException.class, () -> _model.registerOperation(_model._operationFactory.createSignOut()));
		release.countDown();
		awaitIdle();
		// Once released, only the update ran, so the refused signIn changed nothing.
		assertFalse(_model.isSignedIn());
	}

	@Test
	public void signOutDuringAnUpdateCancelsItThenSignsOut() throws Exception {
		// A token makes the model signed in, so signOut has something to undo.
		_model._authenticationProvider.setAuthToken("token");
		CountDownLatch release = blockExecutor();
		LibraryUpdate update = _model.update();

		// signOut returns null here rather than an operation, yet cancels the running update; the
		// sign-out follows once the executor is free and clears the folios.
		assertNull(_model.signOut());
		assertTrue(update.isCancelled());
		release.countDown();
		TestSupport.await(() -> !_model.isSignedIn());
		assertTrue(titles(_model).isEmpty());
	}

	@Test
	public void theActiveSubscriptionIsTheOneWithoutEndDate() {
		List<String> changes = new ArrayList<String>();
		// Records only the first change of each notification, as name=value.
		_model.getChangedSignal().add(list -> changes.add(list.get(0).getPropertyName() + "=" + list.get(0).getNewValue()));
		Subscription subscription = new Subscription("bundle", new Date());

		_model.addSubscriptions(_model._modificationKey, List.of(subscription));
		assertTrue(_model.isCurrentlySubscribed());
		// Setting the end date on a subscription the model already holds must flip the flag, so
		// the model follows changes inside its subscriptions, not only additions.
		subscription.setEndDate(new Date());
		assertFalse(_model.isCurrentlySubscribed());
		// Exactly two notifications, one per flip.
		assertEquals(List.of("isCurrentlySubscribed=true", "isCurrentlySubscribed=false"), changes);
	}
}
