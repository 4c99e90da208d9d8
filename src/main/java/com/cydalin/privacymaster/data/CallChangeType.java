/*
 * Kinds of call change passed to CallChangeListener; HideCallThread picks ADD_RECEIVED or
 * ADD_TRANSFER from its received flag.
 */
package com.cydalin.privacymaster.data;

public enum CallChangeType {
	ADD_TRANSFER, ADD_RECEIVED, DELETE;
}
