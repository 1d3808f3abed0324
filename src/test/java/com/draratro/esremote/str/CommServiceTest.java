/*
 * Starts the app's comm service and launches the app, then reaches the service only through
 * EsRemoteComm's static calls, polling with AppHost.runUntil until it reports started. One test
 * checks the state before any scan and that stopService ends it; the other starts a receiver,
 * scans for it by UDN and expects exactly one scanned receiver.
 */
package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInReceiver;

/**
 * The comm service that the app starts and binds answers through its binder, as EsRemoteComm
 * (the app's client) reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommServiceTest extends StandInTest {
	@Test
	public void theAppReachesTheRunningServiceUntilItStops() throws Exception {
		AppHost.startCommService();
		AppHost.launch();
		assertTrue(AppHost.runUntil(EsRemoteComm::isServiceStarted, 10));
		assertTrue(EsRemoteComm.isServiceRunning());
		// No scan has been asked for yet, so no receiver is known.
		assertEquals(0, EsRemoteComm.getScannedReceiverNum());
		assertFalse(EsRemoteComm.isScannedReceiver(StandInReceiver.CIS_UDN));
		EsRemoteComm.stopService();
		assertFalse(EsRemoteComm.isServiceRunning());
	}

	@Test
	public void aScanThroughTheBinderFindsTheReceiver() throws Exception {
		receiver = new StandInReceiver();
		receiver.start();
		AppHost.startCommService();
		AppHost.launch();
		assertTrue(AppHost.runUntil(EsRemoteComm::isServiceStarted, 10));
		EsRemoteComm.scanReceiver(StandInReceiver.CIS_UDN);
		// Discovery happens over the network after the call, so the result is polled for up to 30
		// seconds.
		assertTrue(AppHost.runUntil(() -> EsRemoteComm.isScannedReceiver(StandInReceiver.CIS_UDN), 30));
		assertEquals(1, EsRemoteComm.getScannedReceiverNum());
		// once known, the scan answers at once
		assertTrue(EsRemoteComm.scanReceiver(StandInReceiver.CIS_UDN));
	}
}
