/*
 * Base for one-shot background work. start registers with the owner, runs doWork on the executor,
 * then reports completion to the owner and dispatches the removed signal, in that order, even when
 * the work throws. Cancelling only sets a flag, which doWork must poll. Subclasses pass the
 * owner's modification key to the owner's mutating methods.
 */
package ee.dratera.digi.android.library.operation;

import ee.dratera.digi.android.debug.log.DpsLog;
import ee.dratera.digi.android.debug.log.DpsLogCategory;
import ee.dratera.digi.android.signal.Signal;
import ee.dratera.digi.android.signal.SignalFactory;
import ee.dratera.digi.android.utils.ModificationKey;
import ee.dratera.digi.android.utils.concurrent.BackgroundExecutor;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Work that runs once on the background executor, registered with its owner from start to completion.
 */
public abstract class Operation<T>
{
	// Members --------------------------------------------------------------------------------------------------------------------------------
	private final String _id = UUID.randomUUID().toString();
	private final OperationOwner _owner;
	/**
	 * getAndSet makes a second start fail even when two threads race.
	 */
	private final AtomicBoolean _started = new AtomicBoolean(false);
	private final SignalFactory.SignalImpl<Operation<T>> _removedSignal = new SignalFactory.SignalImpl<Operation<T>>();
	/**
	 * Volatile because cancel may be called from a thread other than the one running doWork.
	 */
	private volatile boolean _cancelled = false;

	/**
	 * The owner's key, provided when the operation registers.
	 */
	protected ModificationKey _modificationKey = null;

	// Constructors ---------------------------------------------------------------------------------------------------------------------------
	protected Operation(OperationOwner owner) {
		_owner = owner;
	}

	// Methods --------------------------------------------------------------------------------------------------------------------------------
	public abstract boolean isStateChanging();

	protected abstract void doWork() throws Exception;

	/**
	 * Registers with the owner at once, then does the work on the executor. When the work ends, the owner
	 * is told, and then the removed signal is dispatched.
	 */
	public void start(BackgroundExecutor executor) throws DoubleStartException {
		if (_started.getAndSet(true)) {
			throw new DoubleStartException();
		}
		// Registered before the work is queued, so the owner knows about the operation before it
		// can complete.
		_owner.registerOperation(this);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					doWork();
				} catch (Exception e) {
					// Failures are logged here and never reach the caller of start.
					DpsLog.e(DpsLogCategory.MODEL, e, "%s failed", Operation.this.getClass().getSimpleName());
				} finally {
					// Runs whether doWork returned normally, returned early or threw.
					_owner.operationComplete(Operation.this);
					_removedSignal.dispatch(Operation.this);
				}
			}
		});
	}

	public void cancel() {
		// Work that is already running continues until doWork checks isCancelled.
		_cancelled = true;
	}

	public boolean isCancelled() {
		return _cancelled;
	}

	public Signal<Operation<T>> getRemovedSignal() {
		return _removedSignal;
	}

	public void provideKey(ModificationKey modificationKey) {
		_modificationKey = modificationKey;
	}

	public String getId() {
		return _id;
	}

	// Nested classes -------------------------------------------------------------------------------------------------------------------------
	public static class DoubleStartException extends Exception
	{
		private static final long serialVersionUID = 1L;
	}
}
