/*
 * Cancels the owning download dialog when its cancel button is tapped.
 */
package com.solsalio.view;

import android.view.View;

final class CancelClickListener3 implements View.OnClickListener {
    CancelClickListener3(ExchangeDialog dialog) {
        this.dialog = dialog;
    }

    private ExchangeDialog dialog;

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }
}
