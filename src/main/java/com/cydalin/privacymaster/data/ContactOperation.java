package com.cydalin.privacymaster.data;

/**
 * Kind of change passed to ContactChangeListener.
 */
public enum ContactOperation {
	ADD, DELETE, UPDATE;
}
