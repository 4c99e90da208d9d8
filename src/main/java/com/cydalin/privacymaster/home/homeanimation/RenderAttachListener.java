/*
 * Callback that TextureRenderView runs each time that view is attached to a window.
 */
package com.cydalin.privacymaster.home.homeanimation;

public interface RenderAttachListener {
    void onAttach();
}
