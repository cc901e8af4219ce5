/*
 * Checks that after destroyInstance a later getInstance yields a manager that still registers
 * listeners and delivers events; tearDown destroys the instance after each test so none carries
 * over.
 */
package com.elnetec.frameworks.hostservices.common.eventing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * After destroyInstance, getInstance gives a manager that works again.
 */
class HostServicesEventManagerRestartTest {

	@AfterEach
	void tearDown() {
		HostServicesEventManager.destroyInstance();
	}

	@Test
	void managerDeliversEventsAgainAfterDestroy() {
		// Create and destroy first, so the manager used below is one obtained after a destroy.
		HostServicesEventManager.getInstance();
		HostServicesEventManager.destroyInstance();

		List<String> topics = new ArrayList<>();
		IHostServicesEventManager manager = HostServicesEventManager.getInstance();
		manager.addEventListener(event -> topics.add(event.getTopic()), "restartTopic");
		manager.sendEvent(new HostServicesEvent("restartTopic"));

		assertEquals(List.of("restartTopic"), topics);
	}
}
