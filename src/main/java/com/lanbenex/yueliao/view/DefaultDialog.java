/*
 * Builds a rounded-corner dialog with a title, an optional message and an optional single button.
 * Builder setters only record text and a listener, turning resource ids into strings through the
 * builder's context at once. create then inflates widget_face_dialog, fills its views from those
 * fields and returns a new DefaultDialog, which the caller still has to show.
 */
package com.lanbenex.yueliao.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbenex.yueliao.R;

public class DefaultDialog extends Dialog {

    public DefaultDialog(Context context) {
        super(context);
    }

    public DefaultDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Setters return the builder itself so calls can be chained. Each create call makes a fresh
     * dialog from the current field values, so one builder can produce several dialogs.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String negative;
        /**
         * Called with the dialog and DialogInterface.BUTTON_NEGATIVE when the button is tapped.
         * The tap itself does not dismiss the dialog, so the listener must do that if it is
         * wanted.
         */
        public OnClickListener negativeButtonClickListener;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // The text is looked up right away from the context, and whichever setMessage call
            // comes last decides the message.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public Builder setNegativeButton(int negative, OnClickListener listener) {
            this.negative = (String) context.getText(negative);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negative, OnClickListener listener) {
            this.negative = negative;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public DefaultDialog create() {
            // The dialog is created before the views are filled so the button's click handler
            // below can capture it and hand it back to the listener.
            final DefaultDialog dialog = new DefaultDialog(context, R.style.corners_dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.widget_face_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            // A null button text hides the button, so a listener passed without text is never
            // attached.
            if (negative != null) {
                ((TextView) layout.findViewById(R.id.dialog_button)).setText(negative);
                // With text but no listener, the button is visible and tapping it does nothing
                // here.
                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.dialog_button).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else { // if there is no button text just set the visibility to GONE
                layout.findViewById(R.id.dialog_button).setVisibility(View.GONE);
            }
            // When no message was set, dialog_message keeps whatever text the layout itself
            // defines.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
