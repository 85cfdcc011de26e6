/*
 * Creates the single dependency graph when the process starts, and keeps it and the application
 * itself in static reach for code that is not injected.
 */
package ee.dratera.digi.android;

import android.app.Application;

import dagger.ObjectGraph;

public class MainApplication extends Application
{
	private static MainApplication _application = null;

	private ObjectGraph _applicationGraph = null;

	@Override
	public void onCreate() {
		super.onCreate();
		_application = this;
		_applicationGraph = ObjectGraph.create(new ApplicationModule(this));
	}

	/**
	 * Null until onCreate has run.
	 */
	public static MainApplication getApplication() {
		return _application;
	}

	public ObjectGraph getApplicationGraph() {
		return _applicationGraph;
	}
}
