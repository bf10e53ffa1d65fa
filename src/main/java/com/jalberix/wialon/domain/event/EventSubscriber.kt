/*
 * An empty class; AppComponent shares one instance with every presenter it creates.
 */
package com.jalberix.wialon.domain.event

class EventSubscriber
