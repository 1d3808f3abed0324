package com.draratro.esremote.str;

import org.junit.After;

import standin.StandInReceiver;

/**
 * Base of the tests that start the app's comm service: after each test it stops the service and
 * the test's stand-in receiver (the default one unless the test makes another).
 */
abstract class StandInTest {
	protected StandInReceiver receiver = standIn();

	@After
	public void tearDown() {
		AppHost.stopCommService();
		receiver.stop();
	}

	static StandInReceiver standIn() {
		try {
			return new StandInReceiver();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
