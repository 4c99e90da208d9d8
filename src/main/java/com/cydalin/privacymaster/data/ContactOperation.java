package com.cydalin.privacymaster.data;

/**
 * Kind of change passed to ContactChangeListener2.
 */
public enum ContactOperation {
	ADD, DELETE, UPDATE;
}
