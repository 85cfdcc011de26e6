/*
 * Receives each operation when it starts and again when it completes.
 */
package ee.dratera.digi.android.library.operation;

/**
 * Tracks the operations that run on its behalf.
 */
public interface OperationOwner
{
	void registerOperation(Operation<?> operation);

	void operationComplete(Operation<?> operation);
}
