/*
 * Lets a host page clear its selection and switch or query edit mode.
 */
package com.cydalin.privacymaster.privacyfile;

public interface EditModeCallback {

	void clearSelection();

	void setEditMode(boolean editing);

	boolean isEditable();

}
