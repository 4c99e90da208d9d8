package com.cydalin.privacymaster.view;

/**
 * Marker type; the adapter branches on the concrete class with instanceof.
 */
interface CardItem {

}
