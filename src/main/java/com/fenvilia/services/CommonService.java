package com.fenvilia.services;

import java.util.concurrent.BlockingQueue;

import jpos.JposConst;
import jpos.events.JposEvent;
import jpos.events.StatusUpdateEvent;

/**
 * State that a printer client shares with its transport: the JavaPOS power state the transport
 * reports (for example 2004, off or offline, when the link drops) and the queue on which a change
 * is handed to the client as a StatusUpdateEvent.
 */
public class CommonService {
	private final BlockingQueue<JposEvent> eventQueue;
	private int powerState = JposConst.JPOS_PS_UNKNOWN;

	/**
	 * eventQueue may be null when the client does not want status events.
	 */
	public CommonService(BlockingQueue<JposEvent> eventQueue) {
		this.eventQueue = eventQueue;
	}

	public synchronized int getPowerState() {
		return powerState;
	}

	/**
	 * With notify the new state is also queued as a StatusUpdateEvent; offer() drops it when a
	 * bounded queue is full, so a transport thread never blocks here.
	 */
	public synchronized void setPowerState(int powerState, boolean notify) {
		this.powerState = powerState;
		if (notify && eventQueue != null) {
			eventQueue.offer(new StatusUpdateEvent(this, powerState));
		}
	}
}
