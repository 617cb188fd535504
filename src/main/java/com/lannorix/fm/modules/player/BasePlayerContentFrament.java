/*
 * Abstract fragment base for player content pages; its result override only passes each call on to
 * the superclass.
 */
package com.lannorix.fm.modules.player;

import android.content.Intent;

import com.lannorix.fm.fragment.BaseFragment;

public abstract class BasePlayerContentFrament extends BaseFragment {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
