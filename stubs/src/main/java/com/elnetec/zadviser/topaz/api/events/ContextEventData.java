/*
 * Stand-in for the zAdviser client library (usage events): the data of a workbench usage event.
 */
package com.elnetec.zadviser.topaz.api.events;

import com.elnetec.zadviser.api.events.ComplexEventData;

/**
 * The data of a usage event of the workbench.
 */
public abstract class ContextEventData extends ComplexEventData {
}
