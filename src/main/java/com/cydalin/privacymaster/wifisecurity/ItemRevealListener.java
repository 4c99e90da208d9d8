/*
 * Chains a loading row's two animations: when the text reveal ends, it makes the row icon visible
 * and starts the icon's spin-and-fade set built in the same getView call.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

class ItemRevealListener extends AnimatorListenerAdapter {
    final MessageListAdapter adapter;
    final ItemViewHolder holder;
    final AnimatorSet set;

    ItemRevealListener(MessageListAdapter adapter, ItemViewHolder holder, AnimatorSet set) {
        this.adapter = adapter;
        this.holder = holder;
        this.set = set;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        holder.icon.setVisibility(View.VISIBLE);
        set.start();
    }
}
