package app.menu.menutablet.utils;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.menu.menutablet.activities.BaseActivity;
import app.menu.menutablet.fragments.BaseFragment;

/**
 * Names the modal that PopupActivity and OverlayFragment show. It travels as its ordinal.
 */
public enum PopupFlow {
    PREPARATION_TIME,
    PREPARATION_TIME_STOP,
    DISABLE_ITEM_TIME_SELECTION,
    SEND_TO_DISPATCH,
    DISCOUNT_CARDS,
    /**
     * An ordinal no constant has. OverlayFragment shows its error modal for it.
     */
    UNKNOWN;

    public void attachTo(Intent intent) {
        intent.putExtra(BaseActivity.INTENT_POP_SCREEN_FLOW, ordinal());
    }

    /**
     * Null when the intent carries no flow.
     */
    @Nullable
    public static PopupFlow detachFrom(Intent intent) {
        if (!intent.hasExtra(BaseActivity.INTENT_POP_SCREEN_FLOW)) return null;
        return fromOrdinal(intent.getIntExtra(BaseActivity.INTENT_POP_SCREEN_FLOW, -1));
    }

    /**
     * Missing arguments give UNKNOWN, so a switch on the result never sees null.
     */
    @NonNull
    public static PopupFlow parseFlowOrdinal(@Nullable Bundle args) {
        return fromOrdinal(args != null ? args.getInt(BaseFragment.BUNDLE_POPUP_FLOW, -1) : -1);
    }

    private static PopupFlow fromOrdinal(int ordinal) {
        return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : UNKNOWN;
    }
}
