/*
 * Tests the home-screen widget by creating it through Robolectric's AppWidgetManager shadow, with
 * AppHost.WidgetHost as an extra shadow, and reading the views it renders. place adds a widget and
 * runs the services its update starts. press clicks a widget view and runs the services that click
 * starts. shown checks both visibility and text. remove replays the delete and disable broadcasts
 * a launcher sends, so the last test can see when the comm service is stopped.
 */
package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.esremote.str.widget.EsRemoteWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import standin.StandInReceiver;

/** The home-screen widget: connection state and model name, power and volume keys, the app key. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.WidgetHost.class)
public class WidgetTest extends StandInTest {
	/**
	 * The shadow creates widgets and returns each widget id's rendered view.
	 */
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));

	@Test
	public void demoShowsDemoModeAndAppKeyOpensTheApp() throws Exception {
		SettingsTest.demoHome();
		int id = place();
		assertTrue(shown(id, R.id.widgetConnectDeviceName, "Demo Mode"));
		press(id, R.id.widgetAppButton);
		// The app key is checked by the class of the next activity started.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(InitializeActivity.class.getName(), start.getComponent().getClassName());
	}

	@Test
	public void placedWhileConnectedShowsTheReceiverAndEnabledKeys() throws Exception {
		// Connecting before placing means the first render already shows the model and the enabled
		// power image.
		AppHost.startConnected(receiver);
		int id = place();
		assertTrue(shown(id, R.id.widgetConnectDeviceName, StandInReceiver.MODEL));
		ImageView power = widgets.getViewFor(id).findViewById(R.id.widgetSilkPower);
		assertEquals(R.drawable.a_widget_silk_power, shadowOf(power.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void showsTheChosenReceiverAndItsKeysActOnIt() throws Exception {
		receiver.start();
		HomeActivity home = SettingsTest.demoHome();
		// The widget is placed while the app is in demo mode, and the receiver is chosen
		// afterwards in Settings > Connection, so the widget must follow a later connection.
		AppHost.actAsAndroid();
		int id = place();
		SettingActivity settings = SettingsTest.openSettings(home);
		SettingsTest.tapRow(settings.listenlist, "Connection");
		SettingConnectionActivity connection = AppHost.follow(settings, 10);
		assertTrue(AppHost.runUntil(() -> SettingsTest.row(connection.connectionList, StandInReceiver.MODEL) != null, 40));
		SettingsTest.tapRow(connection.connectionList, StandInReceiver.MODEL);
		assertTrue(AppHost.follow(connection, 40) instanceof HomeActivity);
		assertTrue(shown(id, R.id.widgetConnectDeviceName, StandInReceiver.MODEL));
		press(id, R.id.widgetMinusButton);
		// Each volume key moves the receiver by 5 tenths of a dB: to -305, then back to -300.
		assertTrue(AppHost.runUntil(() -> receiver.getVolume("00") == -305, 10));
		press(id, R.id.widgetPlusButton);
		assertTrue(AppHost.runUntil(() -> receiver.getVolume("00") == -300, 10));
		press(id, R.id.widgetPowerButton);
		assertTrue(AppHost.runUntil(() -> receiver.getKeys().contains("6a 00 24"), 10));
		// Stopping the receiver must bring the widget to Not connected without any tap.
		receiver.stop();
		assertTrue(AppHost.runUntil(() -> shown(id, R.id.widgetDeviceName, "Not connected"), 30));
	}

	@Test
	public void theCommServiceStopsOnlyWithTheLastWidget() throws Exception {
		AppHost.newProcess();
		int first = place();
		int second = place();
		// Removing one of two widgets stops no service; only the disable that comes with the last
		// one stops the comm service.
		remove(first, false);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
		remove(second, true);
		assertEquals(EsRemoteCommService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	// ---- the launcher's part ----

	/** Puts the widget on the home screen (Android then runs the services its update starts). */
	private int place() throws Exception {
		int id = widgets.createWidget(EsRemoteWidgetProvider.class, R.layout.es_remote_widget);
		// The widget's update starts services; running them now lets the widget render from them
		// before the test reads it.
		AppHost.runStartedServices();
		return id;
	}

	/** Takes the widget off the home screen: Android tells the provider, and disables it with the last one. */
	private void remove(int id, boolean last) {
		EsRemoteWidgetProvider provider = new EsRemoteWidgetProvider();
		provider.onReceive(RuntimeEnvironment.getApplication(),
				new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		// DISABLED is sent only when the last widget goes, so the caller says which removal this
		// is.
		if (last) {
			provider.onReceive(RuntimeEnvironment.getApplication(), new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		}
	}

	private void press(int id, int button) throws Exception {
		// Clicks the view in the widget's rendered layout, then lets pending work and the services
		// the click started run.
		widgets.getViewFor(id).findViewById(button).performClick();
		AppHost.runUntil(() -> true, 1);
		AppHost.runStartedServices();
	}

	private boolean shown(int id, int textId, String text) {
		TextView v = widgets.getViewFor(id).findViewById(textId);
		// The view must be visible as well as match, so a hidden view that keeps old text does not
		// count.
		return v.getVisibility() == View.VISIBLE && v.getText().toString().equals(text);
	}
}
