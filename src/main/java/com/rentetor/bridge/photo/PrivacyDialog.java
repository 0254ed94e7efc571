/*
 * Builder collects the mode, an optional page URL and two button listeners, and create() inflates
 * one layout for both modes, sets the matching text and wires the views. In either mode the two
 * policy links swap the scrolling text for a WebView page and show a back view that swaps them
 * back. View-only mode hides the agree, disagree and links views and loads the game's page; the
 * consent form routes agree and disagree to the listeners and leaves dismissing to them.
 */
package com.rentetor.bridge.photo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rentetor.bridge.R;

/**
 * The privacy window: on a first start the consent form (agree, disagree); on demand a view-only
 * window with a close button, showing the game's page or the privacy policy.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private final boolean onlyView;
        private String gameurl;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Cached by create() and read by the click handlers, which pass it to the listeners.
         */
        private PrivacyDialog dialog;

        /**
         * @param onlyView false for the consent form, true for the view-only window
         */
        public Builder(Context context, boolean onlyView) {
            this.context = context;
            this.onlyView = onlyView;
        }

        /**
         * Read only in view-only mode; null or empty falls back to the uniu_privacypath_pdl
         * string.
         */
        public Builder setGameurl(String gameurl) {
            this.gameurl = gameurl;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * Builds the dialog on the first call; later calls give the same one.
         */
        public PrivacyDialog create() {
            // Settings changed after the first create() have no effect, since the cached dialog is
            // returned as built.
            if (dialog != null) {
                return dialog;
            }
            dialog = new PrivacyDialog(context, R.style.Dialog);
            final View layout = LayoutInflater.from(context).inflate(R.layout.uniu_permission_dialog, null);
            dialog.setContentView(layout);
            ((TextView) layout.findViewById(R.id.uniu_pe_doalog_content)).setText(onlyView ? R.string.uniu_privacy_content : R.string.uniu_privacy_content_xinwu);
            final View text = layout.findViewById(R.id.permis_scro);
            final View links = layout.findViewById(R.id.permis_lv);
            final WebView web = (WebView) layout.findViewById(R.id.permis_web);
            final View back = layout.findViewById(R.id.uniu_pe_doalog_back);
            View close = layout.findViewById(R.id.uniu_pe_doalog_close);
            View yes = layout.findViewById(R.id.unium_btn__privacy_yes);
            View cancel = layout.findViewById(R.id.unium_btn__privacy_cancle);

            final View.OnClickListener showPage = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // uniu_pe_doalog_privacy2 opens the uniu_userRegistration page; the other link
                    // opens uniu_privacypath.
                    int page = v.getId() == R.id.uniu_pe_doalog_privacy2 ? R.string.uniu_userRegistration : R.string.uniu_privacypath;
                    web.loadUrl(context.getString(page));
                    web.setVisibility(View.VISIBLE);
                    text.setVisibility(View.GONE);
                    // Shown only while a page covers the text, so back always has text to return
                    // to.
                    back.setVisibility(View.VISIBLE);
                }
            };
            layout.findViewById(R.id.uniu_pe_doalog_privacy).setOnClickListener(showPage);
            layout.findViewById(R.id.uniu_pe_doalog_privacy2).setOnClickListener(showPage);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    web.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);
                    back.setVisibility(View.GONE);
                }
            });

            // View-only mode opens straight on the web page, with the text hidden from the start.
            if (onlyView) {
                yes.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                links.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this close view dismisses; in consent mode the dialog stays up
                        // unless a listener dismisses it.
                        dialog.dismiss();
                    }
                });
                web.loadUrl(gameurl != null && !gameurl.isEmpty() ? gameurl : context.getString(R.string.uniu_privacypath_pdl));
                web.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
            } else {
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both listeners must be set before a tap in consent mode; each gets this
                        // dialog and the standard positive or negative button code.
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            return dialog;
        }
    }
}
